/*
 * Checks single data-element values. On the first failure it stamps the segment and element
 * positions onto the TxncontrlBean and throws a VerifyException carrying an error code (U104,
 * U125, U126 or U103). verifyInterchange checks presence, length and characters, while
 * verifyYYMMDD and verifyHHMM check date and time formats. Building that exception logs fields
 * read from txnCtrl, so callers must pass a non-null bean.
 */
package com.syrorex.fedi.verify;

import com.syrorex.fedi.bean.TxncontrlBean;
import com.syrorex.fedi.common.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * Verification of single data element
 *
 */
public class VerifyUtil {
    public static final String REGEX_SHORT_DATE ="\\d{4}-\\d{2}-\\d{2}";
    /**
     * 
     * verifyInterchange
     * @param txnCtrl
     * @param data
     * @param minLength
     * @param maxLength
     * @param checkNumberOrEnglishOrCross
     * @param segmentNumber
     * @param dateElementInSegmentNumber
     * @throws VerifyException
     */    
    public static void verifyInterchange(TxncontrlBean txnCtrl, String data,int minLength, int maxLength, boolean checkNumberOrEnglishOrCross,  String segmentNumber,String dateElementInSegmentNumber) throws VerifyException {
        // "000" marks success. The checks run in order and the first that fails sets the code: a
        // blank value gives U104 even with minLength 0, and a 40-character value with maxLength 35
        // gives U125.
        String merrcode="000";
        if(StringUtil.isBlank(data)) {
            merrcode="U104";
        } else if (data.length() > maxLength) {
            merrcode="U125";
        } else if (data.length() <  minLength) {
            merrcode="U126";
        } else if ( checkNumberOrEnglishOrCross && !StringUtil.isNumberOrEnglishOrCross(data)) {
            merrcode="U103";
        }
        // The positions are written to txnCtrl before the throw, so the bean itself records where
        // the failure occurred.
        if ( !"000".equals(merrcode) ) {
            txnCtrl.setSegPos(segmentNumber);
            txnCtrl.setElemDataPos(dateElementInSegmentNumber);
            throw new VerifyException(txnCtrl, merrcode, data,segmentNumber,dateElementInSegmentNumber);
        }
    }
    
    
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Non-lenient
     * parsing rejects impossible dates that the digit pattern lets through.
     */
    private static final ThreadLocal<SimpleDateFormat> yyMMddFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat df = new SimpleDateFormat("yyMMdd");
            df.setLenient(false);
            return df;
        }
    };
    
    /**
     * 
     * verifyYYMMDD
     * @param txnCtrl
     * @param data
     * @param segmentNumber
     * @param dateElementInSegmentNumber
     * @throws VerifyException
     */    
    public static void verifyYYMMDD(TxncontrlBean txnCtrl, String data,  String segmentNumber,String dateElementInSegmentNumber) throws VerifyException {
        
        try {
            // The pattern only bounds the digits (month 00 to 19, day 00 to 39), and parsing then
            // rejects values such as "241301" or "240230". Any failure, including the no-argument
            // throw below, is rewrapped as U103 with the cause attached.
            if (data!=null && data.matches("[0-9][0-9][0-1][0-9][0-3][0-9]")) {
                yyMMddFormat.get().parse(data);
                return;
            }else{
                throw new VerifyException();
            }
        }catch(Exception ex) {
            txnCtrl.setSegPos(segmentNumber);
            txnCtrl.setElemDataPos(dateElementInSegmentNumber);
            throw new VerifyException("Wrong date format", ex, txnCtrl, "U103", data,segmentNumber,dateElementInSegmentNumber);
        }
    }

    /**
     * 
     * verifyHHMM
     * @param txnCtrl
     * @param data
     * @param segmentNumber
     * @param dateElementInSegmentNumber
     * @throws VerifyException
     */
    public static void verifyHHMM(TxncontrlBean txnCtrl, String data,  String segmentNumber,String dateElementInSegmentNumber) throws VerifyException {
        // This is a pattern check only: "0930" passes, while "0960" and null fail with U103.
        if (data!=null && data.matches("[0-2][0-9][0-5][0-9]")) {
            return;
        }else{
            txnCtrl.setSegPos(segmentNumber);
            txnCtrl.setElemDataPos(dateElementInSegmentNumber);
            throw new VerifyException("Wrong time format", null,txnCtrl, "U103", data,segmentNumber,dateElementInSegmentNumber);
        }
    }
}
