/*
 * Handles the host's reply to a withdraw–deposit transaction debited at this bank by changing the
 * TxnMasterBean passed in and writing TxnDetail rows. processFee derives the clearing amount from
 * the fee type. On failure, the action code decides between writing a failure notice row and
 * setting the download-timeout flag. On success, a debit notice and a credit notice row are always
 * written. processTxnMasterStanState turns merrcode, hostResult and action into a STANSTATE value.
 * querySourceTxnDetail locates the 020100_I detail that the other methods read for logging and for
 * building rows.
 */
package com.syrorex.fedi.service.host.res;

import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.service.host.HostResponseService;
import com.syrorex.stereotype.DomainObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 提款-自行扣款、存款回應訊息處理邏輯
 */
@DomainObject
@Service
public class HostResponseWithdrawSelfDepositSelfService extends HostResponseService {

	/**
	 * 處理手續費/清算金額
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	@Override
	protected void processFee(TxnMasterBean txn, int fee, TxnDetailBean foundDetail) {
		// The fee is stored on the master before the inherited fee step and the clearing
		// calculation below.
		txn.setFcaamount(fee);
		super.processFee(txn, fee, foundDetail);
		// Fee type 15 and any unmatched type clear the full amount. Type 13 subtracts the fee. For
		// example, amount 2000 with fee 10 under type 13 gives 1990.
		if ("15".equals(txn.getFcatype())) {
			txn.setClearamount(txn.getAmount());
		} else if ("13".equals(txn.getFcatype())) {
			long amount = 0;
			if(txn.getAmount() != 0) {
				amount = txn.getAmount();
			}
			// With a zero amount the result is minus the fee. For example, fee 10 gives -10.
			txn.setClearamount(amount - fee);
		} else {
			txn.setClearamount(txn.getAmount());
		}
		logger.info("<{}> 處理清算金額, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}", txn.getStan(),
		        foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(), txn.getAmount(),
		        txn.getClearamount());

	}
	
	/**
	 * 提款-自行扣款、存款回應訊息的資料處理 (主機回應結果[Table06]為失敗)
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	@Override
	protected List<TxnDetailBean> processHostFail(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType,
	        String hostResult, String action, String filename) {

		List<TxnDetailBean> list = new ArrayList<TxnDetailBean>(1);

		TxnDetailBean newDetail = null;
		// Action C produces a 110151_O failure row. Action E only sets downloadtimeout to Y. Any
		// other action yields an empty list and no change.
		if ("C".equals(action)) {
			logger.info("<{}> 新增BANSTA110151付款失敗通知資料至TxnDETAIL表格, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}",
			    txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(),
			    txn.getAmount(), txn.getClearamount(), txn.getFcaamount());

			// 新增BANSTA110151付款失敗通知資料至TxnDetail表格
			newDetail = saveNewTxnDetail(false, txn, foundDetail
			        , "110151_O", msgType, hostResult);
		} else if ("E".equals(action)) {
			logger.info("<{}> 更新TxnMASTER.DOWNLOADTIMEOUT = ‘Y’: 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}"
			        , txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(),
			    txn.getAmount(), txn.getClearamount(), txn.getFcaamount());
			txn.setDownloadtimeout("Y");
		}

		// The list holds at most one row, and only when action was C.
		if (newDetail != null) {
			list.add(newDetail);
		}

		return list;
	}
	
	/**
	 * 提款-自行扣款、存款回應訊息的資料處理 (主機回應結果[Table06]為成功)
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	@Override
	protected List<TxnDetailBean> processHostSuccess(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType,
	        String hostResult, String filename) {		
		// The capacity of 2 matches the fixed pair of rows built below.
		List<TxnDetailBean> list = new ArrayList<TxnDetailBean>(2);
		logger.info("<{}> 新增DEBADV050100扣帳成功通知資料至TxnDETAIL表格, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}",
		    txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(),
		    txn.getAmount(), txn.getClearamount(), txn.getFcaamount());

		// 新增DEBADV050100扣帳成功通知資料至TxnDetail表格
		TxnDetailBean newDetail1 = saveNewTxnDetail(false, txn, foundDetail
		        , "050100_O", msgType, hostResult);
		
		logger.info("<{}> 新增CREEXT080100入帳通知明細資料至TxnDETAIL表, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}",
		    txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(),
		    txn.getAmount(), txn.getClearamount(), txn.getFcaamount());

		// 組入帳通知明細資料
		TxnDetailBean newDetail2 = saveNewTxnDetail(false, txn, foundDetail
		        , "080100_O", msgType, hostResult);
		
		// The debit row comes before the credit row in the returned list.
		list.add(newDetail1);
		list.add(newDetail2);
		return list;
	}
	
	/**
	 * 更新TxnMaster.STANSTATE處理狀態
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	@Override
	protected void processTxnMasterStanState(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType,
	        String hostResult, String action) {

		// STANSTATE = 201:送house失敗 host成功
		if (!"0000".equals(txn.getMerrcode()) && "0000".equals(hostResult)) {
			// Checks run top to bottom. Any merrcode other than 0000, including null, is settled
			// here or in the next branch, before action is looked at.
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_REFUND);
		}
		// STANSTATE = 202:送house失敗 host失敗
		else if (!"0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult)
		        || "0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult)
		                && !"E".equals(action) && !"C".equals(action)) {
			// Because && binds tighter than ||, this means (both failed) or (merrcode 0000, host
			// failed, action neither E nor C). For example, merrcode 0000, hostResult 8888 and
			// action null fall here.
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_FAIL_REFUND);
		}
		// STANSTATE = 203:送house成功 host失敗(provider未通知業者)
		else if ("0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult)
		        && "E".equals(action)) {
			// This is a host failure with merrcode 0000 and action E. The matching fail path only
			// set the timeout flag and wrote no row.
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_TIMEOUT);
		}
		// STANSTATE = 116:provider已通知業者成功
		else if ("0000".equals(txn.getMerrcode()) && "0000".equals(hostResult)) {
			// rmtflag is not consulted here, so any success of both codes moves straight to the
			// 050100 state.
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_050100);
		}
		// STANSTATE = 103:送house成功 host失敗
		else if ("0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult)
		        && "C".equals(action)) {
			// Only action C can reach this branch, since E and every other action were captured
			// above.
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_FAIL_110151);
		}
		// 無法判斷狀態時記錄錯誤
		else {
			logger.error(super.genStanStateCannotDetermineErrorMsg(txn, foundDetail, msgType,
			        hostResult, action));
		}

	}
	
	/**
	 * 查詢原交易明細資料
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	@Override
	protected TxnDetailBean querySourceTxnDetail(TxnMasterBean txn) {
		
		TxnDetailBean foundDetail = null;

		List<TxnDetailBean> list = txnDetailService.getTxnDetailByMasterUnitId(txn.getMasterUnitId());
		for (TxnDetailBean detail : list) {
			// 取資料類型為020100_I的明細, 多筆時以最後一筆為準
			if ("020100_I".equals(detail.getDataKind())) {
				foundDetail = detail;
			}
		}
		// Stays null if none of the master unit's details has data kind 020100_I.
		return foundDetail;
	}
	
	/**
	 * 查詢自有原交易資料
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	@Override
	protected TxnMasterBean querySourceTxnMasterBean(String ediId, String stan, String trandate, String orderbank,
	        String pcode) {

		//查詢自有原交易
		return super.getTxnMasterOwenTxn(ediId, stan, trandate, orderbank, pcode);
	}

	/**
	 * 新增帳務主機結果至TxnDETAIL表
	 */
	@Override
	protected void processHostResult(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult,
	        String action, String filename, String fileContent, String merrocde) {
	    String dataKind = "2-020100";
	    logger.info("<{}> 新增帳務主機結果至TxnDETAIL表, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}",
	            txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(),
	            txn.getAmount(), txn.getClearamount(), txn.getFcaamount());
	    // Writes the host result row of kind "2-020100" through the longer overload, passing
	    // filename, fileContent and merrocde through unchanged.
	    super.saveNewTxnDetail(true, txn, foundDetail, dataKind, msgType, hostResult, filename, fileContent, merrocde, true);
	    
	}
}
