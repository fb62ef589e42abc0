/*
 * Processes a host's response to a payment transaction inside one read-committed transaction.
 * doService finds the source master record through a subclass hook and fails if there is none,
 * copies in the clearing date and remittance flag, then polls for the source detail, retrying on
 * null or on lock conflicts. With no detail, the master gets merrcode FP10 and is saved. Otherwise
 * subclasses handle the fee, the host success or failure, and a final result step, and return new
 * detail rows for doService to save. Every master write goes through updateTxnMaster, which asks
 * the subclass for the stan state, derives derrcode and derrmsg from TB_CODE entries, stamps the
 * state time and updates through the DAO.
 */
package com.syrorex.fedi.service.host;

import com.syrorex.fedi.FEDIRuntimeException;
import com.syrorex.fedi.bean.TbCodeBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.dao.TxnMasterDao;
import com.syrorex.fedi.service.TbCodeService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
abstract public class HostResponseService extends TxnMasterService {
	/**
	 * Number of extra attempts after the first, so the source detail is queried at most 101 times,
	 * whether the misses are nulls or lock failures.
	 */
	private static final int RETRY_LIMIT_FOR_SOURCE_TXNDETAIL = 100;
	
	public static final String MESSAGE_TYPE_WITHDRAW_SELF_DEPOSIT_SELF = "001";
	public static final String MESSAGE_TYPE_WITHDRAW_SELF_DEPOSIT_OTHER = "002";
	public static final String MESSAGE_TYPE_INTERBANK = "003";
	public static final String MESSAGE_TYPE_INTERBANK_REFUND = "012";
	
	/**
	 * Also the default merrcode for both the master and new detail rows.
	 */
	public static final String HOST_RESULT_SUCCEED = "0000";
	
	@Autowired
	protected TbCodeService tbCodeService;
	@Autowired
	protected TxnDetailService txnDetailService;
	
	public HostResponseService() {
		super();
	}

