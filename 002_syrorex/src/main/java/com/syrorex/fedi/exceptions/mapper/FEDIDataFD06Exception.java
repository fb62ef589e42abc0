/*
 * Signals a wrong clearing date. Both constructors delegate to super, then store code FD06 and its
 * Chinese description in the inherited fields.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFD06Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFD06Exception() {
        super();
        
        exMerrCode = "FD06";
        exMerrMsg = "清算日期錯誤";
    }

    public FEDIDataFD06Exception(String message) {
        super(message);
        
        exMerrCode = "FD06";
        exMerrMsg = "清算日期錯誤";
    }
}
