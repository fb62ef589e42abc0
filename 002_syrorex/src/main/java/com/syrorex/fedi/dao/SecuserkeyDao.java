/*
 * Finds the key record whose apId equals the EDI id and whose userId equals cn, returning the
 * first match or null.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.SecuserkeyBean;
import com.syrorex.stereotype.EntityObject;

import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class SecuserkeyDao extends SpringHibernateDao {
	public SecuserkeyBean getSecuserkeyByEDIid2(String ediId, String cn){
		SecuserkeyBean SKB = new SecuserkeyBean();
		// queryByPairParam is called twice, once to test for results and again to fetch element 0.
		SKB = (super.queryByPairParam("apId", ediId, "userId", cn, SecuserkeyBean.class).size() > 0) ? (SecuserkeyBean) super.queryByPairParam("apId", ediId, "userId", cn, SecuserkeyBean.class).get(0) : null;
		return SKB;
	}
	
}
