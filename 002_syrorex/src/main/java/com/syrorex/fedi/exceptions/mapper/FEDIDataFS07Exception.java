/*
 * Check failure carrying code FS07 and a message saying the sending unit code is wrong; both
 * constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS07Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID =  100L;
	
	public FEDIDataFS07Exception(){
		exMerrCode =  "FS07";
		exMerrMsg =	 "發信單位代號錯誤";
	}
	
	public FEDIDataFS07Exception(String message){
		super(message);
		exMerrCode =  "FS07";
		exMerrMsg =	 "發信單位代號錯誤";
	}

}
