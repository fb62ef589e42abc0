/*
 * Check failure carrying code FP11 and a message saying the original data of the two numbered
 * items it names do not match; both constructors set it.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFP11Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFP11Exception() { 
		exMerrCode =  "FP11";
		exMerrMsg =	 "000180 與 000150原始資料內容不符";
	}
	
	public FEDIDataFP11Exception(String message) {
		super(message);
		exMerrCode =  "FP11";
		exMerrMsg =	 "000180 與 000150原始資料內容不符";	
	}
}
