/*
 * Flags a message that was sent more than once. The constructors set code FA09 and its Chinese
 * text after calling the superclass constructor.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFA09Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFA09Exception() {
        super();
        
        exMerrCode = "FA09";
        exMerrMsg = "訊息重覆發送";
    }

    public FEDIDataFA09Exception(String message) {
        super(message);
        
        exMerrCode = "FA09";
        exMerrMsg = "訊息重覆發送";
    }
}
