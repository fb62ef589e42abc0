/*
 * Signs and verifies segmented message text through the security client's PKCS1SignatureProc and
 * CertificateDBProc, and maps the client's numeric error codes to FEDI codes or exceptions. sign
 * takes the span from the USH segment up to the UST segment, has signUSH2BeforeUST sign it with
 * the certificate found by serial number, and splices the upper-case hex result into the USR
 * segment ahead of UNT. verify reverses this: it reads the serial after USC, strips colons from
 * the USR hex and checks it against the same span through verifyUSH2BeforeUST. Security errors on
 * either path become thrown FEDI exceptions through convertIsecExp2FEDIExp.
 */
package com.syrorex.fedi.facade;

import com.syrorex.fedi.exceptions.mapper.FEDIDataFS01Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS02Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS04Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS05Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS06Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS07Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS08Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS40Exception;
import com.syrorex.fedi.exceptions.mapper.FEDITxnDataChkException;
import com.syrorex.isecurity2_0.ISecurityException;
import com.syrorex.isecurity2_0.client.CertificateDBProc;
import com.syrorex.isecurity2_0.client.PKCS1SignatureProc;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.log4j.Logger;

/**
 * Use iSecurity scheme to do all function about security.
 *
 */
public class SecurityFacade implements SecurityFacadeInf
{
  protected Logger log = Logger.getLogger(getClass());

  /**
   * @see java.lang.Object#finalize()
   */

  public void finalize() throws Throwable
  {

  }

  /**
   * Expects the markers "'USR+", "'USH+94W+", "'UST+01'USR+" and "'UNT+" in the content; the
   * result is the original text up to "'USR+", then the signature, then everything from "'UNT+"
   * on.
   */
  public String sign(String contentToBeSigned, String hashType, String serilNo) throws ISecurityException,FEDITxnDataChkException {
    StringBuilder resultSB = new StringBuilder();
    // The +5 is the length of "'USR+", so the kept prefix ends just after the plus sign.
    int idxs_UST_NEW = contentToBeSigned.indexOf("'USR+")+5;
    resultSB.append(contentToBeSigned.substring(0, idxs_UST_NEW));

    hashType =  hashType !=null && !hashType.isEmpty()?hashType:"SHA256";
    // The +1 skips the apostrophe, so the signed span starts at "USH+94W+".
    int idxs_USH = contentToBeSigned.indexOf("'USH+94W+")+1;
    // The +1 keeps the apostrophe that ends the segment before UST, so the span includes it but
    // stops before UST itself.
    int idxe_UST = contentToBeSigned.indexOf("'UST+01'USR+")+1;
    String signContent = contentToBeSigned.substring(idxs_USH, idxe_UST);
    String usrValue = signUSH2BeforeUST( signContent, hashType, serilNo);
    // A 256-byte signature gives 512 hex characters, which becomes 256 characters, a colon, then
    // the other 256; only one colon is ever inserted.
    usrValue = usrValue.length()>256? usrValue.substring(0, 256)+":"+usrValue.substring(256):usrValue; //電文格式, 256 hex後補冒號
    resultSB = resultSB.append(usrValue);
    // Whatever lay between "'USR+" and "'UNT+" in the input is dropped and replaced by the new
    // signature.
    resultSB = resultSB.append(contentToBeSigned.substring(contentToBeSigned.indexOf("'UNT+")));

    return resultSB.toString();
  }

  public String signUSH2BeforeUST( String contentToBeSigned, String hashType, String serilNo) throws FEDITxnDataChkException {
    String result = null;
    try {
      log.info("New PKCS1SignatureProc() for sign...");
      PKCS1SignatureProc pkcs1 = new PKCS1SignatureProc();
      
      // String.getBytes uses the JVM default charset, so the signed bytes depend on that setting.
      byte [] content = contentToBeSigned.getBytes();
      log.info("getCertificate()...");
      CertificateDBProc cert = new CertificateDBProc();
      
      // Boolean.getBoolean reads the system property "bypass.security.sign"; when it is "true" no
      // certificate is looked up and the hex of the content itself is returned.
      if(!Boolean.getBoolean("bypass.security.sign")){
        String[] signerCerts = cert.getCertificateBySerial(serilNo);
        log.info("getCertificate size("+signerCerts.length+")...");
        hashType =  hashType !=null && !hashType.isEmpty()?hashType:"SHA256";
        // Only the first certificate returned for the serial is used.
        byte[] signValue = pkcs1.sign(signerCerts[0],hashType,content);
  
        result = Hex.encodeHexString(signValue).toUpperCase();
      } else {
        result = Hex.encodeHexString(content).toUpperCase();
      }
        
    } catch (ISecurityException e) {
      log.error(e.getExMsg(),e);
      // Every branch of convertIsecExp2FEDIExp throws, so a security error never returns the null
      // result.
      convertIsecExp2FEDIExp(e.getExId());
    }
    
    return result;
  }

