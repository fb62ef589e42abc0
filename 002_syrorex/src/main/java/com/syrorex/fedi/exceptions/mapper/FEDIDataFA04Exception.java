/*
 * Marks an invalid EDI user code. Both constructors call the parent first, then store code FA04
 * and its Chinese message in inherited fields.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFA04Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFA04Exception() {
        super();
        
        exMerrCode = "FA04";
        exMerrMsg = "EDI用戶代碼錯誤";
    }

    public FEDIDataFA04Exception(String message) {
        super(message);
        
        exMerrCode = "FA04";
        exMerrMsg = "EDI用戶代碼錯誤";
    }
}
