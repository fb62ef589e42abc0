/*
 * Check failure carrying code FS09 and the same certificate-serial-number message as FS04; both
 * constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS09Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID =  100L;
	
	public FEDIDataFS09Exception(){
		exMerrCode =  "FS09";
		exMerrMsg =	 "憑證序號錯誤";
	}
	
	public FEDIDataFS09Exception(String message){
		super(message);
		exMerrCode =  "FS09";
		exMerrMsg =	 "憑證序號錯誤";
	}

}
