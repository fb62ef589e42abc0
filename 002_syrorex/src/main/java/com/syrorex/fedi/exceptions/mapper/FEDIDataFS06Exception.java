/*
 * Check failure carrying code FS06 and the same certificate-serial-number message as FS04; both
 * constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS06Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID =  100L;
	
	public FEDIDataFS06Exception(){
		exMerrCode =  "FS06";
		exMerrMsg =	 "憑證序號錯誤";
	}
	
	public FEDIDataFS06Exception(String message){
		super(message);
		exMerrCode =  "FS06";
		exMerrMsg =	 "憑證序號錯誤";
	}

}
