/*
 * Check failure carrying code FS04 and a message saying the certificate serial number is wrong;
 * both constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS04Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID =  100L;
	
	public FEDIDataFS04Exception(){
		exMerrCode =  "FS04";
		exMerrMsg =	 "憑證序號錯誤";
	}
	
	public FEDIDataFS04Exception(String message){
		super(message);
		exMerrCode =  "FS04";
		exMerrMsg =	 "憑證序號錯誤";
	}

}
