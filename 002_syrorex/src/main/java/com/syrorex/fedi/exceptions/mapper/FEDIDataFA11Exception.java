/*
 * Raised for an unreasonable time value. After super runs, each constructor writes code FA11 and
 * its Chinese message into inherited fields.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFA11Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFA11Exception() {
        super();
        
        exMerrCode = "FA11";
        exMerrMsg = "時間不合理";
    }

    public FEDIDataFA11Exception(String message) {
        super(message);
        
        exMerrCode = "FA11";
        exMerrMsg = "時間不合理";
    }
}
