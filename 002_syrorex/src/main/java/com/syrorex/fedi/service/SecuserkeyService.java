/*
 * Looks up security user key records by EDI id and a second string, passing both straight to the
 * DAO inside a read-write Spring transaction.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.SecuserkeyBean;
import com.syrorex.fedi.dao.SecuserkeyDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SecuserkeyService extends BaseService {

	/**
	 * The field has the same name as its type, and Java resolves a simple name to the variable
	 * before the type, so the call below runs on this injected instance.
	 */
	@Autowired
	private SecuserkeyDao SecuserkeyDao;
    
    @Transactional(propagation=Propagation.REQUIRED, isolation=Isolation.READ_UNCOMMITTED)
    public SecuserkeyBean getSecuserkeyByEDIid2(String ediId,String cn) {
        return SecuserkeyDao.getSecuserkeyByEDIid2(ediId,cn);
    }
}
