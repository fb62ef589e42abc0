/*
 * Reports a wrong user processing serial number. After the parent constructor runs, each
 * constructor sets code FA01 and the matching Chinese text.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFA01Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFA01Exception() {
        super();
        
        exMerrCode = "FA01";
        exMerrMsg = "用戶處理序號錯誤";
    }

    public FEDIDataFA01Exception(String message) {
        super(message);
        
        exMerrCode = "FA01";
        exMerrMsg = "用戶處理序號錯誤";
    }
}