	@Transactional(propagation=Propagation.REQUIRED,isolation=Isolation.READ_COMMITTED)
	public void doService(String msgType, String vabid, String stan, String trandate, String bankId, String pcode, String hostResult, int fee, String cleardate, String rmtFlag, String filename, String fileContent, String refundRemittanceDefaultDerrcode) {
		logger.info("<{}> 處理主機回應, 交易類型: {}, pcode: {}, vabid: {}, 交易日: {}, 清算日: {}, bankId: {}, 主機回覆碼: {}, 手續費: {}, 轉通匯旗標: {}, 轉通匯預設DERRCODE: {} 檔案: {} [{}]", stan, msgType, pcode, vabid, trandate, cleardate, bankId, hostResult, fee, rmtFlag, refundRemittanceDefaultDerrcode, filename, fileContent);
		TxnDetailBean foundDetail = null;
		String action = null;
		String merrcode = HostResponseService.HOST_RESULT_SUCCEED;
		
		// A null result is fatal: the runtime exception below aborts the surrounding transaction.
		TxnMasterBean txn = querySourceTxnMasterBean(vabid, stan, trandate, bankId, pcode);

		if (txn == null) {
			logger.error("<{}> 找不到主交易紀錄(TxnMASTER), 交易類型: {}, vabid: {}, 交易日: {}, 清算日: {}, bankId: {}, 主機回覆碼: {}, 手續費: {}", stan, msgType, vabid, trandate, cleardate, bankId, hostResult, fee);
			throw new FEDIRuntimeException("Cannot find TxnMaster: vabid=" + vabid
					+ ", stan=" + stan
					+ ", trandate=" + trandate
					+ ", bankId=" + bankId
					+ ", pcode=" + pcode);
		}
		logger.info("<{}> 原付款指示交易內容, masterUnitId: {}, vabid: {}, 交易日: {}, 清算日: {}, 付款行(orderbank): {}, 收款行(benefbank): {}",		
				txn.getStan(), txn.getMasterUnitId(), vabid, txn.getTrandate(), txn.getCleardate(), txn.getOrderbank(), txn.getBenefbank());
		// The literal string "null" counts as an absent date, so the master's stored clearing date
		// is kept.
		if (cleardate == null || "null".equals(cleardate)) {
			logger.warn("<{}> 清算日期為空值: {}", txn.getStan(), txn.getCleardate());
		} else {
			// A seven-character value is read as an ROC-calendar date and converted by
			// DateUtil.RocDate2BcDate; any other length is stored unchanged.
			if (cleardate != null && cleardate.length() == 7) { // 民國年
				txn.setCleardate(DateUtil.RocDate2BcDate(cleardate));
			} else {
				txn.setCleardate(cleardate);
			}
			logger.info("<{}> 設定清算日期 (TXNMASTER.CLEARDATE): {}", txn.getStan(), txn.getCleardate());
		}
		
		// A null flag leaves the master's existing rmtflag untouched.
		if (rmtFlag != null) {
			txn.setRmtflag(rmtFlag);
		}
		
		int retryCount = 0;
		// The query runs back to back with no pause between attempts. Once the limit is reached,
		// the loop ends with foundDetail still null whether the last miss was a null or a
		// LockAcquisitionException.
		while (foundDetail == null) {
			try {
				foundDetail = querySourceTxnDetail(txn);
				if (foundDetail == null && retryCount < HostResponseService.RETRY_LIMIT_FOR_SOURCE_TXNDETAIL) {
					retryCount++;
					continue;
				}
				break;
			} catch (LockAcquisitionException e) {
				if (retryCount < HostResponseService.RETRY_LIMIT_FOR_SOURCE_TXNDETAIL) {
					retryCount++;
					continue;
				}
				break;
			}
		}
		
		// This empty list is replaced by whatever the success or failure hook returns.
		List<TxnDetailBean> list = new ArrayList<TxnDetailBean>(3);
		
		// With no detail, the subclass gets a null foundDetail and a null action in
		// processTxnMasterStanState, and no fee or result processing runs.
		if (foundDetail == null) {			
			txn.setMerrcode("FP10");
			logger.error("<{}> 找不到交易明細(TxnDetail), masterUnitId: {}, vabid: {}, 交易日: {}, 清算日: {}, 付款行(orderbank): {}, 收款行(benefbank): {}, merrcode: {}", txn.getStan(), txn.getMasterUnitId(), vabid, txn.getTrandate(), txn.getCleardate(),txn.getOrderbank(), txn.getBenefbank(), txn.getMerrcode());
			updateTxnMaster(txn, foundDetail, msgType, hostResult, action, filename, refundRemittanceDefaultDerrcode);
			return;
		} else {
			processFee(txn, fee, foundDetail);
			logger.info("<{}> 計算/取得清算金額, masterUnitId: {}, 清算金額: {}, 交易日: {}, 清算日: {}, rmtFlag: {}, fcaamount: {}", txn.getStan(), txn.getMasterUnitId(), txn.getClearamount(), txn.getTrandate(), txn.getCleardate(), txn.getRmtflag(), txn.getFcaamount());
			
			logger.info("<{}> 依據帳務主機處理, hostResult: {}, msgType: {}",txn.getStan(), hostResult, msgType);
			// A missing host result is treated as success. The warning logs the value after the
			// substitution.
			if (hostResult == null) {
				hostResult = HostResponseService.HOST_RESULT_SUCCEED;
				logger.warn("<{}> -2.DAT 的 hostResult 為空值[{}], 視為 0000", txn.getStan(), hostResult);
			}
			
			if ("0000".endsWith(hostResult)) {
				// The master is written here while action is still null. It is written again below
				// with action C and the final merrcode.
				updateTxnMaster(txn, foundDetail, msgType, hostResult, action, filename, refundRemittanceDefaultDerrcode);
				action = "C";
				list = processHostSuccess(txn, foundDetail, msgType, hostResult, filename);
			} else {
				// The action is the TB_CODE mapping of type HOST for this host result, and it is
				// passed to the failure hook.
				action = tbCodeService.getAction("HOST", hostResult);
				list = processHostFail(txn, foundDetail, msgType, hostResult, action, filename);	
				
				// Only action B (manual intervention, per the log) carries the host result into
				// merrcode. For every other action merrcode stays at the success code.
				if ("B".equals(action)) {
					txn.setMerrcode(hostResult);
					merrcode = hostResult;
					logger.info("<{}> action 為人工介入, 將 hostResult [{}] 寫入 TxnMaster.Merrcode [{}], action: {}", txn.getStan(), hostResult, txn.getMerrcode(), action);
				} else {
					if ("E666".equals(hostResult)) {
						merrcode = "0000";
					}
				}
			}		
			
			// Runs before the returned details are saved, so the hooks can still change them.
			processHostResult(txn, foundDetail, msgType, hostResult, action, filename, fileContent, merrcode);
		}
		
		// Details from the success or failure hook are expected to be unsaved and are persisted
		// only here.
		for (TxnDetailBean newDetail: list) {
			txnDetailService.saveTxnDetail(newDetail);
			logger.info("<{}> 新增交易明細: {}", txn.getStan(), ReflectionToStringBuilder.toString(newDetail, ToStringStyle.JSON_STYLE));
		}
		
		// This overwrites any merrcode set during processing, so the master ends with 0000 unless
		// the action was B.
		txn.setMerrcode(merrcode);
		
		updateTxnMaster(txn, foundDetail, msgType, hostResult, action, filename, refundRemittanceDefaultDerrcode);
		
		logger.info("<{}> 依據帳務主機處理結果處理, downloadtimeout: {}, stanstate: {}, merrcode: {}", txn.getStan(), txn.getDownloadtimeout(), txn.getStanstate(), txn.getMerrcode());		
	}

