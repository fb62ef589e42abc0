/*
 * Host-response handling for refunds of interbank transfers. The source master is looked up
 * through getTxnMasterOwenTxn, and the source detail is picked by data kind: 020100_I when the
 * master's rmtflag is Y, otherwise 000180_I or 110171_I. A host success adds one 080150_O detail,
 * while a failure adds none and, on action E, only marks the master's download timeout. The stan
 * state is chosen per source kind from the master's merrcode, the host result and the action, and
 * the host result is saved as a detail whose kind is derived from the source kind.
 */
package com.syrorex.fedi.service.host.res;

import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.service.host.HostResponseService;
import com.syrorex.stereotype.DomainObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@DomainObject
@Service
public class HostResponseInterbankRefundService extends HostResponseService {

	@Override
	protected TxnMasterBean querySourceTxnMasterBean(String ediId, String stan, String trandate, String orderbank, String pcode) {
		return super.getTxnMasterOwenTxn(ediId, stan, trandate ,orderbank ,pcode);
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	protected List<TxnDetailBean> processHostSuccess(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String filename) {
		
		logger.info("<{}> 新增CREEXT080150付款指示退款通知資料至TxnDETAIL表格, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}", txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(), txn.getAmount(), txn.getClearamount(), txn.getFcaamount());
		
		List<TxnDetailBean> list = new ArrayList<>(1);
		//新增CREEXT080150付款指示退款通知資料
		TxnDetailBean newDetail = saveNewTxnDetail(false, txn, foundDetail, "080150_O", msgType, hostResult);
		// The returned list always holds exactly this one new detail.
		list.add(newDetail);
		
		return list;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	protected List<TxnDetailBean> processHostFail(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String action, String filename) {
		//‘E’待處理（主機逾時）
		logger.info("‘E’待處理（主機逾時）");
		// Other actions change nothing here, and the method returns an empty list in every case,
		// so a refund failure adds no detail.
		if("E".equals(action)) {
			//更新TxnMASTER.DOWNLOADTIMEOUT = ‘Y’
			logger.info("更新TxnMASTER.DOWNLOADTIMEOUT = ‘Y’");
			txn.setDownloadtimeout("Y");
		}
		return Collections.emptyList();
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	protected void processFee(TxnMasterBean txn, int fee, TxnDetailBean foundDetail) {	
		// Only wraps the inherited fee logic in the REQUIRED, READ_UNCOMMITTED transaction
		// settings.
		super.processFee(txn, fee, foundDetail);
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	protected TxnDetailBean querySourceTxnDetail(TxnMasterBean txn) {
		TxnDetailBean foundDetail = null;
		// rmtflag Y selects the 020100_I detail; any other value, null included, selects 000180_I
		// or 110171_I instead.
		if("Y".equals(txn.getRmtflag())) {
			//查詢Txn DETAIL資料：masterUnitId = TxnMASTER.MasterUnitId and dataKind = ‘020100_I’
			List<TxnDetailBean> list = txnDetailService.getTxnDetailByMasterUnitId( txn.getMasterUnitId());
			// There is no break, so when several details match, the last one in list order wins;
			// with no match the method returns null.
			for (TxnDetailBean detail : list) {
				if("020100_I".equals(detail.getDataKind())) {
					foundDetail = detail;
				}
			}		
		}
		
		else {		
			//查詢Txn DETAIL資料：masterUnitId = TxnMASTER.MasterUnitId and dataKind = ‘000180_I’ 或 ‘110171_I’
			List<TxnDetailBean> list = txnDetailService.getTxnDetailByMasterUnitId( txn.getMasterUnitId());
			for (TxnDetailBean detail : list) {
				if("000180_I".equals(detail.getDataKind()) || "110171_I".equals(detail.getDataKind())) {
					foundDetail = detail;
				}
			}
		}
		return foundDetail;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	protected void processTxnMasterStanState(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String action) {
		//找不到對應DETAIL時不處理 STANSTATE, 直接紀錄LOG 表示錯誤
		if(foundDetail == null) {
			logger.error(genStanStateCannotDetermineErrorMsg(txn, foundDetail, msgType, hostResult, action));
		}
		else {
			// Worked cases for 000180_I: merrcode 1234 with result 0000 gives REFUND_000180; any
			// non-0000 result without action E gives FAIL_REFUND_000180 whatever the merrcode;
			// merrcode 1234, result 9999 and action E give TIMEOUT2; merrcode and result both 0000
			// give OK_050100. A null merrcode or result counts as non-0000. Since the second test
			// already takes every non-0000 result without E, OK_080150 is reached only with
			// merrcode 0000, a non-0000 result and action E.
			if("000180_I".equals(foundDetail.getDataKind())) {
				if(!"0000".equals(txn.getMerrcode()) && "0000".equals(hostResult))
					txn.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_REFUND_000180);
				else if(!"0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) && !"E".equals(action) || "0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) && !"E".equals(action))
					txn.setStanstate(TxnMasterBean.STANSTATE_HOST_FAIL_REFUND_000180);
				else if(!"0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) && "E".equals(action))
					txn.setStanstate(TxnMasterBean.STANSTATE_HOST_TIMEOUT2);
				else if("0000".equals(txn.getMerrcode()) && "0000".equals(hostResult)) 
					txn.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_050100);
				else if("0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult))
					txn.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_080150);
				else {
					logger.error(genStanStateCannotDetermineErrorMsg(txn, foundDetail, msgType, hostResult, action));
				}				
			}
			else if("110171_I".equals(foundDetail.getDataKind())) {
				// Same pattern for 110171_I, ending in TIMEOUT3 and OK_080150; merrcode 0000 with
				// a non-0000 result and action E matches no branch and falls to the error log.
				if(!"0000".equals(txn.getMerrcode()) && "0000".equals(hostResult))
					txn.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_REFUND_110171);
				else if(!"0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) && !"E".equals(action) || "0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) && !"E".equals(action))
					txn.setStanstate(TxnMasterBean.STANSTATE_HOST_FAIL_REFUND_110171);
				else if(!"0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) && "E".equals(action))
					txn.setStanstate(TxnMasterBean.STANSTATE_HOST_TIMEOUT3);
				else if("0000".equals(txn.getMerrcode()) && "0000".equals(hostResult)) 
					txn.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_080150);
				else {
					logger.error(genStanStateCannotDetermineErrorMsg(txn, foundDetail, msgType, hostResult, action));
				}
				
			}
			else {
				// A 020100_I source, chosen when rmtflag is Y, has no stan-state rule here and is
				// only logged.
				logger.error(genStanStateCannotDetermineErrorMsg(txn, foundDetail, msgType, hostResult, action));
			}	
		}
	}

	@Override
	protected void processHostResult(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String action, String filename, String fileContent, String merrocde) {
		
		String dataKind = null;
		// foundDetail is read without a null check, so a found detail is required. The source kind
		// maps to a host-result kind, for example 110171_I to 2-110171.
		if("000180_I".equals(foundDetail.getDataKind()))
			dataKind = "2-000180";
		else if("110171_I".equals(foundDetail.getDataKind()))
			dataKind = "2-110171";
		else if("020100_I".equals(foundDetail.getDataKind()))
			dataKind = "2-020100";
		
		if(dataKind != null) {
			logger.info("<{}> 新增帳務主機結果至TxnDETAIL表, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}", txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(), txn.getAmount(), txn.getClearamount(), txn.getFcaamount());
			saveNewTxnDetail(true, txn, foundDetail, dataKind, msgType, hostResult, filename, fileContent, merrocde, true);
		}
		else {
			// Any other source kind is only logged and no host-result detail is written.
			logger.error("無法從原交易明細的 DataKind: "+foundDetail.getDataKind()+". 新增帳務主機結果至交易明細");
		}
		
	}
	
	/**
	 * The empty body replaces the inherited derrcode and derrmsg step, so for refunds this step
	 * does nothing.
	 */
	@Override
	protected void processTxnMasterDerrcodeDerrMsg(TxnMasterBean txn, TxnDetailBean foundDetail, String hostResult, String filenme, String refundRemittanceDefaultDerrcode) {
		
	}

}
