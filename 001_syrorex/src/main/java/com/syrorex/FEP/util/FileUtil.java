/*
 * Saves messages as files under the MSG_FILE_PATH setting, only when SAVE_MSG_TO_FILE parses as
 * true. The wrapper methods choose the extension: xml, txt or edi. readFile reads a file back as a
 * single string. All settings are read once, at class load.
 */
package com.syrorex.FEP.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class FileUtil {
    
    private static Category LOG = Logger.getLogger(FileUtil.class);
    private static String MSG_FILE_PATH = AppEnv.getString("MSG_FILE_PATH");
    private static String MSG_BASE_PATH = AppEnv.getString("MSG_BASE_PATH");
    private static boolean saveMsg2FileFlag = Boolean.parseBoolean(AppEnv.getString("SAVE_MSG_TO_FILE"));

    public static String getMSG_BASE_PATH() {    
        return MSG_BASE_PATH;
    }
    
    public static void saveMsg2File4FEP(String fileName, String msg) {

        saveMsg2File(fileName, msg,"xml");
    }

    public static void saveMsg2File4T24(String fileName, String msg) {

        saveMsg2File(fileName, msg,"txt");
    }

    public static void saveMsg2File4EDI(String fileName, String msg) {

        saveMsg2File(fileName, msg,"edi");
    }
    
    public static void saveMsg2File(String fileName, String msg,String fileType) {
        
        if(saveMsg2FileFlag == true){
        try {          
           // A fileName containing '/' places the file in subfolders, which createDirectory makes
           // first. FileWriter overwrites any existing file, and errors are logged, not thrown.
           File file = new File(MSG_FILE_PATH+ "/", fileName + "." + fileType);
                   createDirectory( file);
          
            BufferedWriter fout =
                new BufferedWriter(new FileWriter(file));
            fout.write(msg);
            fout.close();
        } catch (IOException ioe) {
            LOG.error("IOException : " + ioe.toString());
        }catch(Exception e){
            LOG.error("Exception : " + e.toString());
        }
        }
    }
 
    /**
     * Makes any missing parent directories; a failed mkdirs is not reported here, so the later
     * FileWriter fails instead.
     */
    public static void createDirectory(File file){
        File  parentDir = file.getParentFile();
         if(!parentDir.exists()){
             parentDir.mkdirs();
         }
     }
    public static String readFile(String fileName) {

        String ret = "";
        try {
            BufferedReader fin =
                new BufferedReader(new FileReader(fileName));
            // Each line is trimmed and joined with no separator, so " a " and "b" become "ab". A
            // missing file logs an error and returns an empty string.
            while (fin.ready()) {
                ret += fin.readLine().trim();
            }
            fin.close();
        } catch (FileNotFoundException fnoe) {
            LOG.error(fileName + " Not Found !!");
        } catch (IOException ioe) {
            LOG.error("IOException : " + ioe.toString());
        }
        return ret;
    }

}
