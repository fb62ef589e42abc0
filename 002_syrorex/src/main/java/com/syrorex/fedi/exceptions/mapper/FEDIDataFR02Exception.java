/*
 * Check failure carrying code FR02 and a message saying the receiving bank code is wrong; both
 * constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFR02Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID = 100L;
	
	public FEDIDataFR02Exception() {
		exMerrCode =  "FR02";
		exMerrMsg =	 "收款銀行代號錯誤";
	}
	
	public FEDIDataFR02Exception(String message) {
		super(message);
		exMerrCode =  "FR02";
		exMerrMsg =	 "收款銀行代號錯誤";
	}

}
