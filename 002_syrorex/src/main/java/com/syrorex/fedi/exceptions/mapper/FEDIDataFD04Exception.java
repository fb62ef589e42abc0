/*
 * Reports a wrong posting date. Both constructors call the parent first, then assign code FD04 and
 * the matching Chinese text to inherited fields.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFD04Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFD04Exception() {
        super();
        
        exMerrCode = "FD04";
        exMerrMsg = "入帳日期錯誤";
    }

    public FEDIDataFD04Exception(String message) {
        super(message);
        
        exMerrCode = "FD04";
        exMerrMsg = "入帳日期錯誤";
    }
}
