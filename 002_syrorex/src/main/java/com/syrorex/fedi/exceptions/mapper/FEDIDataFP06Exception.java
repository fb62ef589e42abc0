/*
 * Check failure carrying code FP06 and a message saying the payer's business account number does
 * not match the account name; both constructors set it.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFP06Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID = 100L;
	
	public FEDIDataFP06Exception() {
		exMerrCode =  "FP06";
		exMerrMsg =	 "付款企業帳號與戶名不符";
	}
	
	public FEDIDataFP06Exception(String message){
		super(message);
		exMerrCode =  "FP06";
		exMerrMsg =	 "付款企業帳號與戶名不符";
	}

}
