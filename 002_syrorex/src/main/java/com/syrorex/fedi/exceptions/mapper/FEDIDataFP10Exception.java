/*
 * Check failure carrying code FP10 and a message saying no original payment data exists; both
 * constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFP10Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFP10Exception() {
		exMerrCode =  "FP10";
		exMerrMsg =	 "無此付款原始資料";	
	}
	
	public FEDIDataFP10Exception(String message) {
		super(message);
		exMerrCode =  "FP10";
		exMerrMsg =	 "無此付款原始資料";
	}
}
