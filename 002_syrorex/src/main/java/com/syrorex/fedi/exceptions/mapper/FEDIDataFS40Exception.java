/*
 * Check failure carrying code FS40 and a message saying the signing and verification security
 * service cannot be reached; both constructors set it.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS40Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID =  100L;
	
	public FEDIDataFS40Exception(){
		exMerrCode =  "FS40";
		exMerrMsg =	 "無法連線到簽驗章安控服務";
	}
	
	public FEDIDataFS40Exception(String message){
		super(message);
		exMerrCode =  "FS40";
		exMerrMsg =	 "無法連線到簽驗章安控服務";
	}

}
