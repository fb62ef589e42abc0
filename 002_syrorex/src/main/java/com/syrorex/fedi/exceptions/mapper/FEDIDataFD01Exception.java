/*
 * Flags a payment or refund date later than the transaction date. Both constructors call super,
 * then set code FD01 and its Chinese message.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFD01Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFD01Exception() {
        super();
        
        exMerrCode = "FD01";
        exMerrMsg = "付款／退款日期大於交易日期";
    }

    public FEDIDataFD01Exception(String message) {
        super(message);
        
        exMerrCode = "FD01";
        exMerrMsg = "付款／退款日期大於交易日期";
    }
}
