/*
 * Finds the first EnteracctSc record of a given message type that matches the master transaction
 * behind a detail row, or returns null when none matches.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.EnteracctScBean;
import com.syrorex.stereotype.EntityObject;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class EnteracctScDao extends SpringHibernateDao {

	public EnteracctScBean queryEnteracctScByDetailUnitId(String msgType, String detailUnitId) {
		String queryString = "select e from EnteracctScBean e, "
				+ " TxnDetailBean d, "
				+ " TxnMasterBean m"
				+ " where  d.detailUnitId = ? and d.masterUnitId = m.masterUnitId "
				+ " and e.msgtype = ? and e.aekno = m.aekno and e.aekdate = m.trandate and e.orderbank = m.orderbank ";
		// The parameters follow the query's markers, so detailUnitId comes first even though
		// msgType is the method's first argument.
		Object[] params = {detailUnitId, msgType};
		List<EnteracctScBean> list = super.find(queryString, params);
		if (list == null || list.size() <= 0) {
			return null;
		} else {
			return list.get(0);
		}
	}

}
