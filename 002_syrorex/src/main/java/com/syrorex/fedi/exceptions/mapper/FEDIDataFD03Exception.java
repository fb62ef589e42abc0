/*
 * Reports a wrong payment or refund date. Each constructor runs the superclass constructor, then
 * writes code FD03 and its Chinese message to inherited fields.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFD03Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFD03Exception() {
        super();
        
        exMerrCode = "FD03";
        exMerrMsg = "付款／退款日期錯誤";
    }

    public FEDIDataFD03Exception(String message) {
        super(message);
        
        exMerrCode = "FD03";
        exMerrMsg = "付款／退款日期錯誤";
    }
}