  @Override
  public boolean verify(String contentToBeVerified, String hashType) throws FEDITxnDataChkException {
    
    boolean result = false;
    try {
      // The 8 characters after "'USC+" are taken as the certificate serial number.
      int idxs_UST_NEW = contentToBeVerified.indexOf("'USC+")+5;
      String serilNo = contentToBeVerified.substring(idxs_UST_NEW, idxs_UST_NEW+8);
      int idxs_UST = contentToBeVerified.indexOf("'USR+")+5;
      int idxe_UST = contentToBeVerified.indexOf("'UNT+");
      // Removing colons undoes the colon that sign inserts after the first 256 hex characters.
      String usrValue = contentToBeVerified.substring(idxs_UST, idxe_UST).replaceAll(":", "");
      int idxs_USH = contentToBeVerified.indexOf("'USH+94W+")+1;
      int idxe_UST2 = contentToBeVerified.indexOf("'UST+01'USR+")+1;
      // Must match the span sign uses, from "USH+94W+" up to but not including the UST segment.
      String veriContent = contentToBeVerified.substring(idxs_USH, idxe_UST2);
      result = verifyUSH2BeforeUST(veriContent, usrValue, hashType, serilNo);
    } catch (DecoderException e) {
      e.printStackTrace();
    }
    
    return result;
  }
  
  
  public boolean verifyUSH2BeforeUST( String contentToBeVerified, String usrValue, String hashType, String serilNo ) throws DecoderException, FEDITxnDataChkException {
    boolean result = false;
    try {
      log.info("Starting PKCS1Verify program.");
      PKCS1SignatureProc pkcs1 = new PKCS1SignatureProc();
      
      log.info("getCertificate()...");
      CertificateDBProc cert = new CertificateDBProc();
      String[] signerCerts = cert.getCertificateBySerial(serilNo);
      log.info("getCertificate size("+signerCerts.length+")...");
  
      byte [] content = contentToBeVerified.getBytes();
      byte[] signature = Hex.decodeHex(usrValue.toCharArray());
      hashType =  hashType !=null && !hashType.isEmpty()?hashType:"SHA256";
      // Only the code "8" selects SHA1; every other value, including a default of "SHA256" or the
      // literal "SHA1", selects SHA256.
      hashType = hashType.equals("8")?"SHA1":"SHA256";
      result = pkcs1.verify(signerCerts[0], hashType, content, signature);
    } catch (ISecurityException e) {
      log.error(e.getExMsg());
      // convertIsecExp2FEDIExp always throws, so a security error surfaces as an exception rather
      // than false.
      convertIsecExp2FEDIExp(e.getExId());
    }
    
    return result;
  }


  /**
   * Returns a code without throwing; codes 3, 23, 29 and 32 and every unlisted code give "FS40".
   * Its mapping differs from convertIsecExp2FEDIExp, for example 5 gives "FS18" here but an FS04
   * exception there.
   */
  public String convertIsecErr2FEDIErr(int isecCode) {
    String fediErrcode = null;

    switch (isecCode) {
      case 3:
        fediErrcode = "FS40";
        break;
      case 4:
        fediErrcode = "FS18";
        break;
      case 5:
        fediErrcode = "FS18";
        break;
      case 7: //簽發單位憑證找不到錯誤
        fediErrcode = "FS07";
        break;
      case 8:  //簽發單位驗證錯誤
        fediErrcode = "FS07";
        break;
      case 9:  //憑證過期錯誤
        fediErrcode = "FS14";
        break;
      case 10:  //憑證未登記
        fediErrcode = "FS17";
        break;
      case 11: //憑證暫禁
        fediErrcode = "FS21";
        break;
      case 12:  //憑證註銷
        fediErrcode = "FS20";
        break;
      case 23:  //無法連線安控伺服器錯誤
        fediErrcode = "FS40";
        break;
      case 24: //亂碼化運算錯誤
        fediErrcode = "FS12";
        break;
      case 28: //金鑰找不到
        fediErrcode = "FS15";
        break;
      case 29:
        fediErrcode = "FS40";
        break;
      case 31:  //用戶簽章值驗證錯誤
        fediErrcode = "FS01";
        break;
      case 32:  //用戶憑證Reference驗證錯誤
        fediErrcode = "FS40";
        break;
      case 33:  //驗章錯誤
        fediErrcode = "FS22";
        break;
      default:
        fediErrcode = "FS40";    //其他安控伺服器錯誤
    }

    return fediErrcode;
  }
  
