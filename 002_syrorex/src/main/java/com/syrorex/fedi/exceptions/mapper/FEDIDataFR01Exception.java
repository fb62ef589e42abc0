/*
 * Check failure carrying code FR01 and a message saying the receiving bank has suspended service;
 * both constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFR01Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFR01Exception() {
		exMerrCode =  "FR01";
		exMerrMsg =	 "收款銀行暫停服務";
	}
	
	public FEDIDataFR01Exception(String message) {
		super(message);
		exMerrCode =  "FR01";
		exMerrMsg =	 "收款銀行暫停服務";
	}

}
