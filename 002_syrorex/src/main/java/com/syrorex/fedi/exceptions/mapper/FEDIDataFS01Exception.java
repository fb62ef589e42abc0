/*
 * Check failure carrying code FS01 and a message saying the user's digital signature is wrong;
 * both constructors set the pair.
 */
package com.syrorex.fedi.exceptions.mapper;

public class FEDIDataFS01Exception extends FEDITxnDataChkException {

	private static final long serialVersionUID = 100L;

	public FEDIDataFS01Exception() {
		exMerrCode =  "FS01";
		exMerrMsg =	 "用戶數位簽章錯誤";	
		}
	
	public FEDIDataFS01Exception(String message) {
		super(message);
		exMerrCode =  "FS01";
		exMerrMsg =	 "用戶數位簽章錯誤";
	}
}
