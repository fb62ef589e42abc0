/*
 * Signals a wrong business category. Each constructor lets the superclass initialise, then assigns
 * code FA06 and its Chinese description to inherited fields.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFA06Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFA06Exception() {
        super();
        
        exMerrCode = "FA06";
        exMerrMsg = "業務類別錯誤";
    }

    public FEDIDataFA06Exception(String message) {
        super(message);
        
        exMerrCode = "FA06";
        exMerrMsg = "業務類別錯誤";
    }
}
