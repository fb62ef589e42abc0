/*
 * Reads and writes AUTACK transaction records through TxnAutackDao. Queries select by sender id
 * and qualifier, optionally with hash type and processing status, and other lookups use unit ids,
 * a map of field restrictions, or a date and status window with sort options. Writes insert,
 * update, save-or-update, or change status columns by unit id. copyAutack builds on saveTxnAutack
 * to store a copy of a record under a new unit id, and executeNativeSql runs arbitrary SQL at
 * read-committed isolation.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.TxnAutackBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.dao.TxnAutackDao;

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
public class TxnAutackService extends BaseService {
    
	
	@Autowired
    protected TxnAutackDao txnAutackDao;

	@Transactional(propagation=Propagation.REQUIRED, readOnly=true, 
	        isolation=Isolation.READ_UNCOMMITTED)
	public List<TxnAutackBean> getTxnAutack99BySendIdSendQual(final String sendId,
            final String sendQual) {
	    return txnAutackDao.getTxnAutack99BySendIdSendQual(sendId, sendQual);
	}

	
    @Transactional(propagation=Propagation.REQUIRED, readOnly=true, 
            isolation=Isolation.READ_UNCOMMITTED)
    public List<TxnAutackBean> getTxnAutack99BySendIdSendQualHashType(final String sendId,
            final String sendQual,
            String hashType,
            String procStatus) {
        return txnAutackDao.getTxnAutack99BySendIdSendQualHashType(sendId, sendQual, hashType,procStatus);
    }
	
	/**
	 * Update, or insert, the given autack records.
	 * 
	 * @param autackList
	 */
	@Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	public void saveOrUpdateAllTxnAutack(List<TxnAutackBean> autackList) {
		txnAutackDao.saveOrUpdateAll(autackList);
	}
	
	/**
	 * Update existing or insert one autack record.
	 * 
	 * @param txnAutack
	 */
	@Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	public void saveOrUpdateTxnAutack(TxnAutackBean txnAutack) {
        txnAutackDao.saveOrUpdate(txnAutack);		
	}

	/**
	 * Insert one autack record.
	 * 
	 * @param txnAutack
	 */
    @Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	public void saveTxnAutack(TxnAutackBean txnAutack) {
		txnAutackDao.save(txnAutack);
	}
	
    /**
     * The read-only flag is set, and propagation keeps Spring's default of REQUIRED.
     */
    @Transactional(readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
	public TxnAutackBean getTxnAutackByMultiRestriction(Map<String, String> fieldsMap) {
		return txnAutackDao.getTxnAutackByMultiRestriction(fieldsMap);
	}

    @Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	public void updateTxnAutack(TxnAutackBean TAB) {
		txnAutackDao.update(TAB);
	}
    
    @Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
    public int updateAutackProcStatus(String autackUnitId, String procStatus) {
        // Returns the int that the DAO reports for the status update.
        return txnAutackDao.updateAutackProcStatus(autackUnitId, procStatus);
    }
    
    @Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
    public int updateAutackProcStatusSecStatus(String autackUnitId, String procStatus, String secStatus) {
        return txnAutackDao.updateAutackProcStatusSecStatus(autackUnitId, procStatus, secStatus);
    }

    @Transactional(propagation=Propagation.REQUIRED, readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
	public List<TxnAutackBean> getTxnAutackByAutackUnitIdList(List<String> autackUnitIdList) {
		return txnAutackDao.getTxnAutackByAutackUnitIdList(autackUnitIdList);
	}
	
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
    public TxnAutackBean getAutackBean(String autackUnitId) {
		return txnAutackDao.getAutackBean(autackUnitId);
	}
	
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
	public List<TxnAutackBean> getTxnAutackList(String secStatus, String startDate, String stopDate,
            String procStatus, String sortby, String sortByChange) {
	    return txnAutackDao.getTxnAutackList(secStatus, startDate, stopDate, procStatus, sortby, sortByChange);	    
	}


    @Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
	public void copyAutack(TxnAutackBean TAB, String autackUnitId, String procstatus) {
		TxnAutackBean TAB2 = new TxnAutackBean();
		try {
			// Commons BeanUtils takes the target first, so this fills TAB2 from TAB; copy errors
			// are only printed and not rethrown, so execution continues to the setters below with
			// whatever was copied.
			BeanUtils.copyProperties(TAB2, TAB);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// These three fields replace the copied values, so the new record gets the given unit id
		// and status and a current timestamp in the format DateUtil.getNowYYYYMMDDHHMMSS returns.
		TAB2.setAutackUnitId(autackUnitId);
		TAB2.setProcStatus(procstatus);
		TAB2.setProcDate(DateUtil.getNowYYYYMMDDHHMMSS());
		// This uses save rather than saveOrUpdate, so the copy is inserted as a new record under
		// the new unit id.
		saveTxnAutack(TAB2);
	}
	
    /**
     * This is the only method here at READ_COMMITTED; the SQL text and parameters pass unchanged
     * to the DAO, and any result is discarded.
     */
    @Transactional(propagation=Propagation.REQUIRED,
            isolation=Isolation.READ_COMMITTED)
    public void executeNativeSql(String SQLstring, Object[] param){
        txnAutackDao.executeNativeSql(SQLstring, param);
    }
    
}
