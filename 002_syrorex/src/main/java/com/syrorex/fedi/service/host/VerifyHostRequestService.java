/*
 * Verifies one transaction detail before a host request and records the outcome. verifyTxnDetail
 * loads the detail and its master record, then runs a fixed chain of checks: manually processed
 * entries, bank out of service, service hours, then remittance routing. The chain stops at the
 * first check that returns a code other than "0000". Every check reads its settings from the
 * shared options map, and finishVerification writes the resulting code onto the detail, picks a
 * file type, stores it in options under "_HOST_REQUEST_GEN_FILE_TYPE" and persists both records.
 * Cases that must wait are signalled by throwing DelayedTreatmentFEDIException rather than by a
 * code, and held details are skipped by throwing IgnoreHostRequestException.
 */
package com.syrorex.fedi.service.host;

import com.syrorex.fedi.FEDIException;
import com.syrorex.fedi.bean.EnteracctScBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.fedi.service.BaseService;
import com.syrorex.fedi.service.CalendarService;
import com.syrorex.fedi.service.EnteracctScService;
import com.syrorex.fedi.service.TbBankService;
import com.syrorex.fedi.service.TbCodeService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;
import com.syrorex.stereotype.DomainObject;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 程式目地：<br/>
 * 1. 多型分類：依交易資料及明細之不同進入不同之處理區塊<br/>
 * 2. 交易等待、留滯、與上帳成功時提出之錯誤碼及解決方式判別<br/>
 * 3. 參數與交易不符合
 * </p>
 */
@Service
@DomainObject({
})
public class VerifyHostRequestService extends BaseService {
	// Reads the master record, which finishVerification writes back after setting the pending flag
	// and, for action "C", its start time.
	@Autowired
	private TxnMasterService txnMasterService;
	
	// Loads the detail under verification and saves the error code and status that
	// finishVerification sets on it.
	@Autowired
	private TxnDetailService txnDetailService;
	
	// Looks up and updates the manual-entry record matched to a detail in
	// verifyManProcessedTransaction.
	@Autowired
	private EnteracctScService enteracctScService;
	
	// Consulted only when the clearing date equals today and the transfer kind asks for a workday
	// check, that is kinds 001 and 002.
	@Autowired
	private CalendarService calendarService;
	
	// Tells processRemittanceTransaction whether the beneficiary bank takes part, which decides
	// the remittance flag for kind 002.
	@Autowired
	private TbBankService tbBankService;
	
	// Maps a non-zero error code to an action letter under the "MAPPER" group; finishVerification
	// acts only on "O" and "C".
	@Autowired
	private TbCodeService tbCodeService;
	
	// Values of the "NONFEDIBANKMODE" option read in processRemittanceTransaction. A missing
	// option is treated like "0", and a value outside these three leaves the remittance flag as it
	// was loaded.
	public static final String NONFEDIBANKMODE_NOT_SUPPORTED = "0";
	public static final String NONFEDIBANKMODE_DETERMINE_BY_FEDI_SYSTEM = "1";
	public static final String NONFEDIBANKMODE_DETERMINE_BY_HOST = "2";
	
	/**
	 * (for debugging) Emulate the given error code
	 * @return
	 */
	protected String errorEmulator() {
		// "0000" is the no-error code; verifyTxnDetail runs the real checks only when this value
		// comes back.
		String merrcode = "0000";
		// Any non-empty property value is returned as is, so setting it makes every verified
		// detail end with that code, including codes that finishVerification maps to a failed
		// status.
		String code = System.getProperty("enable.VerifyHostRequest.emulator.merrcode");
		if (code != null && code.length() > 0) {
			merrcode = code;
		}
		return merrcode;
	}

