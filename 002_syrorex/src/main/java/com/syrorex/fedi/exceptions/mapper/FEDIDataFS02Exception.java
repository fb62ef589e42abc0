/*
 * Check failure carrying code FS02 and a message saying the message authentication code is wrong;
 * both constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS02Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID = 100L;
	
	public FEDIDataFS02Exception() {
		exMerrCode =  "FS02";
		exMerrMsg =	 "訊息押碼錯誤";
	}
	
	public FEDIDataFS02Exception(String message) {
		super(message);
		exMerrCode =  "FS02";
		exMerrMsg =	 "訊息押碼錯誤";
	}

}
