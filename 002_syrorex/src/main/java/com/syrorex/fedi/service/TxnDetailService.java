/*
 * Provides a Spring service layer over TxnDetailDao for transaction-detail records. Read methods
 * pass ids and keys straight to DAO queries, most in read-only READ_UNCOMMITTED transactions, so
 * they can see rows that other transactions have not yet committed. Writes use REQUIRED
 * propagation, so they join a caller's open transaction or start one. Single-row status updates
 * check the affected-row count and throw FEDIRuntimeException on zero, while file-content and bulk
 * updates return the count to the caller. The copy methods clone an existing detail, give it a new
 * key, stamp it, insert it as a new row, and link it back to its source through oriDetailUnitId.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.FEDIRuntimeException;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.dao.TxnDetailDao;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TxnDetailService extends BaseService {

    /**
     * Every method here reaches this DAO, either directly or through another method of this class.
     */
    @Autowired
    protected TxnDetailDao txnDetailDao;

    @Autowired
    protected TxnMasterService txnMasterService;
    
    /**
     * Loads the row whose primary key is detailUnitId through the DAO's generic getObject and
     * casts the result to TxnDetailBean; only detailUnitId is passed to the DAO.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public TxnDetailBean getTxnDetail(TxnDetailBean txnDetailBean, String detailUnitId) {    	
		return (TxnDetailBean) txnDetailDao.getObject(TxnDetailBean.class, detailUnitId);
	}
	/**
	 * Does the same primary-key lookup as the overload above, without the bean argument.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetail( String detailUnitId) {		
		return (TxnDetailBean) txnDetailDao.getObject(TxnDetailBean.class, detailUnitId);
	}    

	/**
	 * Does the same primary-key lookup, but under READ_COMMITTED, so rows written by other
	 * transactions are seen only after those transactions commit.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_COMMITTED)
	public TxnDetailBean getLockedTxnDetail(String detailUnitId) {		
		return (TxnDetailBean) txnDetailDao.getObject(TxnDetailBean.class, detailUnitId);
	}   	

	/**
	 * Finds a detail by control number alone; the DAO query decides which row is returned if
	 * several match.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByCtrl(String ctrlno) {    	
		return txnDetailDao.getTxnDetailByCtrl(ctrlno);
	}	

	/**
	 * Narrows the control-number lookup with stan, sender id and sender qualifier, all passed to
	 * the DAO unchanged.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)	
	public TxnDetailBean getTxnDetailByCtrl(String ctrlno, String stan, 
			String sendId, String sendQual) {		
		return txnDetailDao.getTxnDetailByCtrl(ctrlno, stan, sendId, sendQual);
	}

	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByInchgUnitId(String inchgUnitId) {    	
		return txnDetailDao.getTxnDetailByInchgUnitId(inchgUnitId);
	}


	/**
	 * Passes the field-to-value map to the DAO unchanged; the DAO decides how its keys become
	 * query conditions.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMultiRestriction(Map<String, String> fieldsMap) {    	
		return txnDetailDao.getTxnDetailByMultiRestriction(fieldsMap);
	}
	
	/**
	 * Looks up a detail by bgmno and bgmdate through a dedicated DAO query.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailFor110171( String bgmno, String bgmdate) {    	
		return txnDetailDao.getTxnDetailFor110171(bgmno, bgmdate);
	}

    /**
     * Saves or updates the whole list in a single DAO call; an empty list leaves nothing to write.
     */
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void saveOrUpdateAllTxnDetail(List<TxnDetailBean> detailList) {
		txnDetailDao.saveOrUpdateAll(detailList);
	}	
	
	/**
	 * Saves each bean in turn through saveOrUpdateTxnDetail on this, so all items share one
	 * transaction, and an unchecked exception on any item rolls back the items already written.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void saveOrUpdateAllTxnDetail(List<TxnDetailBean> detailList, boolean syncTxnMaster) {
		for(TxnDetailBean txnDetail: detailList){			
			saveOrUpdateTxnDetail(txnDetail, syncTxnMaster);
		}
	}

	/**
	 * The DAO's saveOrUpdate chooses between insert and update for the bean.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void saveOrUpdateTxnDetail(TxnDetailBean txnDetail) {
		txnDetailDao.saveOrUpdate(txnDetail);
	}	

	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void saveOrUpdateTxnDetail(TxnDetailBean txnDetail, boolean syncTxnMaster) {
		txnDetailDao.saveOrUpdate(txnDetail);
	}	
	
	/**
	 * Delegates to the two-argument overload with false, so both overloads end in the same DAO
	 * insert.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void saveTxnDetail(TxnDetailBean txnDetail) {		
		saveTxnDetail(txnDetail, false);
	}
	
	/**
	 * Always inserts through the DAO's save, never updates, so a bean whose key already exists is
	 * left to the DAO and database to reject.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void saveTxnDetail(TxnDetailBean txnDetail, boolean syncTxnMaster) {
		txnDetailDao.save(txnDetail);
	}

	/**
	 * Clones TDB into a new row with a new key, dataKind and procStatus, and returns the new bean,
	 * leaving TDB itself unchanged.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public TxnDetailBean copyTxDeatailAndSetNewDataKindProcStatus(TxnDetailBean TDB, String detailUnitId2, String datakind, String procstatus) {	
		
		// A fresh bean is used so that the new row never shares identity with the source bean
		// passed in.
		TxnDetailBean TDB2 = new TxnDetailBean();
		try {
			// BeanUtils takes the destination first; the copy must come before the setters below,
			// or it would overwrite the values they set.
			org.apache.commons.beanutils.BeanUtils.copyProperties(TDB2, TDB);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Records the source key before the clone is re-keyed; for example, a source "D1" copied
		// with detailUnitId2 "D2" gives a new row "D2" whose oriDetailUnitId is "D1".
		TDB2.setOriDetailUnitId(TDB.getDetailUnitId());
		TDB2.setDetailUnitId(detailUnitId2);
		TDB2.setDataKind(datakind);
		TDB2.setProcStatus(procstatus);
		// The processing time is replaced with the current time, so the clone does not keep the
		// source's timestamp.
		TDB2.setProcessDateTime(DateUtil.getNowYYYYMMDDHHMMSS());
		// Calls saveTxnDetail on this, so the insert runs in this method's transaction, and a
		// failed insert rolls back with whatever the caller wrote in it.
		saveTxnDetail(TDB2);
		return TDB2;
	}
	/**
	 * Uses the same clone-and-insert steps, but sets procStatus and arriDate instead of dataKind,
	 * and returns nothing.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void copyTxDeatailAndSetNewProcStatusArriDate(TxnDetailBean TDB, String detailUnitId2,  String procstatus, String arriDate) {	
		TxnDetailBean TDB2 = new TxnDetailBean();
		try {
			org.apache.commons.beanutils.BeanUtils.copyProperties(TDB2, TDB);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		TDB2.setOriDetailUnitId(TDB.getDetailUnitId());
		TDB2.setDetailUnitId(detailUnitId2);
		TDB2.setArriDate(arriDate);
		TDB2.setProcStatus(procstatus);
		TDB2.setProcessDateTime(DateUtil.getNowYYYYMMDDHHMMSS());
		saveTxnDetail(TDB2);
	}
	
	
	/**
	 * Uses the same clone-and-insert steps, and also writes merrcode and merrmsg onto the copy, so
	 * the new row carries that error code and message while the source row keeps its own.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void copyTxDeatailAndSetNewDataKindProcStatus(TxnDetailBean TDB, String detailUnitId2, 
			String datakind, String procstatus, String merrcode, String merrmsg) {	
		
		TxnDetailBean TDB2 = new TxnDetailBean();
		try {
			org.apache.commons.beanutils.BeanUtils.copyProperties(TDB2, TDB);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		TDB2.setOriDetailUnitId(TDB.getDetailUnitId());
		TDB2.setMerrcode(merrcode);
		TDB2.setMerrmsg(merrmsg);
		TDB2.setDetailUnitId(detailUnitId2);
		TDB2.setDataKind(datakind);
		TDB2.setProcStatus(procstatus);
		TDB2.setProcessDateTime(DateUtil.getNowYYYYMMDDHHMMSS());
		saveTxnDetail(TDB2);
	}
	
	
	/**
	 * Lookup by unitId through a dedicated DAO query.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean queryTxnDetailBeanByUnitId(String unitId) {    	
		return txnDetailDao.queryTxnDetailByUnitId(unitId);
	}
	/**
	 * Each of the following lookups by master unit id uses its own DAO query and returns a single
	 * bean; their selection rules are set in the DAO.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdForHostRequest(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdForHostRequest(masterUnitId);
	}
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdForFinPayResign(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdForFinPayResign(masterUnitId);
	}
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByIctNoForAutackForResign(String ictNo) {    	
		return txnDetailDao.getTxnDetailByIctNoForAutackForResign(ictNo);
	}
	
	
//	BankReVerify
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdForBankReVerify(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdForBankReVerify(masterUnitId);
	}
	
//	CancelAdvanced
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdForCancelAdvanced(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdForCancelAdvanced(masterUnitId);
	}
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdForReSendCopy(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdForReSendCopy(masterUnitId);
	}
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdForReProcess(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdForReProcess(masterUnitId);
	}
	
//	ReSendNotification
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdForReSendNotification(String masterUnitId, String dataKind) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdForReSendNotification(masterUnitId, dataKind);
	}
	
	/**
	 * Returns every detail of the master with the given dataKind as a list, in the order the DAO
	 * returns them; unlike its neighbours, this method does not run read-only.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public List<TxnDetailBean> getTxnDetailByMasterUnitIdDataKind(String masterUnitId, String dataKind) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdDataKind(masterUnitId, dataKind);
	}
	
	

	/**
	 * Does the same getObject primary-key lookup as getTxnDetail, but in a transaction that is not
	 * read-only.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByDetailUnitId(String detailUnitId) {    	
		return (TxnDetailBean) txnDetailDao.getObject(TxnDetailBean.class,detailUnitId);
	}

	/**
	 * Updates the status through a single DAO statement and treats zero affected rows as a missing
	 * record. For example, an unknown id "X" with status "Y" yields "Cannot find TxnDetail [X] for
	 * change ProcStatus to Y", and the unchecked exception rolls back the caller's transaction.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void updateProcStatus(String detailUnitId, String procStatus) {
		int updateCount = txnDetailDao.updateProcStatus(detailUnitId, procStatus);
		
		//fail to update:
		if(updateCount < 1){
			throw new FEDIRuntimeException("Cannot find TxnDetail [" + 
					detailUnitId + "] for change ProcStatus to " + procStatus);
		}
	}

	/**
	 * Applies the same check as the two-argument version, and also writes merrcode in the same
	 * statement.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void updateProcStatus(String detailUnitId, String procStatus, String merrcode) {
		int updateCount = txnDetailDao.updateProcStatus(detailUnitId, procStatus, merrcode);
		
		//fail to update:
		if(updateCount < 1){
			throw new FEDIRuntimeException("Cannot find TxnDetail [" + 
					detailUnitId + "] for change ProcStatus to " + procStatus);
		}
	}
	
	
	/**
	 * Sets procStatus to "H" and the file name in one DAO statement, with the same zero-row check.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void transitProcStatusToHostRequest(String detailUnitId, String fileName) {
		int updateCount = txnDetailDao.updateProcStatusFilename(detailUnitId, "H", fileName);
		
		//fail to update:
		if(updateCount < 1){
			throw new FEDIRuntimeException("Cannot find TxnDetail [" + 
					detailUnitId + "] for change ProcStatus to " + "H");
		}
	}	
	
	/**
	 * Both of these helpers fix the status code and rely on transitProcStatus for the zero-row
	 * check.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void transitProcStatusToHostRequestProcessing(String detailUnitId) {
		transitProcStatus(detailUnitId, "2");		
	}
	
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void transitProcStatusToHostRequestPending(String detailUnitId) {		
		transitProcStatus(detailUnitId, "1");	
	}
	
	/**
	 * Applies the same update-and-check as updateProcStatus; this method is the shared path for
	 * the fixed-code transitions above.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void transitProcStatus(String detailUnitId, String procStatus) {
		int updateCount = txnDetailDao.updateProcStatus(detailUnitId, procStatus);		
		//fail to update:
		if(updateCount < 1){
			throw new FEDIRuntimeException("Cannot find TxnDetail [" + 
					detailUnitId + "] for change ProcStatus to " + procStatus);
		}		
	}
	
	/**
	 * Updates the whole bean through the DAO; this method does not check whether the row exists.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void updateTxnDetail(TxnDetailBean txnDetail) {
		txnDetailDao.update(txnDetail);
	}
	
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void updateTxnDetail(TxnDetailBean txnDetail, boolean syncTxnMaster) {
		txnDetailDao.update(txnDetail);
	}
	
	/**
	 * Unlike the status updates, this method only logs when no row is updated and returns the
	 * count, so a caller must test for 0 itself.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public int updateFileContent(String detailUnitId, String fileContent) {
		int updateCount = txnDetailDao.updateFileContent(detailUnitId, fileContent);
		
		//fail to update:
		if(updateCount < 1){
			logger.error("Cannot update the fileConent of TxnDetail [" + detailUnitId + "]");			
		}
		return updateCount;
	}
	
	
	/**
	 * Returns the number of rows the DAO changed for the file name, unchecked; zero is left for
	 * the caller to handle.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateInchgUnitIdByFilename(String filename, String inchgUnitId) {
		return txnDetailDao.updateInchgUnitIdByFilename(filename, inchgUnitId);
	}
	
	
	
	/**
	 * Writes the file content and procStatus in one statement, logs on zero rows, and returns the
	 * count without throwing.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateFileContent(String detailUnitId, String fileContent, String procStatus) {
		int updateCount = txnDetailDao.updateFileContentProcStatus(detailUnitId, fileContent, procStatus);
		
		//fail to update:
		if(updateCount < 1){
			logger.error("Cannot update the fileConent of TxnDetail [" + detailUnitId + "]");			
		}
		return updateCount;
	}
	
	/**
	 * Writes file name, content, procStatus and hostResult together; on zero rows, every argument
	 * is logged through placeholders before the count is returned.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateFileContent(String detailUnitId, String fileName, String fileContent, 
								String procStatus, String hostResult) {
		int updateCount = txnDetailDao.updateFileContent(detailUnitId, fileName, fileContent, procStatus, hostResult);
		
		//fail to update:
		if(updateCount < 1){
			logger.error("Cannot update the the TxnDetail by using detailUnitId={}, fileName={}, " +
							"fileContent={}, procStatus={}, hostResult={}",
							detailUnitId, fileName, fileContent, procStatus, hostResult);
		}
		
		return updateCount;
	}
	
	
	/**
	 * Lookups by master unit id through dedicated DAO queries, returning one bean each.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdFor050100and110151(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdFor050100and110151(masterUnitId);
	}
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdFor020100_O(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdFor020100_O(masterUnitId);
	}
	
	/**
	 * The bean and id variants use separate DAO queries that pick a minimum by master unit id and
	 * dataKind; what "minimum" orders by is set in the DAO.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getMinTxnDetailByMasterUnitIdAndDatakind(String masterUnitId, String dataKind) {    	
		return txnDetailDao.getMinTxnDetailByMasterUnitIdAndDatakind(masterUnitId, dataKind);
	}
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public String getMinDetailUnitIdByMasterUnitIdAndDatakind(String masterUnitId, String dataKind) {    	
		return txnDetailDao.getMinDetailUnitIdByMasterUnitIdAndDatakind(masterUnitId, dataKind);
	}
	
	/**
	 * The second of these list lookups differs only in its DAO query, which its name ties to
	 * ascending detailUnitId.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public List<TxnDetailBean> getTxnDetailByMasterUnitId(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitId(masterUnitId);
	}
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public List<TxnDetailBean> getTxnDetailByMasterUnitIdAscDetailUnitId(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdAscDetailUnitId(masterUnitId);
	}



	/**
	 * Returns the master's details as a list from a dedicated DAO query.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public List<TxnDetailBean> getTxnDetailByMasterUnitIdForInchg(String masterUnitId) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdForInchg(masterUnitId);
	}

	
	/**
	 * Returns a row count, so 0 can serve as an existence test for a detail unit id.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public int getCntByDetailUnitId(String detailUnitId) {    	
		return txnDetailDao.getCntByDetailUnitId(detailUnitId);
	}
	
	/**
	 * The two overloads count rows by different keys, either vabId, stan and tranDate or the
	 * master unit id, each together with dataKind.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public int getCnt4RevisePending(String vabId, String stan, String tranDate, String dataKind) {
	    	
		return txnDetailDao.getCnt4RevisePending(vabId, stan, tranDate, dataKind);
	}
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public int getCnt4RevisePending(String masterUnitId, String dataKind) {
	    	
		return txnDetailDao.getCnt4RevisePending(masterUnitId, dataKind);
	}
	
	
	/**
	 * Passes two dataKind values to the DAO alongside the master unit id.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailByMasterUnitIdForNewSendNotification(String masterUnitId, String dataKind1, String dataKind2) {    	
		return txnDetailDao.getTxnDetailByMasterUnitIdForNewSendNotification(masterUnitId, dataKind1, dataKind2);
	}
	/**
	 * Fetches by detail unit id through a dedicated DAO query rather than the generic getObject
	 * used above.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnDetailBean getTxnDetailById(String detailUnitId) {    	
		return txnDetailDao.getTxnDetailById(detailUnitId);
	}
	

	/**
	 * Bulk status update scoped by master id and dataKind; the affected-row count is returned
	 * unchecked, so zero is not an error here.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateProcStatusByMasterId(String masterUnitId, String procStatus, String dataKind) {
		return txnDetailDao.updateProcStatusByMasterId(masterUnitId, procStatus, dataKind);
	}
	
	
	/**
	 * Performs the same bulk update as above, scoped by inchgUnitId instead of master id.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateProcStatusByInchgUnitId(String inchgUnitId, String procStatus, String dataKind) {
		return txnDetailDao.updateProcStatusByInchgUnitId(inchgUnitId, procStatus, dataKind);
	}
	
	
	/**
	 * Although this is the detail service, this lookup returns a TxnMasterBean that the detail DAO
	 * finds by vabId, stan, tranDate and orderbank.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public TxnMasterBean getTxnMasterBean(String vabId, String stan, String tranDate, String orderbank) {      
        return txnDetailDao.getTxnMasterBean(vabId, stan, tranDate, orderbank);
	}
	
	/**
	 * Returns the error result code string the DAO finds for the master unit id.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public String getErrResultCodeByMasterUnitId(String masterUnitId) {
		
		return txnDetailDao.getErrResultCodeByMasterUnitId(masterUnitId);
	}
	
}