	/**
	 * 檢查交易明細
	 * @param options
	 * @param detailUnitId 交易明細(非則交易)
	 * @return 錯誤碼
	 * @throws FEDIException
	 */
	@Transactional(
		propagation = Propagation.REQUIRED,
		readOnly = true,
		isolation = Isolation.READ_UNCOMMITTED
	)
	public String verifyTxnDetail(Map<String, Object> options, String detailUnitId) throws FEDIException {
		logger.info("檢查交易明細中 (TxnDetail.detailUnitId={})...", detailUnitId);
		
		/*
		 * For multiple testing dates
		 */
		String today = (String)options.get("today");
		// A caller may fix the date through options to test other days. The value must be all
		// digits, and it is compared as an integer with the clearing date and TRADE_DATE, so all
		// three need the same fixed digit layout.
		if (today == null) {
			today = DateUtil.getToday();
		}
		// Parsed once and passed down to the service-hour checks; a non-numeric "today" option
		// throws NumberFormatException here, before anything is loaded.
		int todayInt = Integer.parseInt(today);
		
		TxnDetailBean txnDetail = txnDetailService.getTxnDetail(detailUnitId);
		// A missing detail returns "E204" directly, without going through finishVerification, so
		// nothing is updated and no file type is put into options.
		if (txnDetail == null) {
			logger.error(new StringBuilder("Cannot find TxnDetail: ").append(detailUnitId));
			return "E204";
		}

		logger.info("<{}> 取得交易明細(TxnDetail), 交易類型: {}, 資料類型: {}, 清算日: {}, 付款日: {}, 處理狀態: {}, MasterUnitId={}",
				txnDetail.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate(),
				txnDetail.getPaydate(),
				txnDetail.getProcStatus(),
				txnDetail.getMasterUnitId()
				);
		
		
		// A detail with status "H" is not verified at all. The exception is thrown before anything
		// is written.
		if ("H".equals(txnDetail.getProcStatus())) {
			logger.warn("<{}> 排交易明細(TxnDetail), 交易類型: {}, 資料類型: {}, 清算日: {}, 付款日: {}, 處理狀態: {}, MasterUnitId={}",
					txnDetail.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate(),
					txnDetail.getPaydate(),
					txnDetail.getProcStatus(),
					txnDetail.getMasterUnitId()
					);
			throw new IgnoreHostRequestException();
		}

		// From here on, every return goes through finishVerification, which persists both records.
		TxnMasterBean txnMaster = txnMasterService.getTxnMaster(txnDetail.getMasterUnitId());
		String merrcode = null;
		
		/*
		 * For debugging purpose
		 */
		String emulatorCode = errorEmulator();
		// When the emulator is set, the real checks are skipped entirely, but the emulated code is
		// still stored and mapped like a real one.
		if (!"0000".equals(emulatorCode)) {
			logger.info("<{}> 模擬錯誤碼, 交易類型: {}, 資料類型: {}, 清算日: {}, 付款日: {}, MasterUnitId={}, Amount={}, Fcatype={}, emulatorCode={}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate(),
					txnMaster.getPaydate(),
					txnMaster.getMasterUnitId(),
					txnMaster.getAmount(),
					txnMaster.getFcatype(),
					emulatorCode
				);
			return finishVerification(options, emulatorCode, txnMaster, txnDetail);
		}
		
		logger.info("<{}> 取得交易主檔(TxnMASTER), 交易類型: {}, 資料類型: {}, 清算日: {}, 付款日: {}, MasterUnitId={}, Amount={}, Fcatype={}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate(),
				txnMaster.getPaydate(),
				txnMaster.getMasterUnitId(),
				txnMaster.getAmount(),
				txnMaster.getFcatype()
			);
		
		/*
		 * 檢核人工入/退帳
		 */
		merrcode = verifyManProcessedTransaction(options, txnDetail.getDataKind(), detailUnitId);
		logger.info("<{}> 檢核人工已入/退帳, 交易類型: {}, 資料類型: {}, 清算日: {}, MERRCODE={}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate(),
				merrcode
			);
		if (!"0000".equals(merrcode)) {
			return finishVerification(options, merrcode, txnMaster, txnDetail);
		}
		
		/*
		 * 檢核營業時間規範-核心銀行維護時間
		 */
		merrcode = verifyBankOutOfService(options, txnMaster, txnDetail);
		logger.info("<{}> 銀行FEDI作業暫停檢查, 交易類型: {}, 資料類型: {}, 清算日: {}, MERRCODE={}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate(),
				merrcode
			);
		if (!"0000".equals(merrcode)) {
			return finishVerification(options, merrcode, txnMaster, txnDetail);
		}

		/*
		 * 檢核營業時間規範
		 */
		merrcode = verifyBankServiceHours(options, txnMaster, txnDetail, todayInt);
		logger.info("<{}> 營業時間規範檢查, 交易類型: {}, 資料類型: {}, 清算日: {}, MERRCODE={}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate(),
				merrcode
			);
		if (!"0000".equals(merrcode)) {
			return finishVerification(options, merrcode, txnMaster, txnDetail);
		}

		/*
		 * 轉通匯交易處理
		 */
		merrcode = processRemittanceTransaction(options, txnMaster, txnDetail);
		logger.info("<{}> 轉通匯交易處理, 交易類型: {}, 資料類型: {}, 清算日: {}, MERRCODE={}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate(),
				merrcode
			);
		return finishVerification(options, merrcode, txnMaster, txnDetail);
	}
	
	/**
	 * 檢核人工入/退帳
	 * @param options
	 * @param datakind
	 * @param detailUnitId
	 * @return
	 */
	protected String verifyManProcessedTransaction(Map<String, Object> options, String datakind, String detailUnitId) {
		String msgType = null;
		
		// Only data kinds "1-000160" and "1-000180" are looked up, with the text after "1-" as the
		// message type. Every other kind passes at once.
		if ("1-000160".equals(datakind)) {
			msgType = "000160";
		} else if ("1-000180".equals(datakind)) {
			msgType = "000180";
		} else {
			return "0000";
		}
		
		EnteracctScBean enteracctSc = enteracctScService.queryEnteracctScByDetailUnitId(msgType, detailUnitId);
		// No matching record means there is no manual handling, so the check passes.
		if (enteracctSc == null) {
			return "0000";
		}
		boolean updateEnteracctSc = false;
		// Status "3" means the payment was settled by hand, so the detail stops with "P001".
		// Statuses "1", "2" and "4" are all rewritten to "2" with a fresh process time. Any other
		// status is left alone and the check passes.
		switch (enteracctSc.getProcStatus()) {
		case "1": // FEDI系統交易人工解款中
			updateEnteracctSc = true;
			break;
		case "2": // FEDI系統交易人工退款中
			updateEnteracctSc = true;
			break;
		case "3": // 順利解款完成
			return "P001";
		case "4":   // FEDI系統交易排除
			updateEnteracctSc = true; 
			break;
		default:
			break;
		}
		
		// Case "2" also lands here, so a record already at "2" gets its process time refreshed on
		// every verification.
		if (updateEnteracctSc) {
			enteracctSc.setProcStatus("2");
			enteracctSc.setProcessdate(DateUtil.getNowYYYYMMDDHHMMSS());
			enteracctScService.updateEnteracctSc(enteracctSc);
		}
		
		return "0000";
	}

