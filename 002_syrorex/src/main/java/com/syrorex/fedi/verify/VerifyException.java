package com.syrorex.fedi.verify;

import com.syrorex.fedi.bean.TxncontrlBean;

import org.apache.log4j.Logger;

/**
 * Checked exception carrying the error code and the segment and element position of the failing
 * EDI data.
 */
public class VerifyException extends Exception {

    private TxncontrlBean txnCtrl;
    private String merrcode;
    private String data;
    private String segmentNumber;
    private String dateElementInSegmentNumber;

    public TxncontrlBean getTxnCtrl() {
        return txnCtrl;
    }

    public void setTxnCtrl(TxncontrlBean txnCtrl) {
        this.txnCtrl = txnCtrl;
    }
    public String getMerrcode() {
        return merrcode;
    }

    public void setMerrcode(String merrcode) {
        this.merrcode = merrcode;
    }
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
    public String getSegmentNumber() {
        return segmentNumber;
    }

    public void setSegmentNumber(String segmentNumber) {
        this.segmentNumber = segmentNumber;
    }

    public String getDateElementInSegmentNumber() {
        return dateElementInSegmentNumber;
    }

    public void setDateElementInSegmentNumber(String dateElementInSegmentNumber) {
        this.dateElementInSegmentNumber = dateElementInSegmentNumber;
    }
    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Instance initializers run after super() and before the constructor body, so the logger is
     * already set when the constructor below uses it.
     */
    protected Logger logger = Logger.getLogger(getClass());
    private static final long serialVersionUID = -2387167130023064316L;

    /**
     * Constructs a new <code>VerifyException</code> instance.
     */
    public VerifyException() {
        super();
    }

    /**
     * Constructs a new <code>VerifyException</code> instance with the specified detail message
     *
     * @param message the detail message.
     * @param cause the cause of the exception.
     * @param enableSuppression enable or disable suppression.
     * @param writableStackTrace enable or disable writable stack trace.
     */
    public VerifyException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * Constructs a new <code>VerifyException</code> instance with the specified detail message.
     * 
     * @param message the detail message.
     * @param cause the cause of the exception.
     */
    public VerifyException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new <code>VerifyException</code> instance with the specified detail message.
     * 
     * @param message the detail message.
     */
    public VerifyException(String message) {
        super(message);
    }

    /**
     * Constructs a new <code>VerifyException</code> instance with the specified cause.
     * 
     * @param cause the cause of the exception.
     */
    public VerifyException(Throwable cause) {
        super(cause);
    }

    /**
     * 
     * Constructor
     * @param txnCtrl
     * @param merrcode
     * @param data
     * @param segmentNumber
     * @param dateElementInSegmentNumber
     */
    
    public VerifyException(TxncontrlBean txnCtrl, String merrcode,String data,String segmentNumber,String dateElementInSegmentNumber) {
        // Leaves message and cause null.
        this(null,null,txnCtrl,merrcode,data,segmentNumber,dateElementInSegmentNumber);
    }

    /**
     * 
     * Constructor
     * @param message
     * @param cause
     * @param txnCtrl
     * @param merrcode
     * @param data
     * @param segmentNumber
     * @param dateElementInSegmentNumber
     */
    
    public VerifyException(String message, Throwable cause, TxncontrlBean txnCtrl, String merrcode,String data,String segmentNumber,String dateElementInSegmentNumber) {
        // Must come first; Java allows this() only as the first statement.
        this(message, cause);
        this.txnCtrl = txnCtrl;
        this.merrcode = merrcode;
        this.data = data;
        this.segmentNumber = segmentNumber;
        this.dateElementInSegmentNumber = dateElementInSegmentNumber ;
        // Logs on every construction, even when the exception is later caught. txnCtrl must not be
        // null here, or this line throws NullPointerException.
        logger.error(new StringBuilder("Data '")
                .append(data)
                .append("' at segment ")
                .append(segmentNumber)
                .append(", element ")
                .append(dateElementInSegmentNumber)
                .append(", caused Merrcode=")
                .append(merrcode)
                .append(", InchgUnitId=")
                .append(txnCtrl.getInchgUnitId())
                .append(", ErrorLevel=")
                .append(txnCtrl.getErrorLevel()));
                
    }

}
