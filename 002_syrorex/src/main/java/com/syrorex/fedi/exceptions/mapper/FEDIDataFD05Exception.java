/*
 * Signals a wrong refund date. After the superclass constructor, each constructor sets the
 * inherited code to FD05 and its Chinese message.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFD05Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFD05Exception() {
        super();
        
        exMerrCode = "FD05";
        exMerrMsg = "退款日期錯誤";
    }

    public FEDIDataFD05Exception(String message) {
        super(message);
        
        exMerrCode = "FD05";
        exMerrMsg = "退款日期錯誤";
    }
}
