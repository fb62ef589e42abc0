/*
 * Check failure carrying code FS08 and a message saying the receiving unit code is wrong; both
 * constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS08Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID =  100L;
	
	public FEDIDataFS08Exception(){
		exMerrCode =  "FS08";
		exMerrMsg =	 "收信單位代號錯誤";
	}
	
	public FEDIDataFS08Exception(String message){
		super(message);
		exMerrCode =  "FS08";
		exMerrMsg =	 "收信單位代號錯誤";
	}

}
