/*
 * Debug helpers that print to standard output and the log only when the DEBUG_MSG_FLAG setting
 * parses as true. debugRsBaseBean walks the public fields of a response bean by reflection and
 * lists each one. It hands the rsHeader field to debugHeaderData, and returns the same lines as
 * one string. parseT24Reponse URL-decodes a message and splits it on '@'. printT24RespData then
 * splits the pieces that contain '||' and prints every token.
 */
package com.syrorex.FEP.util;

import com.syrorex.FEP.bean.RsBase;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class DebugUtil {

    private static Category LOG = Logger.getLogger(DebugUtil.class);
    /**
     * Both flags are read once, at class load; Boolean.parseBoolean gives false for anything but a
     * case-insensitive "true", including null.
     */
    private static boolean debug_msg_flag =
        Boolean.parseBoolean(AppEnv.getString("DEBUG_MSG_FLAG"));
    private static boolean skip_flag =
        Boolean.parseBoolean(AppEnv.getString("DEBUG_MSG_SKIP_NULL_FLAG"));

    /**
     * All printing in this class goes through here, apart from stack traces, so with the flag off
     * nothing else is printed.
     */
    public static void printMsg(String msg) {
        if (debug_msg_flag) {
            System.out.println(msg);
            LOG.debug(msg);
        }
    }

    /**
     * Returns an empty string when the flag is off. Otherwise it reports every public field of the
     * bean's runtime class, including fields a subclass adds, in the order getFields returns them.
     */
    public static String debugRsBaseBean(RsBase resspData) {

        String ret = "";
        if (debug_msg_flag) {
            printMsg("========== debugRsBaseBean start ==========");
            ret +=
 "\n========== RsBaseBean start ==========\n";
            // A null bean throws NullPointerException here, since this line sits outside the try
            // block.
            Class clazz = resspData.getClass();
            Field[] fields = clazz.getFields();

            try {
                String name = "";
                String value = "";

                for (int i = 0; i < fields.length; i++) {
                    
                     name =  fields[i].getName() ;
                    // Every field other than rsHeader is cast to String. A non-String public field
                    // throws ClassCastException, and the outer catch stops the loop, keeping the
                    // report built so far.
                    if(!"rsHeader".equals(name)){
                      value = (String) fields[i].get(resspData);
                      
                      if (StringUtil.isBlank(value) == false && skip_flag == true) {
                          printMsg("Filed[" + i + "]\t" + "name=>[" + name +
                                   "],\tvalue=[" + value + "]");
                          ret +=
 "Filed[" + i + "]\t" + "name=>[" + name + "],\tvalue=[" + value +
                                   "]\n";
                      } else {
                          printMsg("Filed[" + i + "]\t" + "name=>[" + name +
                                   "],\tvalue=[" + value + "]");
                          ret +=
 "Filed[" + i + "]\t" + "name=>[" + name + "],\tvalue=[" + value +
                                   "]\n";
                      }
                    }else{
                         // A null rsHeader makes debugHeaderData throw on getClass, and that
                         // exception is absorbed by the catch here.
                         ret += debugHeaderData(fields[i].get(resspData));
                    }
   
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            printMsg("========== debugRsBaseBean end ==========");
            ret +=
 "========== RsBaseBean end ==========\n";
        }
        return ret;
    }


    /**
     * Lists each public field of the given object with its toString value. Returns an empty string
     * when the flag is off.
     */
    public static String debugHeaderData(Object headerData) {

        String ret = "";
        if (debug_msg_flag) {
            printMsg("===== debugHeaderData start =====");
            ret +=
 "========== Header Data start ==========\n";
            Class clazz = headerData.getClass();
            Field[] fields = clazz.getFields();

            try {
                String name = "";
                String value = "";

                for (int i = 0; i < fields.length; i++) {
                    try {
                        value = fields[i].get(headerData).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    printMsg("Header Filed[" + i + "]\t" + "name=>[" + name +
                             "],\tvalue=[" + value + "]");
                    ret +=
 "Header Filed[" + i + "]\t" + "name=>[" + name + "],\tvalue=[" +
                             value + "]\n";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            printMsg("===== debugHeaderData end =====");
            ret +=
 "========== Header Data end ==========\n";
        }
        return ret;
    }

    /**
     * Exceptions are caught and printed, so callers never see one: for example a malformed
     * %-escape, which makes URLDecoder throw IllegalArgumentException. Decoding also turns '+'
     * into a space.
     */
    public static void parseT24Reponse(String msg) {
        printMsg("========= parse T24 Reponse start ========");
        try {
            msg = URLDecoder.decode(msg, "UTF-8");

            // StringTokenizer treats each character of the delimiter string as a separator, so
            // this splits on every single '@' and drops empty pieces; "a@@b@c" yields a, b and c.
            StringTokenizer token = new StringTokenizer(msg, "@@");
            // The array is sized from countTokens before iterating, so the loop fills it exactly.
            String[] temp = new String[token.countTokens()];
            int i = 0;
            while (token.hasMoreElements()) {
                temp[i] = token.nextToken();
                i++;
            }

            printT24RespData(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        printMsg("========= parse T24 Reponse end ========");
    }

    public static void printT24RespData(String[] data) {
        for (int i = 0; i < data.length; i++) {
            // Only pieces containing '||' are split, but the tokenizer then splits on each '|', so
            // "x||y|z" prints x, y and z. A piece with only a lone '|' is printed whole.
            if (data[i].indexOf("||") != -1) {
                printMsg("==== output data start =====");
                StringTokenizer token = new StringTokenizer(data[i], "||");
                while (token.hasMoreElements()) {
                    printMsg(token.nextToken());
                }
                printMsg("==== output data end =====");
            } else {
                printMsg(data[i]);
            }
        }
    }
}
