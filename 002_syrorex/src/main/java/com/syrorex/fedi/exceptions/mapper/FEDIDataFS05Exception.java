/*
 * Check failure carrying code FS05 and a message saying the certificate is invalid or reported
 * lost; both constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS05Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID =  100L;
	
	public FEDIDataFS05Exception(){
		exMerrCode =  "FS05";
		exMerrMsg =	 "憑證失效或掛失";
	}
	
	public FEDIDataFS05Exception(String message){
		super(message);
		exMerrCode =  "FS05";
		exMerrMsg =	 "憑證失效或掛失";
	}

}
