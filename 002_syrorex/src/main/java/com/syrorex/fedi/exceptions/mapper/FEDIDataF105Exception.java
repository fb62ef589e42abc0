/*
 * Reports a duplicate serial number. Both constructors run the superclass constructor first, then
 * overwrite the inherited code with F105 and its Chinese message.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataF105Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataF105Exception() {
        super();
        
        exMerrCode = "F105";
        exMerrMsg = "序號重覆";
    }

    public FEDIDataF105Exception(String message) {
        super(message);
        
        exMerrCode = "F105";
        exMerrMsg = "序號重覆";
    }
}