	@Transactional(propagation=Propagation.REQUIRED,isolation=Isolation.READ_UNCOMMITTED)
	protected void updateTxnMaster(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String action, String filename, String refundRemittanceDefaultDerrcode) {
		// The stan state is set before derrcode and derrmsg, and then both are persisted together
		// with the new state time.
		processTxnMasterStanState(txn, foundDetail, msgType, hostResult, action);
		processTxnMasterDerrcodeDerrMsg(txn, foundDetail, hostResult, filename, refundRemittanceDefaultDerrcode);
		
		txn.setStatedatetime(DateUtil.getNowYYYYMMDDHHMMSS());
		txnMasterDao.update(txn);
	}
	
	@Transactional(propagation=Propagation.REQUIRED,isolation=Isolation.READ_UNCOMMITTED)
	protected TxnDetailBean saveNewTxnDetail(boolean saveNow, TxnMasterBean txn, TxnDetailBean foundDetail, String dataKind, String msgType, String hostResult) {
		return saveNewTxnDetail(saveNow, txn, foundDetail, dataKind, msgType, hostResult, null, null, null, false);
	}
	
	/**
	 * Fills a 000170_O detail from the first 000160_I detail of the same master, copying agono,
	 * agodate and cleardate. A null or empty lookup marks the detail as error status 4 with
	 * merrcode A999. A null first element leaves the detail unchanged.
	 */
	protected void handle000170_O(TxnDetailBean detail_170) {
		List<TxnDetailBean> list_160 = txnDetailService.getTxnDetailByMasterUnitIdDataKind(detail_170.getMasterUnitId(), "000160_I");
		if (list_160 != null && list_160.size() > 0) {
			TxnDetailBean detail_160 = list_160.get(0);
			if (detail_160 != null) {
				if (logger.isDebugEnabled()) {
					logger.debug(ReflectionToStringBuilder.toString(detail_160, ToStringStyle.JSON_STYLE));
				}
				detail_170.setAgono(detail_160.getAgono());
				detail_170.setAgodate(detail_160.getAgodate());
				detail_170.setCleardate(detail_160.getCleardate());
				if (logger.isDebugEnabled()) {
					logger.debug(ReflectionToStringBuilder.toString(detail_170, ToStringStyle.JSON_STYLE));
				}
			}
		} else {
			detail_170.setProcStatus("4"); // 錯誤指示
			detail_170.setMerrcode("A999");
			logger.error("Cannot find "+ "000160_I"+" for "+"000170_O"+":"+ReflectionToStringBuilder.toString(detail_170, ToStringStyle.JSON_STYLE));
		}
	}

