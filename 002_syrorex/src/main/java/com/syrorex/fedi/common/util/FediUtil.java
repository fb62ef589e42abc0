package com.syrorex.fedi.common.util;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class FediUtil {
	
	static Logger log = Logger.getLogger(FediUtil.class);
	
	/**
	 * 功能
		判斷網路型態
	輸入參數
		下單行 (Order Bank ID, 收資料行傳進來的 order_bank)
		受款行 (Benef Bank ID, 收資料行傳進來的 bank_ID)
		VAN 行
		編碼資訊
	回傳參數
		網路型態 (網路型態代碼)
	執行流程
		收到資料後,依
		IF 下單行 = VAN 行 & 受款行 = VAN 行 & 編碼資訊=s101,  THEN 網路型態=’A’
		IF 下單行 = VAN 行 & 受款行 <> VAN 行 & 編碼資訊=s101 THEN 網路型態= ’B’
		IF 下單行 &lt;&gt; VAN 行 & 受款行 &lt;&gt; VAN 行  & 編碼資訊=s101 THEN 網路型態=’C’
		IF 下單行 &lt;&gt; VAN 行 & 受款行 = VAN 行  & 編碼資訊=s101 THEN 網路型態=’D’
		ELSE
		IF 下單行 = VAN 行 & 受款行 = VAN 行 THEN 網路型態=’O’
		IF 下單行 = VAN 行 & 受款行 <> VAN 行 THEN 網路型態=’P’
		其餘情況 網路型態=’X’
		*/
	public static String getNetType(String orderBank, String benefBank, String BANK_ID, String VAB_EDI_QUAL,String sendQual){
		// Falls through to "X" when no rule matches, e.g. order bank differs from BANK_ID and
		// sendQual differs from VAB_EDI_QUAL. The rules exclude each other, so at most one of them
		// assigns.
		String netType = "X";
		
		if(orderBank.equals(BANK_ID) && benefBank.equals(BANK_ID) && sendQual.equals(VAB_EDI_QUAL)) netType="A";
		if(orderBank.equals(BANK_ID) && !(benefBank.equals(BANK_ID)) && sendQual.equals(VAB_EDI_QUAL)) netType="B";
		if(!(orderBank.equals(BANK_ID)) && !(benefBank.equals(BANK_ID)) && sendQual.equals(VAB_EDI_QUAL)) netType="C";
		if(!(orderBank.equals(BANK_ID)) && (benefBank.equals(BANK_ID)) && sendQual.equals(VAB_EDI_QUAL)) netType="D";
		if(orderBank.equals(BANK_ID) && benefBank.equals(BANK_ID) && !(sendQual.equals(VAB_EDI_QUAL))) netType="O";
		if(orderBank.equals(BANK_ID) && !(benefBank.equals(BANK_ID)) && !(sendQual.equals(VAB_EDI_QUAL))) netType="P";
		
		return netType;
	}
	
	public static String getCamelSqlComponetHeader(Exchange exchange, String hdrParam){
		String rtnValue = null;
	
		rtnValue = exchange.getIn().getHeader(hdrParam, String.class);
		// Drops two characters from each end, then keeps the part after the first '='. For example
		// "[{id=123}]" becomes "id=123", then "123". The header must be present, at least four
		// characters long and contain '='.
		rtnValue = rtnValue.substring(2, rtnValue.length()-2);
		String[] rtnValues = rtnValue.split("=");
		rtnValue = rtnValues[1];
		
		log.info(hdrParam + "=" + rtnValue);
		
		return rtnValue;
	}
	
	/**
	 * BLOB XML MSG
	  <發送者代號>1111111111* 10</發送者代號>
	  <發送端電文編號>0400</發送端電文編號>
	  <收件者代號>999999999* 9</收件者代號>
	  <收件端電文編號>9920</收件端電文編號>

	 * @param send_edi_id
	 * @param fisc_edi_id
	 * @param verifyResult
	 * @return
	 */
	public static String getAutAckType(String send_edi_id, String fisc_edi_id, String verifyResult){
		String autAckType = null;		
		
		// The four conditions cover every case, so the result is never null for non-null
		// arguments. Only "0" counts as a passed check.
		if(send_edi_id.equals(fisc_edi_id) && verifyResult.equals("0")) autAckType="130100_I_FS";
		if(send_edi_id.equals(fisc_edi_id) && !(verifyResult.equals("0"))) autAckType="130100_I_FF";
		if(!(send_edi_id.equals(fisc_edi_id)) && verifyResult.equals("0")) autAckType="130100_I_BS";
		if(!(send_edi_id.equals(fisc_edi_id)) && !(verifyResult.equals("0"))) autAckType="130100_I_BF";			
		
		return autAckType;
	}
	
	/**
	 *  依發送者是否為 FISC 及檢核結果決定自動回覆的狀態碼
		發送者為 FISC: 檢核通過 161 (asscode 為 000150) 或 163；未通過 162 (asscode 為 000150) 或 164
		發送者非 FISC:
		151 ACK_OK
		152 ACK_ERROR
	 * @param send_edi_id
	 * @param fisc_edi_id
	 * @param verifyResult
	 * @param asscode
	 * @return
	 */
	public static int getAutAckStanState(String send_edi_id, String fisc_edi_id, String verifyResult, String asscode){
		int autAckStanState = 0;
		
		// The FISC branch depends on asscode: "000150" gives 161/162, anything else gives 163/164.
		if(send_edi_id.equals(fisc_edi_id) && verifyResult.equals("0")) autAckStanState=(asscode.equals("000150") ? 161 : 163);
		if(send_edi_id.equals(fisc_edi_id) && !(verifyResult.equals("0"))) autAckStanState=(asscode.equals("000150") ? 162 : 164);
		if(!(send_edi_id.equals(fisc_edi_id)) && verifyResult.equals("0")) autAckStanState=151;
		if(!(send_edi_id.equals(fisc_edi_id)) && !(verifyResult.equals("0"))) autAckStanState=152;
		
		return autAckStanState;
	}
	
	public static String getOrderBankFromSendId(String sendid){
		StringBuilder orderbank = new StringBuilder();

		// Takes characters 5 to 7 of the upper-cased id, so sendid needs at least 8 characters.
		// The first one becomes its offset from 'A' in decimal. For example "B12" gives "112", and
		// "K12" gives "1012".
		sendid = sendid.toUpperCase().substring(5, 8);
		int ascii = sendid.charAt(0)-65;
		
		orderbank = orderbank.append(ascii).append(sendid.substring(1));
		
		
		return orderbank.toString();
	}
}