	/**
	 * 檢核營業時間規範-核心銀行維護時間
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @return
	 */
	protected String verifyBankOutOfService(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail) {
		// TXN_MODE "X" stops every detail. Kind "003" gets the remittance-suspended code "FR01",
		// and all other kinds get the debit-suspended code "FP01".
		if ("X".equals(options.get("TXN_MODE"))) {
			if ("003".equals(txnDetail.getTransferKind())) {
				return "FR01";	// 本行匯款服務暫停
			} else {
				return "FP01";	// 本行扣款服務暫停
			}
		} else {
			return "0000";
		}
	}
	
	/**
	 * 特殊規則
	 * @param txnMaster
	 * @param txnDetail
	 * @param todayInt
	 * @return 驗證回覆代碼
	 * @throws FEDIException
	 */
	protected String verifyBankServiceHoursInSpecialRules(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt) throws FEDIException {
		// Returns null here, which verifyBankServiceHours treats as no special rule. A subclass
		// can override it to return a non-zero code that ends the check early.
		return null;
	}
	
	/**
	 * 檢核營業時間規範
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @param todayInt
	 * @return 驗證回覆代碼
	 * @throws FEDIException
	 */
	protected String verifyBankServiceHours(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt) throws FEDIException {
		logger.info("<{}> 檢核營業時間規範, 交易類型: {}, 資料類型: {}, 清算日: {}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate()
			);
		
		String result = null;
		
		// null means no special rule applies
		String special = verifyBankServiceHoursInSpecialRules(options, txnMaster, txnDetail, todayInt);
		// Only a non-zero code ends the check. Both null and "0000" fall through to the general
		// rules below, so a special rule cannot approve a detail by itself.
		if (special != null && !"0000".equals(special)) {
			return special;
		}
		
		// Only the exact value "ON" selects the 24-hour rules; null or any other value selects the
		// working-hours rules.
		String onOff24h = (String)options.get("EDI_Internal_Trade_24H");
		logger.info("<{}> EDI_Internal_Trade_24H: {}", txnMaster.getStan(), onOff24h);
		
		int ediWorkTimeStartInt = 80000;
		String ediWorkTimeStart = (String)options.get("EDI_WORKTIME_START");
		logger.info("<{}> EDI_WORKTIME_START: {}", txnMaster.getStan(), ediWorkTimeStart);
		try {
			// Converts an HH:mm setting into an HHmmss integer. For example, "08:00" becomes
			// "0800", then 800, then 80000.
			ediWorkTimeStartInt = Integer.parseInt(ediWorkTimeStart.replaceAll(":", "")) * 100;
			logger.info("<{}> ediWorkTimeStartInt: {}", txnMaster.getStan(), ediWorkTimeStartInt);
		} catch (NumberFormatException e) {
			logger.error("<{}> EDI_WORKTIME_START 格式錯誤, 交易類型: {}, 資料類型: {}, 清算日: {}, EDI_WORKTIME_START: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate(),
					ediWorkTimeStart
				);
			// A malformed setting throws the delay exception rather than returning an error code,
			// so no code is written to the detail.
			throw new DelayedTreatmentFEDIException("EDI_WORKTIME_START 格式錯誤");
		}
		
		int ediWorkTimeBufEndInt = 160000;
		String ediWorkTimeBufEnd = (String)options.get("EDI_WORKTIME_BUF_END");
		logger.info("<{}> EDI_WORKTIME_BUF_END: {}", txnMaster.getStan(), ediWorkTimeBufEnd);
		try {
			// Same conversion as the start time, so "16:00" gives 160000. Callers treat this bound
			// as inclusive, so exactly 16:00:00 still passes.
			ediWorkTimeBufEndInt = Integer.parseInt(ediWorkTimeBufEnd.replaceAll(":", "")) * 100;
			logger.info("<{}> ediWorkTimeBufEndInt: {}", txnMaster.getStan(), ediWorkTimeBufEndInt);
		} catch (NumberFormatException e) {
			logger.error("<{}> EDI_WORKTIME_BUF_END 格式錯誤, 交易類型: {}, 資料類型: {}, 清算日: {}, EDI_WORKTIME_BUF_END: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate(),
					ediWorkTimeBufEnd
				);
			throw new DelayedTreatmentFEDIException("EDI_WORKTIME_BUF_END 格式錯誤");
		}
		
		// Both branches receive the already parsed window bounds. Only the working-hours branch
		// uses them.
		if ("ON".equals(onOff24h)) {
			logger.info("<{}> call verifyBankService24Hours", txnMaster.getStan());
			result = verifyBankService24Hours(options, txnMaster, txnDetail, todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt);
		} else {
			logger.info("<{}> call verifyBankServiceNon24Hours", txnMaster.getStan());
			result = verifyBankServiceNon24Hours(options, txnMaster, txnDetail, todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt);
		}
		
		return result;
	}
	
