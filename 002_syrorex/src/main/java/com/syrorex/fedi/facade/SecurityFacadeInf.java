package com.syrorex.fedi.facade;

import com.syrorex.fedi.exceptions.mapper.FEDITxnDataChkException;
import com.syrorex.isecurity2_0.ISecurityException;

import org.apache.commons.codec.DecoderException;

/**
 * 安控相關的功能介面
 *
 */
public interface SecurityFacadeInf
{
  /**
   * 以SerialNo指定的憑證進行SHA256 or SHA1方式封裝入USR
   * @param contentToBeSigned 待簽內容
   * @param hashType 摘要演算法, 未指定時為SHA256
   * @param serilNo 憑證序號，8碼
   * @return 簽章後資料
   */
  public String sign(String contentToBeSigned, String hashType, String serilNo) throws ISecurityException, FEDITxnDataChkException;

  /**
   * 對USR回傳REL值進行驗證
   * @param contentToBeVerified 待驗證內容
   * @param hashType 摘要演算法代碼, "8"為SHA1, 其餘為SHA256
   * @return 驗證結果
   */
  public boolean verify(String contentToBeVerified, String hashType) throws FEDITxnDataChkException;

  
  /**
   * 以SerialNo指定的憑證進行SHA256 or SHA1方式封裝入USR
   * 待簽內容要從USH2起~USR之前
   * @param contentToBeSigned 待簽內容
   * @param hashType 摘要演算法, 未指定時為SHA256
   * @param serilNo 憑證序號，8碼
   * @return 簽章後資料
   */
  public String signUSH2BeforeUST(String contentToBeSigned, String hashType, String serilNo) throws ISecurityException, FEDITxnDataChkException;

  /**
   * 對USR回傳REL值進行驗證
   * 待驗證內容是USH開始到UST結束,不含USR;　USR的REL值需移除冒號(:)
   * @param contentToBeVerified 待驗證內容
   * @param usrValue 十六進位的簽章值
   * @param hashType 摘要演算法代碼, "8"為SHA1, 其餘為SHA256
   * @return 驗證結果
   */
  public boolean verifyUSH2BeforeUST(String contentToBeVerified, String usrValue, String hashType, String serilNo) throws DecoderException, FEDITxnDataChkException;

  /**
   * 將iSecurity的錯誤碼轉換為FEDI規格的錯誤碼
   * @param isecCode iSecurity錯誤碼
   * @return FEDI錯誤碼
   */
  public String convertIsecErr2FEDIErr(int isecCode);
  
  /**
   * 依iSecurity的錯誤碼拋出對應的FEDI例外
   * @param isecCode iSecurity錯誤碼
   */
  public void convertIsecExp2FEDIExp(int isecCode) throws FEDITxnDataChkException;
  
  /**
   * 判斷是否略過驗章
   * @return true表示略過驗章
   */
  public boolean ChkNoVerifyONOrOFF(String FileQual,String fileBank,String fileSecType,String Qualifier,String tbBankCode, String Csn);
}
