/*
 * Looks up and updates EnteracctSc records by passing each call straight to EnteracctScDao;
 * neither method adds logic, and both join the caller's transaction when one is open.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.EnteracctScBean;
import com.syrorex.fedi.dao.EnteracctScDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EnteracctScService extends BaseService {
	@Autowired
	private EnteracctScDao enteracctScDao;

	/**
	 * 依據參照號碼查詢短收中心資料
	 *
	 * @param msgType         訊息別
	 * @param detailUnitId_30 參照號碼
	 * @return EnteracctScBean
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public EnteracctScBean queryEnteracctScByDetailUnitId(String msgType, String detailUnitId_30) {
		// Returns whatever the DAO finds for this message type and reference number pair, with no
		// null check here.
		return enteracctScDao.queryEnteracctScByDetailUnitId(msgType, detailUnitId_30);
	}

	/**
	 * 更新短收中心資料
	 *
	 * @param enteracctScBean
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void updateEnteracctSc(EnteracctScBean enteracctScBean) {
		// Writes the bean as given, inside the current transaction.
		enteracctScDao.update(enteracctScBean);
	}

}
