/*
 * Answers questions about bank records fetched by id through TbBankDao, in read-only transactions.
 * isBankExist reports whether a record exists, and getTbBank returns the record. isFediBank also
 * requires the bank status to be "0", and it turns any lookup failure into false.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.TbBankBean;
import com.syrorex.fedi.dao.TbBankDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TbBankService extends BaseService {

	@Autowired
	private TbBankDao tbBankDao;
	
    /**
     * Is specified BanKId in TB_BANK?
     */
    @Transactional(propagation=Propagation.REQUIRED, readOnly=true,
            isolation=Isolation.READ_UNCOMMITTED)
	public boolean isBankExist(String bankId) {
		// Exceptions from the DAO propagate here, unlike in isFediBank.
		TbBankBean result = tbBankDao.getTbBank(bankId);
		if (result == null)
			return false;
		else
			return true;
	}
    	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,
		            isolation=Isolation.READ_UNCOMMITTED)
	public TbBankBean getTbBank(String bankId) {
		TbBankBean result = tbBankDao.getTbBank(bankId);
		return result;
	}

	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,
            isolation=Isolation.READ_UNCOMMITTED)
    public boolean isFediBank(String bankId) {
	    TbBankBean result = null;
	    // An ObjectRetrievalFailureException is dropped silently, and any other Throwable is only
	    // logged; in both cases result stays null and the method returns false.
	    try {
	        result = tbBankDao.getTbBank(bankId);
	    } catch (ObjectRetrievalFailureException e) {
	        // nothing to do
	    } catch (Throwable t) {
	        logger.error(t.getMessage(), t);
	    }
	    if (result == null) {
			return false;
	    } else if ("0".equals(result.getBankStatus())) {
	        return true;
	    } else {
	        return false;
	    }
    }

}
