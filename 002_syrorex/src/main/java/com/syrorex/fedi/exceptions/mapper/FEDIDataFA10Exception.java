/*
 * Raised for an unreasonable date. Both constructors delegate to the parent, then fill the
 * inherited code and message with FA10 and Chinese text.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFA10Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFA10Exception() {
        super();
        
        exMerrCode = "FA10";
        exMerrMsg = "日期不合理";
    }

    public FEDIDataFA10Exception(String message) {
        super(message);
        
        exMerrCode = "FA10";
        exMerrMsg = "日期不合理";
    }
}
