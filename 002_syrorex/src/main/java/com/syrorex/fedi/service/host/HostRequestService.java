/*
 * Extends TxnDetailService with one bulk status update on transaction detail rows.
 */
package com.syrorex.fedi.service.host;

import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.service.TxnDetailService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class HostRequestService extends TxnDetailService {

	/**
	 * Moves rows with procStatus '1', one of the four listed dataKind codes and a cleardate no
	 * later than the argument to procStatus '2'. Each moved row is stamped with the current time,
	 * and the method returns how many rows changed.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateTxnDetailHostRequestPending(String clearDateLessThan) {
		final Object[] params = new Object[] { DateUtil.getNowYYYYMMDDHHMMSS(), clearDateLessThan };

		// @formatter:off
		final String SQL = "update TxnDetailBean "
		        + "set procStatus='2', "
		        + "processDateTime=? "
				+ "where procStatus='1' "
				+ " and dataKind in ('1-020100', '1-000160', '1-000180', '1-110171') "
				+ " and cleardate <= ?";
		// @formatter:on

		int result = txnDetailDao.update(SQL, params);
		return result;
	}
}
