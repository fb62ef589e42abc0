/*
 * Reads the MsgDataBean rows that belong to one INCHG unit and records each row's processing
 * status with a timestamp. Rows are loaded by inchgUnitId or by their numeric oid, and updates
 * address a single row by msgdataOid.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.MsgDataBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.stereotype.EntityObject;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class MsgDataDao extends SpringHibernateDao {
	/**
	 * Same query as queryMsgDataByinchgUnitId; both return every message row for the unit, with no
	 * size limit.
	 */
	public List<MsgDataBean> queryMsgDataForPacking(String inchgUnitId) {		
		Object[] values = { inchgUnitId };
		return find("from MsgDataBean where inchgUnitId = ?" , values );		
	}

	public MsgDataBean getMsgData(long msgdataOid){
		MsgDataBean msgDataBean = (MsgDataBean)super.getObject(MsgDataBean.class, msgdataOid);
		return msgDataBean;
	}
	
	public List<MsgDataBean> queryMsgDataByinchgUnitId(String inchgUnitId){
		String queryString = " from MsgDataBean where inchgUnitId = ?";
		Object[] values = { inchgUnitId };
		List<MsgDataBean> list = this.find(queryString, values);
		return list;
	}
	
	public int updateMsgDataProcStatus(long msgdataOid, String procStatus) {		
		// processDateTime is set to the current timestamp string whenever the status changes.
		String processDateTime = DateUtil.getNowYYYYMMDDHHMMSS();
		String hql = " update MsgDataBean set procStatus = ?, processDateTime= ?  where msgdataOid = ?";
		Object[] values = { procStatus, processDateTime, msgdataOid };
		return this.update(hql, values);
	}
}