  /**
   * Never returns normally: each listed code and the default throw a FEDI exception subclass whose
   * message describes the error.
   */
  public void convertIsecExp2FEDIExp(int isecCode) throws FEDITxnDataChkException {

    switch (isecCode) {
      case 2: throw new FEDIDataFS08Exception("驗章參數錯誤"); 
      case 3: throw new FEDIDataFS08Exception("驗章伺服器記憶體不足");
      case 4: throw new FEDIDataFS08Exception("驗章伺服器處理錯誤");
      case 5: throw new FEDIDataFS04Exception("找不到該序號憑證");
      case 6: throw new FEDIDataFS02Exception("訊息押碼錯誤"); //訊息押碼錯誤
      case 7: throw new FEDIDataFS07Exception("簽發單位憑證找不到錯誤"); //簽發單位憑證找不到錯誤
      case 8: throw new FEDIDataFS07Exception("簽發單位驗證錯誤");  //簽發單位驗證錯誤
      case 9: throw new FEDIDataFS05Exception("憑證過期錯誤");   //憑證過期錯誤
      case 10: throw new FEDIDataFS05Exception("憑證未登記錯誤");  //憑證未登記
      case 11: throw new FEDIDataFS05Exception("憑證暫禁錯誤"); //憑證暫禁
      case 12: throw new FEDIDataFS05Exception("憑證註銷錯誤");  //憑證註銷
      case 13: throw new FEDIDataFS08Exception("找不到公鑰");
      case 14: throw new FEDIDataFS08Exception("找不到私鑰簽章"); 
      case 15: throw new FEDIDataFS08Exception("公私鑰不相符");
      case 23: throw new FEDIDataFS40Exception("無法連線到安控伺服器錯誤");
      case 24: throw new FEDIDataFS02Exception("亂碼化運算錯誤"); //亂碼化運算錯誤
      case 25: throw new FEDIDataFS02Exception("金鑰型態錯誤");
      case 26: throw new FEDIDataFS02Exception("演算法錯誤");
      case 27: throw new FEDIDataFS02Exception("金鑰長度錯誤");
      case 28: throw new FEDIDataFS06Exception("金鑰找不到錯誤"); //金鑰找不到
      case 31: throw new FEDIDataFS01Exception("用戶簽章值驗證錯誤");  //用戶簽章值驗證錯誤
      case 32: throw new FEDIDataFS01Exception("用戶憑證Reference驗證錯誤");  //用戶憑證Reference驗證錯誤
      case 33: throw new FEDIDataFS01Exception("驗章錯誤");  //驗章錯誤
      case 36: throw new FEDIDataFS40Exception("安控伺服器網路傳輸相關錯誤");
      default: throw new FEDIDataFS40Exception("其他安控伺服器錯誤");    //其他安控伺服器錯誤
    }
    
  }

  /**
   * Returns true for Csn "TPBEOI00" whatever the other arguments are. Otherwise fileBank must
   * equal bankCode, and only banks "012" and "050" can yield true.
   */
  @Override
  public boolean ChkNoVerifyONOrOFF(String fileQual,String fileBank,String fileSecType,String bankqual,String bankCode,String Csn) {
    boolean NoVerifyONOrOFF=false;
    if(Csn.equals("TPBEOI00")){
      return true;
    }
    if(!fileBank.equals(bankCode)){
      return NoVerifyONOrOFF;
    }
    if(fileBank.equals("012")||fileBank.equals("050")){
      if(fileBank.equals("012")){
        // The fileBank check is already guaranteed by the earlier return, so only the qualifier
        // comparison decides the result here.
        NoVerifyONOrOFF=fileQual.equals(bankqual)&&fileBank.equals(bankCode)?true:false;
      }
      if(fileBank.equals("050")){
        // For bank "050" the result depends only on the security type; for example, fileSecType
        // "6" gives true.
        NoVerifyONOrOFF=fileSecType.equals("6")?true:false;
      }
    }else{
      return NoVerifyONOrOFF;
    }
    return NoVerifyONOrOFF;
  }

}
