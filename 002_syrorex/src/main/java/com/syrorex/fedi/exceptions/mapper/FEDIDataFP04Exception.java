/*
 * Check failure carrying code FP04 and a message saying the payer's business account number is
 * wrong; both constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFP04Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID = 100L;
	
	public FEDIDataFP04Exception() {
		exMerrCode =  "FP04";
		exMerrMsg =	 "付款企業帳號錯誤";
	}
	
	public FEDIDataFP04Exception(String message) {
		super(message);
		exMerrCode =  "FP04";
		exMerrMsg =	 "付款企業帳號錯誤";
	}

}