	// Applies the working-hours rules. It validates the clearing date and then dispatches by
	// transfer kind. The sub-checks either return a code or throw DelayedTreatmentFEDIException,
	// which propagates out of this method.
	protected String verifyBankServiceNon24Hours(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt, int ediWorkTimeStartInt, int ediWorkTimeBufEndInt) throws FEDIException {
		logger.info("<{}> 檢核非24小時交易, 交易類型: {}, 資料類型: {}, 清算日: {}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate()
			);
		
		String cleardate = txnDetail.getCleardate();
		// A missing clearing date returns the data error "F106" before any transfer-kind rule
		// runs, and a non-numeric one does the same below.
		if (cleardate == null) {
			logger.error("<{}> 清算日為空值, 交易類型: {}, 資料類型: {}, 清算日: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate()
				);
			return "F106";  // 資料值有誤
		}
		
		int cleardateInt = 99991231;
		try {
			cleardateInt = Integer.parseInt(cleardate);
		} catch (NumberFormatException e) {
			logger.error("<{}> 清算日為格式錯誤, 交易類型: {}, 資料類型: {}, 清算日: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate()
				);
			return "F106";  // 資料值有誤
		}
		
		String result = "0000";
		
		// Kinds 001 and 002 also require the clearing date to be a workday, while 003 and 012 skip
		// the calendar. Any other kind passes without a time check.
		switch (txnDetail.getTransferKind()) {
		case "001":
			result = verifyBankServiceNon24Hours_001(options, txnMaster, txnDetail, 
					todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt,
					cleardate, cleardateInt);
			break;
		case "002":
			result = verifyBankServiceNon24Hours_002(options, txnMaster, txnDetail,
					todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt,
					cleardate, cleardateInt);
			break;
		case "003":
			result = verifyBankServiceNon24Hours_003(options, txnMaster, txnDetail,
					todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt,
					cleardate, cleardateInt);
			break;
		case "012":
			result = verifyBankServiceNon24Hours_012(options, txnMaster, txnDetail,
					todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt,
					cleardate, cleardateInt);
			break;
		default:
			result = "0000";
			break;
		}
		
		if ("0000".equals(result)) {
			logger.info("<{}> 此交易檢核通過, 交易類型: {}, 資料類型: {}, 清算日: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate()
				);
		} else {
			logger.error("<{}> 此交易檢核不通過, 交易類型: {}, 資料類型: {}, 清算日: {}, 錯誤碼: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate(),
					result
				);
		}
		
		return result;
	}
	
