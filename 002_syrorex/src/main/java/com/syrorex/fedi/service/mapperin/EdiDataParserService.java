/*
 * Validates and reshapes fields of incoming EDI transaction messages before they are processed:
 * amounts, accounts, bank codes, dates, sequence numbers and resend flags. Most checks stand alone
 * and report a failure only by throwing a FEDITxnDataChkException subtype whose class names the
 * error code. The duplicate checks compare a message's change type with the state of the stored
 * master record, and can re-queue detail records or return a flag. The update helpers decide
 * whether a stored state may be overwritten, and the remaining helpers parse the USR segment, trim
 * decimals and map host error codes to EDI codes.
 */
package com.syrorex.fedi.service.mapperin;

import com.syrorex.fedi.bean.EdiUsrBean;
import com.syrorex.fedi.bean.TbCodeBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.exceptions.mapper.FEDIDataF105Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFA01Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFA04Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFA06Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFA09Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFA10Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFA11Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFA19Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFA20Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFD02Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFD03Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFD06Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFM01Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFM02Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFM04Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFM07Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFP01Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFP02Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFP04Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFP11Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFR01Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFR02Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFR04Exception;
import com.syrorex.fedi.exceptions.mapper.FEDITxnDataChkException;
import com.syrorex.fedi.service.BaseService;
import com.syrorex.fedi.service.CalendarService;
import com.syrorex.fedi.service.EdiUsrService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TbCodeService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.validator.GenericValidator;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EdiDataParserService extends BaseService{
	
	/**
	 * Uses the runtime class of the instance, so a subclass or container proxy logs under its own
	 * name.
	 */
	protected Logger log = Logger.getLogger(this.getClass());
	
	@Autowired
	private TxnMasterService txnMasterService;
	
	@Autowired
	private TxnDetailService txnDetailService;
	
	@Autowired
	private SeqNoStoreService seqNoStoreService;
	
	@Autowired
	private CalendarService calendarService;
	
	@Autowired
	private TbCodeService tbCodeService;
	
	@Autowired
	private EdiUsrService ediUsrService;
	
	// 日期格式之定義
	private static final String DAY_FORMAT = "yyyyMMdd";

	/**
	 * Rejects a null, empty or whitespace-only identifier with FA20.
	 */
	public void chkA20(String sid) throws FEDITxnDataChkException {
		if (StringUtils.isBlank(sid)) {
			throw new FEDIDataFA20Exception("識別碼錯誤");
		}
	}
	

	/**
	 * 逐筆轉帳上限[入自]/[入他】= FM01 限額
	 */
	public void chkFM01FM02(boolean toOtherBank, long bank_max_amount,long edi_max_amount, long txn_amount) throws FEDITxnDataChkException{		
		// The limit is chosen by destination. For example, with toOtherBank false, bank_max_amount
		// 50000 and txn_amount 60000, the bank limit applies and FM01 is thrown. The limit test
		// runs before the non-positive test, so a zero amount always ends in FM02.
		log.info("chkFM01FM02= 入他行："+toOtherBank+", 入自上限："+bank_max_amount+", 入他上限:"+edi_max_amount+", 扣款金額="+txn_amount);
		if(toOtherBank){
			//轉他行
			if(txn_amount>edi_max_amount){
				throw new FEDIDataFM01Exception("扣自入他付款金額超過限額");
			}else if(txn_amount<=0){
				throw new FEDIDataFM02Exception("扣自入他付款金額小於或等於0");
			}
		}else{
			if(txn_amount>bank_max_amount){
				throw new FEDIDataFM01Exception("扣自入自付款金額超過限額");
			}else if(txn_amount<=0){
				throw new FEDIDataFM02Exception("扣自入自付款金額小於或等於0");
			}
		}
	}	
	
	/**
	 * Same shape as chkFM01FM02, but one limit covers both destinations; the branch changes only
	 * the exception message.
	 */
	public void chkGRMFM01FM02(boolean toOtherBank,  long grm_max_amount, long txn_amount) throws FEDITxnDataChkException{		
		log.info("chkGRMFM01FM02= 公庫匯款交易金額上限:"+grm_max_amount+", 扣(收)款金額="+txn_amount);
		if(toOtherBank){
			//轉他行
			if(txn_amount>grm_max_amount){
				throw new FEDIDataFM01Exception("扣自入他公庫匯款金額超過限額");
			}else if(txn_amount<=0){
				throw new FEDIDataFM02Exception("扣自入他公庫匯款金額小於或等於0");
			}
		}else{
			if(txn_amount>grm_max_amount){
				throw new FEDIDataFM01Exception("扣自入自付款金額超過限額");
			}else if(txn_amount<=0){
				throw new FEDIDataFM02Exception("扣自入自付款金額小於或等於0");
			}
		}
	}	
	
	/**
	 * 手續費由付款人或收款人負擔 fcatype=13或15 = FM04
	 */
	public void chkFM04(String fcatype) throws FEDITxnDataChkException{
		// fcatype must be non-null; any value other than "13" or "15" fails with FM04.
		if(!fcatype.equals("13") && !fcatype.equals("15")){
			log.error("手續費需由付款人或收款人負擔  fcatype="+fcatype);
			throw new FEDIDataFM04Exception("手續費負擔別錯誤,手續費需由付款人或收款人負擔");
		}
	}

	
	public void chkFM07(String stramount) throws FEDITxnDataChkException {
		// Accepts text that parses as an int or a long, so "1500" passes but "15.00" or "1,500"
		// raises FM07.
		if (!GenericValidator.isInt(stramount) && !GenericValidator.isLong(stramount)) {
			log.error("總金額錯誤="+stramount);
			throw new FEDIDataFM07Exception("總金額錯誤(非整數金額)="+stramount);
		}
	}	
	

	public void chkFP01(String txnmode) throws FEDITxnDataChkException {
		// Only the exact value "X" rejects; txnmode must be non-null.
		if(txnmode.equals("X")){
			throw new FEDIDataFP01Exception("付款銀行暫停服務");
		}
	}
	
	public void chkFR01(String txnmode) throws FEDITxnDataChkException {
		if(txnmode.equals("X")){
			throw new FEDIDataFR01Exception("收款銀行暫停服務");
		}
	}

	
	
	public void chkFP02(String paybank,String sysbank) throws FEDITxnDataChkException {
		// Requires an exact, case-sensitive match with the system bank code; paybank must be
		// non-null.
		if(!paybank.equals(sysbank)){
			throw new FEDIDataFP02Exception("付款銀行代號錯誤:"+paybank);
		}
	}
	
	
	public void chkFP04(String payaccount) throws FEDITxnDataChkException {
		// NumberUtils.isNumber accepts decimal and exponent forms as well as plain digits, so only
		// the length limit of 17 characters applies after this. The length failure is reported
		// with the FR04 exception class.
		if(!NumberUtils.isNumber(payaccount)){
			throw new FEDIDataFP04Exception("付款企業帳號非數字:"+payaccount);
		}
		if(payaccount.length()>17){
			throw new FEDIDataFR04Exception("付款企業帳號太長:"+payaccount);
		}
	}
	
	public void chkFR02_FINPAY(String benefbank,String sysbank) throws FEDITxnDataChkException {
		// Counterpart of chkFP02 for the receiving bank, used where the beneficiary must be this
		// bank.
		if(!benefbank.equals(sysbank)){
			throw new FEDIDataFR02Exception("收款銀行代號錯誤:"+benefbank);
		}
	}
	
	public void chkFR02(String benefbank) throws FEDITxnDataChkException {
		// Only a numeric form is required here; the bank code's length is not checked.
		if(!NumberUtils.isNumber(benefbank)){
			throw new FEDIDataFR02Exception("收款銀行代號非數字:"+benefbank);
		}
	}
	
	public void chkFR04(String benefaccount) throws FEDITxnDataChkException {
		// Same numeric and 17-character rules as chkFP04, applied to the beneficiary account.
		if(!NumberUtils.isNumber(benefaccount)){
			throw new FEDIDataFR04Exception("收款企業帳號非數字:"+benefaccount);
		}
		if(benefaccount.length()>17){
			throw new FEDIDataFR04Exception("收款企業帳號太長:"+benefaccount);
		}
	}
	
	// 檢查 Edi 用戶代碼是否在用戶清單
	public void ChkFA04(String ediId12) throws FEDIDataFA04Exception {
		// The bean created here is replaced by the lookup result. FA04 is thrown when the lookup
		// yields null or a user whose EDI id is empty.
		EdiUsrBean EUB = new EdiUsrBean();
		EUB = ediUsrService.getEdiUsrByEDIid2(ediId12);		
		if (EUB == null || EUB.getEdiId().length() == 0) {
			throw new FEDIDataFA04Exception("EDI 用戶代碼錯誤 (BGM/1004):" + ediId12 + "不在用戶清單內!!");
		}
	}
	
	
	/**
	 * 確認重複發送訊息之原/副本狀態
	 * @param funtype 訊息異動別(正副本)
	 * @param TMB 原始訊息之事件檔
	 */
	public void chkOriginalDuplicate(String funtype, TxnMasterBean TMB) throws FEDITxnDataChkException{
		// Any change type other than "7" or "9" fails with FA19 before the stored record is looked
		// at. A null TMB means no earlier message exists, and the call passes.
		if(!(funtype.equals("7") || funtype.equals("9") )){
			//正副本有值不正確
			throw new FEDIDataFA19Exception("訊息異動別(正副本)錯誤:"+funtype);
		} else {
			if(TMB!=null){
				if(funtype.equals("9")){
					// For change type "9", a stored state outside 171, 100, 152 and 157 means the
					// message was already sent, and FA09 is thrown.
					if(!(TMB.getStanstate()==171 || TMB.getStanstate()==100 ||  TMB.getStanstate()==152 ||  TMB.getStanstate()==157 )){
						throw new FEDIDataFA09Exception("訊息重覆發送:"+TMB.getAekno());  //重覆發送
					}
				}else{
					// For change type "7" with the same state test, nothing is thrown. Instead the
					// latest 110151_O and 050100_O detail records are copied under new ids with a
					// fresh arrival time and processing status "1", keeping their error code and
					// message.
					if(!(TMB.getStanstate()==171 || TMB.getStanstate()==100
							|| TMB.getStanstate()==152 || TMB.getStanstate()==157 )){
						//重送 110151_O
						TxnDetailBean TDB = new TxnDetailBean();
						// The map is reused for the second lookup, so it is cleared before the
						// 050100_O criteria are set.
						Map<String,String> fieldMap2 = new HashMap<String,String>();
						fieldMap2.put("masterUnitId", TMB.getMasterUnitId());
						fieldMap2.put("dataKind", "110151_O");
						TDB = txnDetailService.getTxnDetailByMultiRestriction(fieldMap2);
						if (TDB!=null){
							// Each copy gets its own id from the TxnDetail sequence for today, so
							// neither copy overwrites the detail it came from.
							String detailUnitId2 = seqNoStoreService.newId(DateUtil.getNowYYMMDD(), "TxnDetail");
							TDB.setArriDate(DateUtil.getNowYYYYMMDDHHMMSS());							
							txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB, detailUnitId2, "110151_O", "1", TDB.getMerrcode(), TDB.getMerrmsg());
						}
						
						//重送 050100_O
						 TDB = null;
						 fieldMap2.clear();
						 fieldMap2.put("masterUnitId", TMB.getMasterUnitId());
						 fieldMap2.put("dataKind", "050100_O");
						 TDB = txnDetailService.getTxnDetailByMultiRestriction(fieldMap2);
						 if(TDB!=null){
							String detailUnitId2 = seqNoStoreService.newId(DateUtil.getNowYYMMDD(), "TxnDetail");
							TDB.setArriDate(DateUtil.getNowYYYYMMDDHHMMSS());							
							txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB, detailUnitId2, "050100_O", "1", TDB.getMerrcode(), TDB.getMerrmsg());
							}
					}
					
				}
			}
		}
	}
	/**
	 * TMB must be non-null because its unit id is read first. When no 000160_I detail exists, the
	 * method returns false without checking funtype.
	 */
	public boolean chkOriginalDuplicate160(String funtype, TxnMasterBean TMB) throws FEDITxnDataChkException{
		
		TxnDetailBean TDB = txnDetailService.getTxnDetailByMasterUnitIdForReSendNotification(TMB.getMasterUnitId(), "000160_I") ;
		boolean onlyautack = false;
		if (TDB!=null) {
			// Accepted states for this message are 172, 154 and 109. Type "9" outside them throws
			// F105; type "7" outside them returns true instead of throwing.
			if(!(funtype.equals("7") || funtype.equals("9") )){
				//正副本有值不正確
				log.error("訊息異動別(正副本)錯誤:"+funtype);
				throw new FEDIDataFA19Exception("訊息異動別(正副本)錯誤:"+funtype);
			} else {
				if(TMB!=null){	
					if(funtype.equals("9")){
							if(!(TMB.getStanstate()==172 || TMB.getStanstate()==154
									|| TMB.getStanstate()==109 )){
								log.error("訊息重覆發送:"+TMB.getAekno());
								throw new FEDIDataF105Exception("訊息重覆發送:"+TMB.getAekno());}	
					}else{
						 if (!(TMB.getStanstate()==172 || TMB.getStanstate()==154
									|| TMB.getStanstate()==109 )){
								onlyautack = true;
							}
					}
				}
			}
			
		}		
		return onlyautack;
	}
		
	/**
	 * Same flow as chkOriginalDuplicate160, keyed on the 000180_I detail, with accepted states
	 * 156, 173 and 112.
	 */
	public boolean chkOriginalDuplicate180(String funtype, TxnMasterBean TMB) throws FEDITxnDataChkException{
		
		TxnDetailBean TDB = txnDetailService.getTxnDetailByMasterUnitIdForReSendNotification(TMB.getMasterUnitId(), "000180_I") ;
		boolean onlyautack = false;
		if (TDB!=null) {
			if(!(funtype.equals("7") || funtype.equals("9") )){
				//正副本有值不正確
				log.error("訊息異動別(正副本)錯誤:"+funtype);
				throw new FEDIDataFA19Exception("訊息異動別(正副本)錯誤:"+funtype);
			} else {
				if(TMB!=null){	
					if(funtype.equals("9")){
							if(!(TMB.getStanstate()==156 || TMB.getStanstate()==173
									|| TMB.getStanstate()==112  )){
								log.error("訊息重覆發送:"+TMB.getAekno());
								throw new FEDIDataF105Exception("訊息重覆發送:"+TMB.getAekno());
							}	
					}else{
						 if (!(TMB.getStanstate()==173 || TMB.getStanstate()==156 || TMB.getStanstate()==112 )){
							 onlyautack = true;
						 }
					}
				}
			}
		}
		return onlyautack;
	}
	
	/**
	 * Same flow keyed on the 110171_I detail with states 174, 175, 108 and 128. A type "9"
	 * duplicate throws FA09 rather than F105.
	 */
	public boolean chkOriginalDuplicate110171(String funtype, TxnMasterBean TMB) throws FEDITxnDataChkException{
		
		TxnDetailBean TDB = txnDetailService.getTxnDetailByMasterUnitIdForReSendNotification(TMB.getMasterUnitId(), "110171_I") ;
		boolean onlyautack = false;
		if (TDB!=null) {
			//正副本有值不正確
			if(!(funtype.equals("7") || funtype.equals("9") )){
				log.error("訊息異動別(正副本)錯誤:"+funtype);
				throw new FEDIDataFA19Exception("訊息異動別(正副本)錯誤:"+funtype);
			} else {
				if(TMB!=null){	
					if(funtype.equals("9")){
							if(!(TMB.getStanstate()==174 || TMB.getStanstate()==175
									|| TMB.getStanstate()==108 || TMB.getStanstate()==128)){
								log.error("訊息重覆發送:"+TMB.getAekno());
								throw new FEDIDataFA09Exception("訊息重覆發送:"+TMB.getAekno());
							}	
					}else{
						if (!(TMB.getStanstate()==174 || TMB.getStanstate()==175 
								|| TMB.getStanstate()==108  || TMB.getStanstate()==128)){
							onlyautack = true;
						}
					}
				}
			}
		}
		return onlyautack;
	}
	
	/**
	 * Compares the 000180 record with its 000150 record field by field, and the first difference
	 * throws FP11 with both values. The string fields must be non-null on TMB150.
	 */
	public void chk180match150(TxnMasterBean TMB150, TxnMasterBean TMB180) throws FEDITxnDataChkException{
		//必要欄位1 付款日期
		if(!TMB150.getPaydate().equals(TMB180.getPaydate())){
			log.error("付款日期不一致    000150:"+TMB150.getPaydate()+" 000180:"+TMB180.getPaydate());
			throw new FEDIDataFP11Exception("付款日期不一致    000150:"+TMB150.getPaydate()+" 000180:"+TMB180.getPaydate());
		}
		//必要欄位2 付款總行代號
		if(!TMB150.getOrderbank().equals(TMB180.getOrderbank())){
			log.error("付款總行代號不一致    000150:"+TMB150.getOrderbank()+" 000180:"+TMB180.getOrderbank());
			throw new FEDIDataFP11Exception("付款總行代號不一致    000150:"+TMB150.getOrderbank()+" 000180:"+TMB180.getOrderbank());
		}
		//必要欄位3 付款分行代號
		if(!TMB150.getSbranchbank().equals(TMB180.getSbranchbank())){
			log.error("付款分行代號不一致    000150:"+TMB150.getSbranchbank()+" 000180:"+TMB180.getSbranchbank());
			throw new FEDIDataFP11Exception("付款分行代號不一致    000150:"+TMB150.getSbranchbank()+" 000180:"+TMB180.getSbranchbank());
		}
		//必要欄位4 付款帳號
		if(!TMB150.getSaccount().equals(TMB180.getSaccount())){
			log.error("付款帳號不一致    000150:"+TMB150.getSaccount()+" 000180:"+TMB180.getSaccount());
			throw new FEDIDataFP11Exception("付款帳號不一致    000150:"+TMB150.getSaccount()+" 000180:"+TMB180.getSaccount());
		}
		//必要欄位5 付款人識別碼
		if(!TMB150.getSid().equals(TMB180.getSid())){
			log.error("款人識別碼不一致    000150:"+TMB150.getSid()+" 000180:"+TMB180.getSid());
			throw new FEDIDataFP11Exception("付款人識別碼不一致    000150:"+TMB150.getSid()+" 000180:"+TMB180.getSid());
		}
		//必要欄位6 收款總行代號
		if(!TMB150.getBenefbank().equals(TMB180.getBenefbank())){
			log.error("收款總行代號不一致    000150:"+TMB150.getBenefbank()+" 000180:"+TMB180.getBenefbank());
			throw new FEDIDataFP11Exception("收款總行代號不一致    000150:"+TMB150.getBenefbank()+" 000180:"+TMB180.getBenefbank());
		}
		//必要欄位7 收款分行代號
		if(!TMB150.getRbranchbank().equals(TMB180.getRbranchbank())){
			log.error("收款分行代號不一致    000150:"+TMB150.getRbranchbank()+" 000180:"+TMB180.getRbranchbank());
			throw new FEDIDataFP11Exception("收款分行代號不一致    000150:"+TMB150.getRbranchbank()+" 000180:"+TMB180.getRbranchbank());
		}
		//必要欄位8 收款帳號
		if(!TMB150.getRaccount().equals(TMB180.getRaccount())){
			log.error("收款帳號不一致    000150:"+TMB150.getRaccount()+" 000180:"+TMB180.getRaccount());
			throw new FEDIDataFP11Exception("收款帳號不一致    000150:"+TMB150.getRaccount()+" 000180:"+TMB180.getRaccount());
		}
		//必要欄位9 收款人識別碼
		if(!TMB150.getRid().equals(TMB180.getRid())){
			log.error("收款人識別碼不一致    000150:"+TMB150.getRid()+" 000180:"+TMB180.getRid());
			throw new FEDIDataFP11Exception("收款人識別碼不一致    000150:"+TMB150.getRid()+" 000180:"+TMB180.getRid());
		}
		//若有給值則比對手續費負擔別
		if(!TMB150.getFcatype().isEmpty()){
			if(!TMB150.getFcatype().equals(TMB180.getFcatype())){
				log.error("手續費負擔別不一致    000150:"+TMB150.getFcatype()+" 000180:"+TMB180.getFcatype());
				throw new FEDIDataFP11Exception("手續費負擔別不一致    000150:"+TMB150.getFcatype()+" 000180:"+TMB180.getFcatype());
			}
		}
		
		//必要欄位10 轉帳金額
		if(TMB150.getAmount() != TMB180.getAmount()){
			log.error("轉帳金額不一致    000150:"+TMB150.getAmount()+" 000180:"+TMB180.getAmount());
			throw new FEDIDataFP11Exception("轉帳金額不一致    000150:"+TMB150.getAmount()+" 000180:"+TMB180.getAmount());
		}
		//必要欄位11 清算金額
		if(TMB150.getClearamount() != TMB180.getClearamount()){
			log.error("清算金額不一致    000150:"+TMB150.getClearamount()+" 000180:"+TMB180.getClearamount());
			throw new FEDIDataFP11Exception("清算金額不一致    000150:"+TMB150.getClearamount()+" 000180:"+TMB180.getClearamount());
		}
		
	}
	
	public void chkD06(String inputDate) throws FEDITxnDataChkException {
		// Whether a date is a business day is decided entirely by the calendar service.
		if(!calendarService.isWorkDay(inputDate)){
			log.error("輸入日期非營業日:"+inputDate);
			throw new FEDIDataFD06Exception("輸入日期非營業日:"+inputDate);
		}
	}

	public void chkDate(String inputDate) throws FEDITxnDataChkException {
		// Only 8-character (yyyyMMdd) or 14-character (yyyyMMddHHmmss) values are accepted; any
		// other length fails with FA11.
		if(inputDate.length()!=14 && inputDate.length()!=8){
			log.error(" inputDate.length()!=14 && inputDate.length()!=8  時間不合理:"+inputDate);
			throw new FEDIDataFA11Exception("時間不合理:"+inputDate);
		}
		if(inputDate.length()==8){
			// Strict validation also requires the text length to match the pattern, so a 7-digit
			// date or month 13 fails with FD03.
			if(!GenericValidator.isDate(inputDate,DAY_FORMAT,true)){
				log.error("付款／退款日期錯誤:"+inputDate);
				throw new FEDIDataFD03Exception("付款／退款日期錯誤:"+inputDate);
			}
		}
		if(inputDate.length()==14){
			// In the 14-character form, the first 8 characters are checked as a date (FA10) and
			// the last 6 as a time of day (FA11).
			if(!GenericValidator.isDate(inputDate.substring(0,8),"yyyyMMdd",true)){
				log.error("日期不合理:"+inputDate);
				throw new FEDIDataFA10Exception("日期不合理:"+inputDate);
			}
			if(!GenericValidator.isDate(inputDate.substring(8),"HHmmss",true)){
				log.error("時間不合理:"+inputDate);
				throw new FEDIDataFA11Exception("時間不合理:"+inputDate);
			}
		}
	}
	
	/** 
	 * 清算日期不得早於今日
	 * @param inputDate 清算日期 
	 */
	public void chkD06_FINPAY(String inputDate) throws FEDITxnDataChkException {
		// Eight-digit yyyyMMdd values order the same as integers as they do as dates, so an
		// integer compare is enough. A clearing date of today passes. Non-digit input throws
		// NumberFormatException, not a check exception.
		int iclearDate = Integer.parseInt(inputDate); 
		int itoday = Integer.parseInt(DateUtil.getNowYYYYMMDD()); 
		if (iclearDate < itoday){
			log.error("iclearDate < itoday 清算日期錯誤:" + inputDate); 
			throw new FEDIDataFD06Exception("清算日期錯誤:"+inputDate);
		}
		
	}
	
	/**
	 * 付款 / 退款日期不得小於交易日期
	 * @param payDate 付款／退款日期
	 * @param trade_date 交易日期
	 * */
	public void chkD03(String payDate, String trade_date) throws FEDITxnDataChkException {
		// Same integer comparison as chkD06_FINPAY. A pay date equal to the trade date passes;
		// only an earlier pay date raises FD03.
		int ipayDate = Integer.parseInt(payDate); 
		int itrade_date = Integer.parseInt(trade_date); 
		if (itrade_date > ipayDate){
			log.error("付款／退款日期小於營業日:"+itrade_date+",付款／退款日期錯誤:" + payDate); 
			throw new FEDIDataFD03Exception("付款／退款日期錯誤:"+payDate);
		}
		
	}

	public void chkBGMNoFmt(String bgmno) throws FEDITxnDataChkException {
        // Setting the system property disable.checker.FA01 to "true" skips every sequence-number
        // check.
        if(Boolean.getBoolean("disable.checker.FA01")){
        	return;
        }
	    // 用户处理序号
		if(bgmno.length()<19){
			log.error(" bgmno.length() < 19 用戶處理序號錯誤"+bgmno);
			throw new FEDIDataFA01Exception("用戶處理序號錯誤"+bgmno);
		}
		if(bgmno.contains(" ")){
			log.error("bgmno.contains(\" \") 用戶處理序號錯誤"+bgmno);
			throw new FEDIDataFA01Exception("用戶處理序號錯誤"+bgmno);
		}
		if(!GenericValidator.isInt(bgmno.substring(12, 19))){
			log.error("!bgmno.isInt(bgmno) 用戶處理序號錯誤"+bgmno);
			throw new FEDIDataFA01Exception("用戶處理序號錯誤"+bgmno);
		}
	}

	public void chkReservationDate(String paydate, int MaxAllowableDays) throws FEDITxnDataChkException {
		// 0 表示不接受預約交易
		if(MaxAllowableDays==0){
			log.error("MaxAllowableDays ==0  目前不接受預約交易");
			throw new FEDIDataFD02Exception("目前不接受預約交易");
		}
		Date now = new Date();
		Date dpaydate = new Date();
		// The upper bound keeps the current time of day, while the parsed pay date is at midnight.
		// With a limit of 3, a pay date 3 days ahead is not after the bound and passes; 4 days
		// ahead fails with FD02.
		Date dmaxReservationDate = DateUtils.addDays(now, MaxAllowableDays);
		 try {
			dpaydate = DateUtils.parseDate(paydate, new String[]{"yyyyMMdd"});
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//預約交易日大於最大可預約日期
		if(dpaydate.after(dmaxReservationDate)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); 
			String smaxReservationDate =  sdf.format(dmaxReservationDate);
			log.error("付款日期:"+paydate+" 超過最大可預約日期："+smaxReservationDate);
			throw new FEDIDataFD02Exception("不接受日期為: "+ paydate + " 的預約交易");
		}
	}

	public void chkBUSType(String bus) throws FEDITxnDataChkException {
		// A null or empty business type is allowed; any other value must exist in the code table
		// under type "BI", or FA06 is thrown.
		if (!(bus==null || bus.length() ==0 ) && tbCodeService.checkTbCodeByCodeIdAndCodeType("BI", bus)==false) {
			throw new FEDIDataFA06Exception("業務類別錯誤");
		}
	}

	/**
	 * @param sbody
	 * rtnArray[0]傳回transaction id
	 * rtnArray[1]傳回專案
	 * rtnArray[2]傳回原始訊息業別
	 * rtnArray[3]傳回將USR段以固定內容取代後之sbody
	 */
	public String[] getUSRSpecial(String sbody) {
		String[] rtnArray = { "", "","","" };
		log.info(sbody);
		// The segment runs from the start marker up to, but not including, the trailing-zero
		// marker. If either marker is missing or they are out of order, substring throws
		// StringIndexOutOfBoundsException.
		String stringUSR = sbody.substring(sbody.indexOf("USR+TPBEOI00###"), sbody.indexOf("###00000000000000000000000000000"));
		log.info("stringUSR="+stringUSR);
		// The first "###" sits at index 12 of the segment because the start marker has 12
		// characters before it. So element 0 is the single character at index 15, element 1 is
		// indexes 19 to 77 with '#' padding removed, and element 2 is the last 17 characters.
		rtnArray[0] = stringUSR.substring(stringUSR.indexOf("###")+3,stringUSR.indexOf("###")+4).trim();
		log.info("rtnArray[0]=["+rtnArray[0]+"]");
		rtnArray[1] =stringUSR.substring(stringUSR.indexOf("###")+7,stringUSR.indexOf("###")+66).replace("#","").trim();
		log.info("rtnArray[1]=["+rtnArray[1]+"]");
		rtnArray[2] = stringUSR.substring(stringUSR.length()-17).trim();
		log.info("rtnArray[2]=["+rtnArray[2]+"]");
		// Every occurrence of the extracted segment in the body is replaced with the fixed filler,
		// and the result is returned as element 3.
		rtnArray[3] = sbody.replace(stringUSR, "USR+TPBEOI000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
	
		return rtnArray;
	}

	public boolean chk020100UpdateStanState(Integer originalState) {
		// A missing or zero state means nothing has been processed yet, so the update is allowed.
		if (originalState==null) return true; 
		if (originalState==0) return true; 
		// 若原始檔案已處理過的狀態則不再更新
		if (!(originalState==100
				|| originalState==171
				|| originalState==152
				|| originalState==157
		)){
			return false;
		}
		return true;
	}
	
	public boolean chk000160UpdateStanState(Integer originalState, String orignalNetType) {
		if (originalState==null) return true; 
		if (originalState==0) return true; 
		// A null net type allows the update, but an unknown non-null type refuses it. "F" and "D"
		// each have their own set of states that may be overwritten.
		if (orignalNetType==null) return true;
		
		if (orignalNetType.equals("F") ) {
			if(!(
					originalState==109
					|| originalState==172
					|| originalState==154
					|| originalState==158
				)){
				return false;
			}
		}else if (orignalNetType.equals("D")) {
			if(!(
					originalState==100
					|| originalState==109
					|| originalState==116
					|| originalState==151
					|| originalState==154
					|| originalState==158
			)){
				return false;
			}
		}else{
			return false;
		}
		return true;
	}
	
	public boolean chk000180UpdateStanState(Integer originalState) {
		if (originalState==null) return true; 
		if (originalState==0) return true; 
		// Only states 112, 173, 156 and 159 may be overwritten.
		if(!(
				originalState==112
				|| originalState==173
				|| originalState==156
				|| originalState==159
		)){
			return false;
		}
		return true;
	}
	
	public boolean chk020100UpdatePending(String merrcode, Integer originalState) {
		if (originalState==null) return true; 
		if (originalState==0) return true; 
		// Beyond the state rule, an error code ending in "FA09" blocks the pending update.
		// merrcode must be non-null once the state is non-zero.
		if (chk020100UpdateStanState(originalState) && !merrcode.endsWith("FA09") ) {
			return true;
		}
		return false;
	}
	
	public boolean chk000160UpdatePending(String merrcode, Integer originalState, String orignalNetType) {
		if (originalState==null) return true; 
		if (originalState==0) return true; 
		if (orignalNetType==null) return true;
		// Same as chk020100UpdatePending, using the net-type-aware state rule.
		if (chk000160UpdateStanState(originalState, orignalNetType) && !merrcode.endsWith("FA09") ) {
			return true;
		}
		return false;
	}
	
	public boolean chk000180UpdatePending(String merrcode, Integer originalState) {
		if (originalState==null) return true; 
		if (originalState==0) return true; 
		// Same as chk020100UpdatePending, using the 000180 state rule.
		if (chk000180UpdateStanState(originalState) && !merrcode.endsWith("FA09") ) {
			return true;
		}
		return false;
	}
	
	public void updateOrInsertDetailByUnitId(String detailUnitId, TxnDetailBean TDB){
		// The existence check uses detailUnitId, but TDB is saved or updated as given, so its own
		// unit id should match detailUnitId.
		if(txnDetailService.getCntByDetailUnitId(detailUnitId)==0){
			txnDetailService.saveTxnDetail(TDB);
		}else{
			txnDetailService.updateTxnDetail(TDB);
		}
	}
	
	public String removeNoUseZeroDecimal(String s) {
		// Trimming runs only when a dot appears after the first character; "100" and ".50" come
		// back unchanged.
		if(s.indexOf(".") > 0){  
	      // The reluctant match is anchored to the end, so the whole run of trailing zeros is
	      // still removed: "12.500" becomes "12.5", and "12.000" becomes "12." and then "12".
	      s = s.replaceAll("0+?$", "");  // 去掉後面無用的零
	      s = s.replaceAll("[.]$", "");  // 若小数点后面全是零则去掉小数点
	    }  
	    return s;
	}
	
	public String getEdiCodeByMasterUnitId(String masterUnitId ) {
		String ErrCode = txnDetailService.getErrResultCodeByMasterUnitId(masterUnitId);
		String ediCode = "";
		log.info("ErrCode="+ErrCode);
		// ErrCode must be non-null and non-empty, since its first character is read. Codes
		// starting with E, X or F in any case are translated through the "HOST" code table.
		if (ErrCode.substring(0, 1).equalsIgnoreCase("E") || ErrCode.substring(0, 1).equalsIgnoreCase("X") || ErrCode.substring(0, 1).equalsIgnoreCase("F")){
			try{
				//根據ErrCode，從TBCODE找出EDICode
				TbCodeBean  TBC = tbCodeService.getTbCode("HOST", ErrCode);
						// Any failure in the lookup, including a null table entry, returns the
						// fixed code "A21".
						ediCode =TBC.getEdiCode();
					}catch(Exception e) {
						//沒有這個錯誤訊息的對照
						return "A21";
					}
		}else{
			//非E、X、F開頭之錯誤碼直接作為EDICode
			ediCode =ErrCode;
		}
		return ediCode;
	}
}
