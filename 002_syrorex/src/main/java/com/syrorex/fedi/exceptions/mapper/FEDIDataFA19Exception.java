/*
 * Reports a wrong message change type. Both constructors call the parent first, then set the
 * inherited code to FA19 with its Chinese message.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFA19Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFA19Exception() {
        super();
        
        exMerrCode = "FA19";
        exMerrMsg = "訊息異動別錯誤";
    }

    public FEDIDataFA19Exception(String message) {
        super(message);
        
        exMerrCode = "FA19";
        exMerrMsg = "訊息異動別錯誤";
    }
}
