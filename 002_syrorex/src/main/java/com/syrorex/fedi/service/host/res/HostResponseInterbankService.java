/*
 * Host-response handling for interbank transfers. The source master comes from
 * getTxnMasterNotOwenTxn, and the source detail is the 000160_I detail under the master's
 * masterUnitId. A host success adds one 080100_O detail; action C adds a 000170_O failure detail,
 * and action E only flags the master's download timeout. The stan state is chosen from the
 * master's merrcode, the host result and the action, and every host result is saved as a 2-000160
 * detail.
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

@DomainObject
@Service
public class HostResponseInterbankService extends HostResponseService {

	@Override
	@Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	protected TxnMasterBean querySourceTxnMasterBean(String ediId, String stan, String trandate, String orderbank, String pcode) {
		return super.getTxnMasterNotOwenTxn(ediId, stan, trandate, orderbank, pcode);
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	protected List<TxnDetailBean> processHostSuccess(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String filename) {
		// Sized for the single 080100_O detail this always returns.
		List<TxnDetailBean> list = new ArrayList<>(1);
		//新增CREEXT080100入帳通知明細資料
		logger.info("<{}> 新增CREEXT080100入帳通知明細資料至TxnDETAIL表格, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}", txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(), txn.getAmount(), txn.getClearamount(), txn.getFcaamount());
		TxnDetailBean newDetail = saveNewTxnDetail(false, txn, foundDetail, "080100_O", msgType, hostResult);
		list.add(newDetail);
		return list;
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	protected List<TxnDetailBean> processHostFail(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String action, String filename) {
		List<TxnDetailBean> list = new ArrayList<>(1);
		TxnDetailBean newDetail = null;
		// ‘C’ 付款失敗
		//新增FINPAY000170付款失敗通知
		if("C".equals(action)) {
			logger.info("<{}> 新增FINPAY000170付款失敗通知資料至TxnDETAIL表格, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}", txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(), txn.getAmount(), txn.getClearamount(), txn.getFcaamount());
			newDetail = saveNewTxnDetail(false, txn, foundDetail, "000170_O", msgType, hostResult);
		}
		//‘E’ 待處理（主機逾時）
		else if("E".equals(action)) {
			//更新TxnMASTER.DOWNLOADTIMEOUT = ‘Y’
			logger.info("<{}> 更新TxnMASTER.DOWNLOADTIMEOUT = ‘Y’: 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}", txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(), txn.getAmount(), txn.getClearamount(), txn.getFcaamount());
			txn.setDownloadtimeout("Y");
		}
		
		// Only action C sets newDetail, so E and any other action return an empty list.
		if(newDetail != null)
			list.add(newDetail);
		
		return list;
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	protected void processFee(TxnMasterBean txn, int fee, TxnDetailBean foundDetail) {		
		// Only wraps the inherited fee logic in the REQUIRED, READ_UNCOMMITTED transaction
		// settings.
		super.processFee(txn, fee, foundDetail);
	}
	
	@Override
	@Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	protected TxnDetailBean querySourceTxnDetail(TxnMasterBean txn) {
		TxnDetailBean foundDetail = null;
		
		//查詢Txn DETAIL資料：masterUnitId = TxnMASTER.MasterUnitId and dataKind = ‘000160_I’
		List<TxnDetailBean> list = txnDetailService.getTxnDetailByMasterUnitId(txn.getMasterUnitId());
		// There is no break: the last 000160_I detail in list order wins, and with none found the
		// method returns null.
		for (TxnDetailBean detail : list) {
			if("000160_I".equals(detail.getDataKind()))
				foundDetail = detail;
		}		
		
		return foundDetail;
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	protected void processTxnMasterStanState(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String action) {
		// Worked cases: merrcode 1234 with result 0000 gives REFUND_000160; merrcode 1234 with
		// result 9999 gives FAIL_REFUND_000160 under any action; merrcode 0000 with result 9999
		// gives TIMEOUT1 on E, FAIL_000170 on C and FAIL_REFUND_000160 on any other action; both
		// 0000 give OK_080100. A null merrcode or result counts as non-0000.
		if(!"0000".equals(txn.getMerrcode()) && "0000".equals(hostResult))
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_REFUND_000160);
		else if(!"0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) || "0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) && !"E".equals(action) && !"C".equals(action))
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_FAIL_REFUND_000160);
		else if("0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) && "E".equals(action))
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_TIMEOUT1);
		else if("0000".equals(txn.getMerrcode()) && "0000".equals(hostResult)) 
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_080100);
		else if("0000".equals(txn.getMerrcode()) && !"0000".equals(hostResult) && "C".equals(action))
			txn.setStanstate(TxnMasterBean.STANSTATE_HOST_FAIL_000170);
		else {
			logger.error(genStanStateCannotDetermineErrorMsg(txn, foundDetail, msgType, hostResult, action));
		}
		
	}

	@Override
	protected void processHostResult(TxnMasterBean txn, TxnDetailBean foundDetail, String msgType, String hostResult, String action, String filename, String fileContent, String merrocde) {
		// Unlike the refund variant, the host-result kind is fixed whatever the source detail's
		// kind, but foundDetail is still read for logging without a null check, so a found detail
		// is required.
		String dataKind = "2-000160";
		logger.info("<{}> 新增帳務主機結果至TxnDETAIL表, 交易類型: {}, 資料類型: {}, 清算日: {}, 交易金額: {}, 清算金額: {}, 手續費: {}", txn.getStan(), foundDetail.getTransferKind(), foundDetail.getDataKind(), txn.getCleardate(), txn.getAmount(), txn.getClearamount(), txn.getFcaamount());
		saveNewTxnDetail(true, txn, foundDetail, dataKind, msgType, hostResult, filename, fileContent, merrocde, true);		
	}	

}