	/**
	 * @param genProcStatus - genProcStatus==false, use PROC_STATUS_PENDING
	 */
	protected TxnDetailBean saveNewTxnDetail(boolean saveNow, TxnMasterBean txn, TxnDetailBean foundDetail, String dataKind, String msgType, String hostResult, String filename, String fileContent, String merrcode, boolean genProcStatus) {
		if (filename != null) {
			logger.info("Saving Host Response TxnDetail for ".concat(filename));
		}
		TxnDetailBean newDetail = new TxnDetailBean();
    	newDetail.setVabId(txn.getVabId());
		newDetail.setStan(txn.getStan()); 
		newDetail.setPcode("0001"); // 主機
		newDetail.setDataKind(dataKind);
		newDetail.setResultCode(hostResult);
		newDetail.setTransferKind(msgType); // 跟原來的 DETAIL 是相同交易類型
		newDetail.setMasterUnitId(txn.getMasterUnitId()); 
		newDetail.setTranDate(txn.getTrandate());
		newDetail.setArriDate(DateUtil.getNowYYYYMMDDHHMMSS());
		newDetail.setProcessDateTime(DateUtil.getNowYYYYMMDDHHMMSS());
		newDetail.setPaydate(txn.getPaydate());
		newDetail.setCleardate(txn.getCleardate());
		newDetail.setOrderbank(txn.getOrderbank());
		newDetail.setFileName(filename);
		newDetail.setFileContent(fileContent);
		
		newDetail.setMasterUnitId(txn.getMasterUnitId());
		newDetail.setFunctype("9"); // 正向
		if (merrcode == null) {
			merrcode = HOST_RESULT_SUCCEED;
		}
		newDetail.setMerrcode(merrcode);
		newDetail.setMerrmsg(null);
		String procStatus = null;
		if (genProcStatus) {
			procStatus = "3";
		} else {
			logger.info("PROCESS_STATUS_PENDING");
			procStatus = "1";
		}
		newDetail.setProcStatus(procStatus);
		
		// Runs before any save, so a saved 000170_O row already holds the copied 000160_I values
		// or the error marks.
		if ("000170_O".equals(dataKind)) {
			handle000170_O(newDetail);
		}
		
		if (saveNow) {
			txnDetailService.saveTxnDetail(newDetail);
			logger.info("Added new TxnDetail: "+ReflectionToStringBuilder.toString(newDetail, ToStringStyle.JSON_STYLE));
		}
		
		return newDetail;
	}
	
	/**
	 * Builds a diagnostic message from the message type, the master's current merrcode, the host
	 * result, the action and the source detail's data kind. It notes when there is no source
	 * detail.
	 */
	protected String genStanStateCannotDetermineErrorMsg(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult,
			String action) {		
		StringBuilder error = new StringBuilder("Cannot determine stanState, Unexpected $sMsgType=").append(msgType)
		.append(", $sMERRCODE=").append(txn.getMerrcode())
		.append(", $sHostResult=").append(hostResult)
		.append(", action=").append(action);
		
		if (foundDetail != null) {
			error.append(", Orginal TxnDETAIL.DataKind=").append(foundDetail.getDataKind());
		} else {
			error.append(", Orginal TxnDETAIL not found!");
		}
		return error.toString();
	}
	
	/**
	 * Called repeatedly by the retry loop. A null return or a LockAcquisitionException both cause
	 * another attempt.
	 */
	abstract protected TxnDetailBean querySourceTxnDetail(TxnMasterBean txn);
	/**
	 * A null return makes doService throw FEDIRuntimeException.
	 */
	abstract protected TxnMasterBean querySourceTxnMasterBean(String vabid, String stan, String trandate, String bankId, String pcode);
	
	/**
	 * The base version only logs the fee inputs and leaves txn unchanged. It is called only when a
	 * source detail exists, so foundDetail is non-null here.
	 */
	protected void processFee(TxnMasterBean txn, int fee, TxnDetailBean foundDetail) {			
		logger.info("<{}> 處理手續費, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, Fcatype: {}, 主機手續費: {}, Fcaamount: {}", txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(), txn.getAmount(), txn.getFcatype(), fee, txn.getFcaamount());			
	}
	
	/**
	 * The returned details are saved by doService after processHostResult runs.
	 */
	abstract protected List<TxnDetailBean> processHostSuccess(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String filename);
	
