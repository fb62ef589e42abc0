/*
 * Check failure for fees: both constructors set code FM04 and the message that the fee must be
 * borne by payer or payee.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFM04Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFM04Exception() {
		exMerrCode =  "FM04";
		exMerrMsg =	 "手續費需由付款人或收款人負擔";	}
	
	public FEDIDataFM04Exception(String message) {
		super(message);
		exMerrCode =  "FM04";
		exMerrMsg =	 "手續費需由付款人或收款人負擔";	
	}
}