	// In 24-hour mode the clock, calendar, clearing date and window bounds are not checked. Only
	// data kind "2-020100" is rejected, with "F199", and every other detail passes.
	protected String verifyBankService24Hours(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt, int ediWorkTimeStartInt, int ediWorkTimeBufEndInt) throws FEDIException {
		logger.info("<{}> 檢核24小時交易, 交易類型: {}, 清算日: {}",
				txnMaster.getStan(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate()
			);

		if ("2-020100".equals(txnDetail.getDataKind())) {
			return "F199";
		}
		return "0000";
	}

	/**
	 * 轉通匯交易處理
	 *   1. TXN_MASTER.RMTFLAG 跨行通匯記號(Y=跨行通匯, N=非跨行通匯)
	 *   2. 轉通匯資料檢核
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @return
	 */
	protected String processRemittanceTransaction(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail) {
		logger.info("<{}> 轉通匯交易處理, 交易類型: {}, 清算日: {}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getCleardate()
			);
		
		// Only kind 002 can be routed as an interbank remittance; every other kind gets flag "N".
		if ("002".equals(txnDetail.getTransferKind())) {
			String nonFediBankMode = (String)options.get("NONFEDIBANKMODE");
			
			// Starts as a blank for every kind-002 detail. Only mode "1" with a non-participating
			// beneficiary bank changes it to "Y".
			options.put("BODY1_BFBankNonFEDI", " ");
			boolean isFediBank = tbBankService.isFediBank(txnMaster.getBenefbank());
			// With the mode missing or "0", a beneficiary bank that does not take part is rejected
			// with "FR07". That return skips verifyRemittanceTransaction.
			if (nonFediBankMode == null || NONFEDIBANKMODE_NOT_SUPPORTED.equals(nonFediBankMode)) {
				// 不支援收款非FEDI行
				if (!isFediBank) {
					txnMaster.setRmtflag("N");
					return "FR07";	//  FEDI 系統不支援收款行
				} else {
					txnMaster.setRmtflag("N");
				}
			} else if (NONFEDIBANKMODE_DETERMINE_BY_FEDI_SYSTEM.equals(nonFediBankMode)) {
				// FEDI 系統自行判定
				if (isFediBank) {
					txnMaster.setRmtflag("N");
				} else {
					// In mode "1", a non-participating bank gets flag "Y". That flag makes
					// verifyRemittanceTransaction check names and account lengths.
					txnMaster.setRmtflag("Y");
					options.put("BODY1_BFBankNonFEDI", "Y");
				}
			} else if (NONFEDIBANKMODE_DETERMINE_BY_HOST.equals(nonFediBankMode)) {
				// 由主機判定
				txnMaster.setRmtflag("N");
			}
		} else {
			txnMaster.setRmtflag("N");
		}
		
		// The flag set above lives only on the bean; it reaches storage when finishVerification
		// updates the master.
		return verifyRemittanceTransaction(options, txnMaster, txnDetail);
	}
	
	/**
	 * 轉通匯資料檢核
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @return 
	 */
	protected String verifyRemittanceTransaction(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail) {
		logger.info("<{}> 轉通匯資料檢核, 交易類型: {}, 清算日: {}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getCleardate()
			);
		
		// All checks apply only when the flag is "Y"; otherwise the detail passes. The first
		// failure wins, in this order: payer name, payee name, payer account present, payee
		// account present, payer length, payee length.
		if ("Y".equals(txnMaster.getRmtflag())) {
			if (StringUtil.isBlank(txnMaster.getSnameCns())) {
				logger.error("<{}> 付款戶名為空值 (TxnMASTER.SNAME_CNS 為空值), 交易類型: {}, 清算日: {}, 錯誤碼: {}",
						txnMaster.getStan(),
						txnDetail.getTransferKind(),
						txnDetail.getCleardate(),
						"FP06"
					);
				return "FP06";	// 付款人名稱不可為空白
			} else if (StringUtil.isBlank(txnMaster.getRname())) {
				logger.error("<{}> 收款戶名能為空值 (TxnMASTER.RNAME 為空值), 交易類型: {}, 清算日: {}, 錯誤碼: {}",
						txnMaster.getStan(),
						txnDetail.getTransferKind(),
						txnDetail.getCleardate(),
						"FR06"
					);
				return "FR06";	// 收款人名稱不可為空白
			} else {
				String rmtAccountMaxLen = (String)options.get("RMT_ACCOUNT_MAX_LEN");
				int rmtAccountMaxLenInt = 10;
				try {
					// A missing or non-numeric RMT_ACCOUNT_MAX_LEN falls back to 10, because
					// Integer.parseInt throws NumberFormatException for null as well.
					rmtAccountMaxLenInt = Integer.parseInt(rmtAccountMaxLen);
				} catch (NumberFormatException e) {
					logger.warn(new StringBuilder("Invalid paramter [RMT_ACCOUNT_MAX_LEN] value: ").append(rmtAccountMaxLen)
						.append(", use default value ").append(rmtAccountMaxLenInt));
				}
				
				if (StringUtil.isBlank(txnMaster.getSaccount())) {
					logger.error("<{}> 系統異常: 付款帳號無值! (應於 MAPPER IN 程序阻擋), 交易類型: {}, 清算日: {}, 錯誤碼: {}",
							txnMaster.getStan(),
							txnDetail.getTransferKind(),
							txnDetail.getCleardate(),
							"F199"
						);
					return "F199";
				} else if (StringUtil.isBlank(txnMaster.getRaccount())) {
					logger.error("<{}> 系統異常: 收款帳號無值! (應於 MAPPER IN 程序阻擋), 交易類型: {}, 清算日: {}, 錯誤碼: {}",
							txnMaster.getStan(),
							txnDetail.getTransferKind(),
							txnDetail.getCleardate(),
							"F199"
						);
					return "F199";
				}
				// With a limit of 10, a payer account of 11 characters returns "FP04" and one of
				// exactly 10 passes. The payee account length is checked only after the payer
				// passes.
				if (txnMaster.getSaccount().length() > rmtAccountMaxLenInt) {
					logger.error("<{}> 付款帳號長度大於PARAMETER.RMT_ACCOUNT_MAX_LEN所定的長度或程序內預設程度, 交易類型: {}, 清算日: {}, RMT_ACCOUNT_MAX_LEN: {}",
							txnMaster.getStan(),
							txnDetail.getTransferKind(),
							txnDetail.getCleardate(),
							rmtAccountMaxLenInt,
							"FP04"	// 扣款帳號錯誤
						);
					return "FP04";	// 扣款帳號錯誤
				}
				if (txnMaster.getRaccount().length() > rmtAccountMaxLenInt) {
					logger.error("<{}> 收款帳號長度大於PARAMETER.RMT_ACCOUNT_MAX_LEN所定的長度或程序內預設程度, 交易類型: {}, 清算日: {}, RMT_ACCOUNT_MAX_LEN: {}",
							txnMaster.getStan(),
							txnDetail.getTransferKind(),
							txnDetail.getCleardate(),
							rmtAccountMaxLenInt,
							"FR04"
						);
					return "FR04";
				}
				
			}
		}
		return "0000";
	}
	
	/**
	 * 結束檢核
	 * @param options
	 * @param merrcode
	 * @param txnMaster
	 * @param txnDetail
	 * @return
	 */
	protected String finishVerification(Map<String, Object> options, String merrcode, TxnMasterBean txnMaster, TxnDetailBean txnDetail) {
		logger.info("<{}> 結束檢核, 交易類型: {}, 資料類型: {}, 清算日: {}, 錯誤碼: {}",
				txnMaster.getStan(),
				txnDetail.getTransferKind(),
				txnDetail.getDataKind(),
				txnDetail.getCleardate(),
				merrcode
			);

		// "NO_FILE" remains when the code maps to an action other than "O" or "C". That includes a
		// code with no mapping, which defaults to "B".
		String genFileType = "NO_FILE";
		// The code is stored on the detail whatever it is, including "0000".
		txnDetail.setMerrcode(merrcode);
		boolean syncTxnMaster = false;
				
		if (!"0000".equals(merrcode)) {
			// Action "O" still produces "-1.DAT", the same as success. Action "C" sets the detail
			// to status "4", stamps its process time and selects "-2.DAT".
			String action = tbCodeService.getAction("MAPPER", merrcode);
			if (action == null) {
				action = "B";
			}
			switch (action) {
				case "O":		// 觸發上帳作業
					logger.info("<{}> 主機錯誤對應行動：待上帳務主機處理, 交易類型: {}, 資料類型: {}, 清算日: {}, 錯誤碼: {}, ACTION: {}",
							txnMaster.getStan(),
							txnDetail.getTransferKind(),
							txnDetail.getDataKind(),
							txnDetail.getCleardate(),
							merrcode,
							action
						);
					genFileType = "-1.DAT";
					break;
				case "C":		// 待人員處理
					logger.info("<{}> 主機錯誤對應行動：檢核失敗（人工介入）, 交易類型: {}, 資料類型: {}, 清算日: {}, 錯誤碼: {}, ACTION: {}",
							txnMaster.getStan(),
							txnDetail.getTransferKind(),
							txnDetail.getDataKind(),
							txnDetail.getCleardate(),
							merrcode,
							action
						);
					syncTxnMaster = true;
					txnDetail.setProcStatus("4");
					txnDetail.setProcessDateTime(DateUtil.getNowYYYYMMDDHHMMSS());
					genFileType = "-2.DAT";
					break;
				default:
					break;
			}
		} else {
			logger.info("<{}> 沒有錯誤，指示將產生 -1.DAT, 交易類型: {}, 資料類型: {}, 清算日: {}, 錯誤碼: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate(),
					merrcode
				);
			genFileType = "-1.DAT";
		}
		
		// Hands the chosen file type back through the shared options map, since the method returns
		// only the error code.
		options.put("_HOST_REQUEST_GEN_FILE_TYPE", genFileType);
		
		txnDetailService.updateTxnDetail(txnDetail);
		
		// Pending is set to "Y" for every outcome. Only action "C" also copies the detail's
		// process time onto the master start time.
		txnMaster.setPending("Y");
		if (syncTxnMaster) {
			// 將錯誤狀態同步到 txnMaster
			txnMaster.setStartdatetime(txnDetail.getProcessDateTime());
		}
		txnMasterService.updateTxnMaster(txnMaster);
		
		// Returns the input code unchanged; the action mapping affects only stored state and
		// options.
		return merrcode;
	}

	/**
	 * 處理 001 & 002 公非24小時
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @param todayInt
	 * @param ediWorkTimeStartInt
	 * @param ediWorkTimeBufEndInt
	 * @param cleardate
	 * @param cleardateInt
	 * @param checkWorkday
	 * @return 驗證回覆代碼
	 * @throws FEDIException
	 */
	protected String verifyBankServiceNon24Hours_001002(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt, int ediWorkTimeStartInt, int ediWorkTimeBufEndInt, String cleardate, int cleardateInt, boolean checkWorkday) throws FEDIException {
		// 情況一:清算日小於系統日
		if (cleardateInt < todayInt) {
			// A clearing date already past returns "FD03". Dates are compared as integers, which
			// orders them correctly only when the clearing date, today and TRADE_DATE share the
			// same fixed digit layout.
			logger.error("<{}> 清算日 小於 系統日, 交易類型: {}, 資料類型: {}, 清算日: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					cleardate
				);
			return "FD03"; // 已經過交易日
		}
		
		// 情況二:清算日等於系統日
		else if (cleardateInt == todayInt) {
			// 查詢CALENDAR表格，確認系統日為營業日 (僅於 checkWorkday 時檢查)
			if (checkWorkday && !calendarService.isWorkDay(cleardate)) {
				// Reached only when checkWorkday is true, that is for kinds 001 and 002. A
				// non-workday clearing date returns "FD06".
				logger.error("<{}> 檢核CALENDAR表格，系統日為非營業日, 交易類型: {}, 資料類型: {}, 清算日: {}, 營業日={}",
						txnMaster.getStan(),
						txnDetail.getTransferKind(),
						txnDetail.getDataKind(),
						cleardate
					);
				return "FD06";	// 須於假日前處理
			}
			
			// TRADE_DATE comes from options. A missing or non-numeric value throws
			// NumberFormatException out of the whole verification.
			int tradeDateInt = Integer.parseInt((String)options.get("TRADE_DATE"));

			// If today is before TRADE_DATE, the business date has already moved on, so the result
			// is "FD03". If today is after it, the business date has not rolled over yet, so the
			// detail is delayed.
			if (todayInt < tradeDateInt) {
				logger.error("<{}> 交易日已換日 (系統日 < PARAMETER 的 TRADE_DATE), 交易類型: {}, 資料類型: {}, 清算日: {}, 營業日={}",
						txnMaster.getStan(),
						txnDetail.getTransferKind(),
						txnDetail.getDataKind(),
						cleardate,
						tradeDateInt
					);
				return "FD03"; // 已經過交易日
			} else if (todayInt == tradeDateInt) {
				// With a start of 80000 and an end of 160000, a time of 75959 delays the detail,
				// 160001 returns "FD03", and anything from 80000 to 160000 inclusive passes.
				int time = Integer.parseInt(DateUtil.getNowHHmmss());
				// 系統日=交易日
				//     系統時間 < PARAMETER 的 EDI_WORKTIME_START => 排除 
				if (time < ediWorkTimeStartInt) {
					logger.info("<{}> 此交易不做任何處理及異動, 需到營業啟始時間再處理 (系統時間 < PARAMETER 的 EDI_WORKTIME_START), 交易類型: {}, 資料類型: {}, 清算日: {}, EDI_WORKTIME_START={}",
							txnMaster.getStan(),
							txnDetail.getTransferKind(),
							txnDetail.getDataKind(),
							cleardate,
							ediWorkTimeStartInt
						);
					throw new DelayedTreatmentFEDIException(new StringBuffer("此交易不做任何處理及異動, 需到營業啟始時間再處理: 系統時間 [").append(time).append("]  < PARAMETER 的 EDI_WORKTIME_START [").append(ediWorkTimeStartInt).append("]").toString());
				}
				
				//     ELSE IF 系統時間 > PARAMETER 的 EDI_WORKTIME_BUF_END => 排除 
				else if (time > ediWorkTimeBufEndInt) {
					logger.error("<{}> 交易日已換日, 交易類型: {}, 資料類型: {}, 清算日: {}, 營業日={}",
							txnMaster.getStan(),
							txnDetail.getTransferKind(),
							txnDetail.getDataKind(),
							cleardate,
							tradeDateInt
						);
					return "FD03"; // 已經過交易日
				}
				
				//     ELSE IF 系統時間 >= PARAMETER 的 EDI_WORKTIME_START 且系統時間 <= PARAMETER 的 EDI_WORKTIME_BUF_END => 此交易做檢核 
				else {
					logger.info("<{}> 此交易檢核通過 (EDI_WORKTIME_START 到 EDI_WORKTIME_BUF_END), 交易類型: {}, 資料類型: {}, 清算日: {}",
							txnMaster.getStan(),
							txnDetail.getTransferKind(),
							txnDetail.getDataKind(),
							cleardate
						);
					return "0000";
				}
			} else {
				// 系統日 > TRADE_DATE => 此交易不做任何處理及異動, 需到營業日期再處理 
				logger.info("<{}> 此交易不做任何處理及異動, 需到營業日期再處理, 交易類型: {}, 資料類型: {}, 清算日: {}, 營業日={}",
						txnMaster.getStan(),
						txnDetail.getTransferKind(),
						txnDetail.getDataKind(),
						cleardate,
						tradeDateInt
					);
				throw new DelayedTreatmentFEDIException(new StringBuffer("此交易不做任何處理及異動, 需到營業日期再處理: 未換日 (系統日 [").append(todayInt).append("] > PARAMETER 的 TRADE_DATE [").append(tradeDateInt).append("]").toString());
			}
		}
		
		// 情況三：清算日大於系統日 (預約交易)
		else {
			logger.debug("<{}> 清算日 {} 大於系統日, 延後處理預約交易, 交易類型: {}, 資料類型: {}, 清算日: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind()
				);
			// A clearing date after today marks a scheduled transaction. It is delayed, not
			// failed, so no code is stored.
			throw new DelayedTreatmentFEDIException("此交易為預約交易.");
		}
	}
	
	/**
	 * 處理 001
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @param todayInt
	 * @param ediWorkTimeStartInt
	 * @param ediWorkTimeBufEndInt
	 * @param cleardate
	 * @param cleardateInt
	 * @return 驗證回覆代碼
	 * @throws FEDIException
	 */
	protected String verifyBankServiceNon24Hours_001(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt, int ediWorkTimeStartInt, int ediWorkTimeBufEndInt, String cleardate, int cleardateInt) throws FEDIException {
		// Kind 001 uses the shared date and time rules with the calendar check on.
		return verifyBankServiceNon24Hours_001002(options, txnMaster, txnDetail, todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt, cleardate, cleardateInt, true);
	}
	
	/**
	 * 處理 002
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @param todayInt
	 * @param ediWorkTimeStartInt
	 * @param ediWorkTimeBufEndInt
	 * @param cleardate
	 * @param cleardateInt
	 * @return 驗證回覆代碼
	 * @throws FEDIException
	 */
	protected String verifyBankServiceNon24Hours_002(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt, int ediWorkTimeStartInt, int ediWorkTimeBufEndInt, String cleardate, int cleardateInt) throws FEDIException {
		// Kind 002 follows exactly the same path as 001, including the calendar check.
		return verifyBankServiceNon24Hours_001002(options, txnMaster, txnDetail, todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt, cleardate, cleardateInt, true);
	}
	
	/**
	 * 處理 003 & 012
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @param todayInt
	 * @param ediWorkTimeStartInt
	 * @param ediWorkTimeBufEndInt
	 * @param cleardate
	 * @param cleardateInt
	 * @return
	 * @throws FEDIException
	 */
	protected String verifyBankServiceNon24Hours_003012(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt, int ediWorkTimeStartInt, int ediWorkTimeBufEndInt, String cleardate, int cleardateInt) throws FEDIException {
		/*
		 * 不檢查CALENDAR
		 * 依據營業時間:EDI_WORKTIME_START、EDI_WORKTIME_BUF_END檢查
		 * 若目前系統時間非於上面兩個參數所設定的區間，將會延遲處理該筆資料
		 */
		int time = Integer.parseInt(DateUtil.getNowHHmmss());
		// Ignores the clearing date, TRADE_DATE and the calendar. Only a current time inside the
		// inclusive window passes, and a time on either side delays the detail rather than failing
		// it.
		if (time < ediWorkTimeStartInt) {
			logger.info("<{}> 此交易不做任何處理及異動, 需到營業啟始時間再處理, 交易類型: {}, 資料類型: {}, 清算日: {}, EDI_WORKTIME_START: {}, 現在時間: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate(),
					ediWorkTimeStartInt,
					time
				);
			throw new DelayedTreatmentFEDIException("此交易不做任何處理及異動, 需到營業啟始時間再處理.");
		} else if (time > ediWorkTimeBufEndInt) {
			logger.info("<{}> 此交易不做任何處理及異動, 需到營業啟始時間再處理, 交易類型: {}, 資料類型: {}, 清算日: {}, EDI_WORKTIME_BUF_END: {}, 現在時間: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate(),
					ediWorkTimeBufEndInt,
					time
				);
			throw new DelayedTreatmentFEDIException("此交易不做任何處理及異動, 需到營業啟始時間再處理.");
		} else {
			logger.info("<{}> 此交易檢核通過, 交易類型: {}, 資料類型: {}, 清算日: {}",
					txnMaster.getStan(),
					txnDetail.getTransferKind(),
					txnDetail.getDataKind(),
					txnDetail.getCleardate()
				);
			return "0000";
		}
	}
	
	/**
	 * 處理 003
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @param todayInt
	 * @param ediWorkTimeStartInt
	 * @param ediWorkTimeBufEndInt
	 * @param cleardate
	 * @param cleardateInt
	 * @return 驗證回覆代碼
	 * @throws FEDIException
	 */
	protected String verifyBankServiceNon24Hours_003(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt, int ediWorkTimeStartInt, int ediWorkTimeBufEndInt, String cleardate, int cleardateInt) throws FEDIException {
		// Kind 003 uses the same clearing-date and TRADE_DATE rules as 001 and 002 but without the
		// calendar check, so a non-workday clearing date never yields "FD06".
		return verifyBankServiceNon24Hours_001002(options, txnMaster, txnDetail, todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt, cleardate, cleardateInt, false);
	}
	
	/**
	 * 處理 012
	 * @param options
	 * @param txnMaster
	 * @param txnDetail
	 * @param todayInt
	 * @param ediWorkTimeStartInt
	 * @param ediWorkTimeBufEndInt
	 * @param cleardate
	 * @param cleardateInt
	 * @return 驗證回覆代碼
	 * @throws FEDIException
	 */
	protected String verifyBankServiceNon24Hours_012(Map<String, Object> options, TxnMasterBean txnMaster, TxnDetailBean txnDetail, int todayInt, int ediWorkTimeStartInt, int ediWorkTimeBufEndInt, String cleardate, int cleardateInt) throws FEDIException {
		// Kind 012 follows the same path as 003: date and time rules without the calendar check.
		return verifyBankServiceNon24Hours_001002(options, txnMaster, txnDetail, todayInt, ediWorkTimeStartInt, ediWorkTimeBufEndInt, cleardate, cleardateInt, false);
	}
}
