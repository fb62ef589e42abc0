/*
 * Check failure carrying code FR04 and a message saying the payee's business account number is
 * wrong; both constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFR04Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID = 100L;
	
	public FEDIDataFR04Exception() {
		exMerrCode =  "FR04";
		exMerrMsg =	 "收款企業帳號錯誤";
	}
	
	public FEDIDataFR04Exception(String message) {
		super(message);
		exMerrCode =  "FR04";
		exMerrMsg =	 "收款企業帳號錯誤";
	}

}
