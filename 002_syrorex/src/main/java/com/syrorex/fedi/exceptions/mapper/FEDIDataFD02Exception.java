/*
 * Flags a payment or refund date beyond the allowed deadline. The constructors delegate to the
 * parent, then store code FD02 and its Chinese text.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFD02Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFD02Exception() {
        super();
        
        exMerrCode = "FD02"; 
        exMerrMsg = "付款／退款日期超過指定期限";
    }

    public FEDIDataFD02Exception(String message) {
        super(message);
        
        exMerrCode = "FD02";
        exMerrMsg = "付款／退款日期超過指定期限";
    }
}
