/*
 * Check failure carrying code FP02 and a message saying the paying bank code is wrong; both
 * constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFP02Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID = 100L;
	
	public FEDIDataFP02Exception() {
		exMerrCode =  "FP02";
		exMerrMsg =	 "付款銀行代號錯誤";
	}
	
	public FEDIDataFP02Exception(String message) {
		super(message);
		exMerrCode =  "FP02";
		exMerrMsg =	 "付款銀行代號錯誤";
	}

}
