/*
 * Check failure carrying code FS03 and a message saying the keys are out of sync; both
 * constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS03Exception extends FEDITxnDataChkException {
	
	private static final long serialVersionUID = 100L;
	
	public FEDIDataFS03Exception() {
		exMerrCode =  "FS03";
		exMerrMsg =	 "金鑰不同步";
	}
	
	public FEDIDataFS03Exception(String message) {
		super(message);
		exMerrCode =  "FS03";
		exMerrMsg =	 "金鑰不同步";
	}

}
