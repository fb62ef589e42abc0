/*
 * Check failure carrying code FM07 and a message saying the payment total does not match; both
 * constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFM07Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFM07Exception() {
		exMerrCode = "FM07";
		exMerrMsg = "付款總額不符";
	} 

	public FEDIDataFM07Exception(String message) {
		super(message); 
		exMerrCode = "FM07";
		exMerrMsg = "付款總額不符";
	} 

}
