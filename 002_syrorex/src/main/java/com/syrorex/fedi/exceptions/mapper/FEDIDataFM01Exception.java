/*
 * Raised when a transfer amount exceeds the transfer limit. Each constructor calls the parent,
 * then sets code FM01 and its Chinese message in inherited fields.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFM01Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFM01Exception() {
        super();
        
        exMerrCode = "FM01";
        exMerrMsg = "轉帳金額大於轉帳金額上限";
    }

    public FEDIDataFM01Exception(String message) {
        super(message);
        
        exMerrCode = "FM01";
        exMerrMsg = "轉帳金額大於轉帳金額上限";
    }
}
