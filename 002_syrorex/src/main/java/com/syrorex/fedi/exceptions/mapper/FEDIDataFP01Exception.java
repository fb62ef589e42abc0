/*
 * Check failure carrying code FP01 and a message saying the paying bank has suspended service;
 * both constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFP01Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFP01Exception() {
		exMerrCode =  "FP01";
		exMerrMsg =	 "付款銀行暫停服務";
	}
	
	public FEDIDataFP01Exception(String message) {
		super(message);
		exMerrCode =  "FP01";
		exMerrMsg =	 "付款銀行暫停服務";
	}

}
