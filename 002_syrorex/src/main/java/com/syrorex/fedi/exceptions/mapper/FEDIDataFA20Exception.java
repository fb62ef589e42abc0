/*
 * Signals an identifier error. Each constructor initialises the superclass, then assigns code FA20
 * and the matching Chinese text to inherited fields.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFA20Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFA20Exception() {
        super();
        
        exMerrCode = "FA20";
        exMerrMsg = "識別碼錯誤";
    }

    public FEDIDataFA20Exception(String message) {
        super(message);
        
        exMerrCode = "FA20";
        exMerrMsg = "識別碼錯誤";
    }
}
