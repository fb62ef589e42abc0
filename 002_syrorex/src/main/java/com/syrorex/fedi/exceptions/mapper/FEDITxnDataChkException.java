/*
 * Checked base exception for transaction-data check failures, holding an id, an error code and an
 * error message that callers read through the three getters; subclasses replace the code and
 * message in their constructors.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDITxnDataChkException extends Exception {

	private static final long serialVersionUID = 100L;	  
	/**
	 * Field initializers run before a subclass constructor body, so FA01 and the generic text
	 * remain only until a subclass assigns its own; no shown code sets exId, so it stays 0.
	 */
	protected int exId = 0;
	protected String exMerrMsg =  "FEDI 交易內容檢查錯誤";
	protected String exMerrCode = "FA01";
	
	public FEDITxnDataChkException() {
	}

	public FEDITxnDataChkException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public FEDITxnDataChkException(String message, Throwable cause) {
		super(message, cause);
	}

	public FEDITxnDataChkException(String message) {
		super(message);
	}
	
	public FEDITxnDataChkException(Throwable cause) {
		super(cause);
	}
	
	public int getExId() {
		return exId;
	}

	public String getExMerrMsg() {
		return exMerrMsg;
	}

	public String getExMerrCode() {
		return exMerrCode;
	}	

}