	abstract protected List<TxnDetailBean> processHostFail(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String action, String filename);

	/**
	 * Called by updateTxnMaster on every master write, including the no-detail path where
	 * foundDetail and action are null.
	 */
	abstract protected void processTxnMasterStanState(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult,
			String action);
	
	/**
	 * Hook applied before the TB_CODE lookups in processTxnMasterDerrcodeDerrMsg. The base version
	 * returns its input.
	 */
	protected String convertHostResult(String hostResult) {
		return hostResult;
	}
	
	/**
	 * On success, derrcode is set only for file -3.DAT when a default refund code is given, using
	 * the RT entry. On failure, the HOST entry's EDI code becomes derrcode only when its action is
	 * C, and a null action counts as B. Example: result X maps to action C, EDI code E, with a
	 * null name, giving derrcode E and derrmsg A21.
	 */
	protected void processTxnMasterDerrcodeDerrMsg(TxnMasterBean txn, TxnDetailBean foundDetail, String hostResult, String filename, String refundRemittanceDefaultDerrcode) {
		String convertedHostResult = convertHostResult(hostResult);		
		TbCodeBean tbCode = null;
		if (convertedHostResult == null) {
			logger.error("hostResult is null!");
		} else if (HostResponseService.HOST_RESULT_SUCCEED.equals(convertedHostResult)) {
			if (refundRemittanceDefaultDerrcode != null && "-3.DAT".equals(filename)) {
				txn.setDerrcode(refundRemittanceDefaultDerrcode);
				if (logger.isDebugEnabled()) {
					logger.debug("After TxnMasterBean.setDerrcode: "+ReflectionToStringBuilder.toString(txn, ToStringStyle.JSON_STYLE));
				}
				tbCode = tbCodeService.getTbCode("RT", refundRemittanceDefaultDerrcode);
			}
		} else {
			tbCode = tbCodeService.getTbCode("HOST", convertedHostResult);
			if (tbCode != null) {
				String action = tbCode.getAction();
				if (action == null) {
					action = "B"; // default action
				}
				if ("C".equals(action)) {
					txn.setDerrcode(tbCode.getEdiCode());					
					
					if (logger.isDebugEnabled()) {
						logger.debug("After TxnMasterBean.setDerrcode: "+ReflectionToStringBuilder.toString(txn, ToStringStyle.JSON_STYLE));
					}
				} else {
					logger.info("<{}> action!= C, Derrcode will be null!: {}", txn.getStan(), ReflectionToStringBuilder.toString(txn, ToStringStyle.JSON_STYLE));
				}
			} else {
				logger.error("<{}> TB_CODE not found, codeType: {}, codeId: {}", txn.getStan(), "HOST", convertedHostResult);
			}
		}		
		// This checks the master's derrcode as it stands, so a value set before this call also
		// gets a message. The HOST entry is reused when present, otherwise the RT entry for the
		// given code or RT01 is used.
		if (txn.getDerrcode() != null) {
			if (refundRemittanceDefaultDerrcode == null) {
				refundRemittanceDefaultDerrcode = "RT01"; // default
			}
			if (tbCode == null) {
				tbCode = tbCodeService.getTbCode("RT", refundRemittanceDefaultDerrcode);
			}
			if (tbCode == null) {
				logger.error("<{}> TB_CODE not found, codeType: {}, codeId: {}", txn.getStan(), "RT", refundRemittanceDefaultDerrcode);
				txn.setDerrmsg("A21"); // default message
			} else {
				if (tbCode.getCodeName() != null) {
					txn.setDerrmsg(tbCode.getCodeName());
				} else {
					txn.setDerrmsg("A21"); // default message
				}
			}
		}
	}
	
	/**
	 * Exposes the inherited DAO used by updateTxnMaster.
	 */
	protected TxnMasterDao getTxnMasterDao() {
		return txnMasterDao;
	}

	/**
	 * Final subclass step, run after the success or failure hook. The merrcode passed in is the
	 * one doService writes to the master afterwards.
	 */
	abstract protected void processHostResult(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType,
			String hostResult, String action, String filename, String fileContent, String merrcode);	
}
