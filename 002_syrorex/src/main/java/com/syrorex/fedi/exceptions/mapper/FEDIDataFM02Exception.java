/*
 * Raised for a transfer amount below zero. Both constructors run the superclass constructor first,
 * then assign code FM02 and its Chinese text.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFM02Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFM02Exception() {
        super();
        
        exMerrCode = "FM02";
        exMerrMsg = "轉帳金額不能小於0";
    }

    public FEDIDataFM02Exception(String message) {
        super(message);
        
        exMerrCode = "FM02";
        exMerrMsg = "轉帳金額不能小於0";
    }
}
