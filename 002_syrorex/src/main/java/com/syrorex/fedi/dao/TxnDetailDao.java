/*
 * Reads and updates TxnDetailBean rows through Hibernate Criteria and HQL from the inherited
 * SpringHibernateDao helpers. Most single-row finders filter by master unit id, control number or
 * inchg unit id plus a set of dataKind codes, often drop rows whose procStatus is "E", sort by
 * processDateTime newest first and return the first match or null. The update methods run bulk HQL
 * statements keyed on detailUnitId, masterUnitId, inchgUnitId or filename, most also stamping
 * processDateTime with the current time, and return the number of rows changed. The injected
 * InchgDao and MsgDataDao are used only by queryTxnDetailByUnitId.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.Environment;
import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.MsgDataBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.stereotype.EntityObject;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class TxnDetailDao extends SpringHibernateDao {
	
	/**
	 * Supplies message data rows by inchg unit id for queryTxnDetailByUnitId.
	 */
	@Autowired
	private MsgDataDao msgDataDao;
	
	/**
	 * Protected, so subclasses can reach it; here it loads the InchgBean referenced by a detail
	 * row.
	 */
	@Autowired
	protected InchgDao inchgDao;
	
	/**
	 * Matches all four keys and only dataKind "020100_O", with no ordering, so among several
	 * matches the database decides which comes first; the query runs once to test for rows and
	 * again to read the first one, and null means no match.
	 */
	public TxnDetailBean getTxnDetailByCtrl(String ictlno, String stan, String sendId, String sendQual) {
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("ictlno", ictlno));
		crit.add(Restrictions.eq("stan", stan));
		crit.add(Restrictions.eq("sendId", sendId));
		crit.add(Restrictions.eq("sendQual", sendQual));
		crit.add(Restrictions.eq("dataKind", "020100_O"));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.list().get(0):null;
		return TDB;
	}
	
	/**
	 * Filters on ictlno alone, so any dataKind can match; returns null when nothing matches.
	 */
	public TxnDetailBean getTxnDetailByCtrl(String ictlno){
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("ictlno", ictlno));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.list().get(0):null;
		return TDB;
	}
	
	public TxnDetailBean getTxnDetailByMultiRestriction(Map<String, String> fieldsMap){
		TxnDetailBean TDB = new TxnDetailBean();
		// The inherited query is called twice with the same map: the first result list only
		// decides whether to return null, the second supplies the returned row.
		TDB=super.query(fieldsMap, TxnDetailBean.class).size()>0?(TxnDetailBean)super.query(fieldsMap, TxnDetailBean.class).get(0):null;
		return TDB;
	}
	
	public TxnDetailBean getTxnDetailFor110171(String bgmno, String bgmdate) {
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("bgmno", bgmno));
		crit.add(Restrictions.eq("bgmdate", bgmdate));
		Criterion rest1 = Restrictions.eq("dataKind", "000150_O");
		Criterion rest2 = Restrictions.eq("dataKind", "000170_O");
		// Accepts either of the two dataKinds; no order is set, so the first row is whatever the
		// database returns first.
		crit.add(Restrictions.or(rest1, rest2));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.list().get(0):null;
		return TDB;
	}
	
	public TxnDetailBean getTxnDetailByInchgUnitId(String inchgUnitId) {
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("inchgUnitId", inchgUnitId));
		Criterion rest1 = Restrictions.eq("dataKind", "020100_I");
		Criterion rest2 = Restrictions.eq("dataKind", "000160_I");
		Criterion rest3 = Restrictions.eq("dataKind", "000180_I");
		// Nested ors accept any of the three dataKinds; the first list call loads all matches just
		// to test emptiness, the second is capped at one row.
		crit.add(Restrictions.or(Restrictions.or(rest1, rest2), rest3));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null;
		return TDB;
	}
	
	/**
	 * Unlike the other finders, an unmatched id returns a fresh bean holding only that
	 * detailUnitId rather than null, so callers cannot test the result for null to detect a miss.
	 */
	public TxnDetailBean queryTxnDetailByUnitId(String unitId){
		 final String queryString=" from TxnDetailBean txn  where txn.detailUnitId =?";
		 TxnDetailBean txnDetailBean = new TxnDetailBean();
		 txnDetailBean.setDetailUnitId(unitId);
		 
		 // The id is bound to the single positional parameter of the HQL string above.
		 List list = this.find(queryString, unitId);  
		 if(list!=null && list.size()>0 ){
			 txnDetailBean = (TxnDetailBean)list.get(0);   
			 
			 // The inchg and message data lookups below only print status lines to standard
			 // output; they do not change the bean that is returned.
			 InchgBean inchgBean=inchgDao.getInchg(txnDetailBean.getInchgUnitId());
			 
			 if(null!=inchgBean)
			 {
				 System.out.println("InchgBean not null");
				 List<MsgDataBean> msgDatas=msgDataDao.queryMsgDataByinchgUnitId(inchgBean.getInchgUnitId());
				 if(msgDatas!=null){
					 for(MsgDataBean msgDataBean:msgDatas){
						 System.out.println("msgDatas not null");
					  }
				 }else{
					 System.out.println("msgDatas is null");
				 }
				
			 }
			 else
			 {
				 System.out.println("InchgBean is null");
			 }
		 }		
		 return txnDetailBean;
	}
	
	public TxnDetailBean getTxnDetailById(String detailUnitId){
		// Goes through the inherited getObject with detailUnitId as the key and turns a missing
		// object into null.
		Object obj = this.getObject(TxnDetailBean.class, detailUnitId);
		if(obj!=null)
			return (TxnDetailBean)obj;
		else 
			return null;
	}
	
	/**
	 * Considers the four "1-" prefixed kinds with no procStatus filter; descending processDateTime
	 * plus a one-row cap yields the latest matching row.
	 */
	public TxnDetailBean getTxnDetailByMasterUnitIdForHostRequest(String masterUnitId){
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		Criterion rest1 = Restrictions.eq("dataKind", "1-020100");
		Criterion rest2= Restrictions.eq("dataKind", "1-000160");
		Criterion rest3= Restrictions.eq("dataKind", "1-000180");
		Criterion rest4= Restrictions.eq("dataKind", "1-110171");
		
		crit.add(Restrictions.or(Restrictions.or(Restrictions.or(rest1, rest2),rest3),rest4));
		crit.addOrder(Order.desc("processDateTime"));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null;
		return TDB;
	}
	
	public TxnDetailBean getTxnDetailByMasterUnitIdForFinPayResign(String masterUnitId){
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		Criterion rest1 = Restrictions.eq("dataKind", "000150_O");
		Criterion rest2= Restrictions.eq("dataKind", "000170_O");
		// Wrapped in not(...), so rows with procStatus "E" are skipped; under SQL comparison rules
		// a row with a null procStatus also fails the test and is skipped.
		Criterion rest3= Restrictions.eq("procStatus", "E");
		crit.add(Restrictions.or(rest1, rest2));
		crit.add(Restrictions.not(rest3));
		crit.addOrder(Order.desc("processDateTime"));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null;
		return TDB;
	}
	
	/**
	 * Any dataKind qualifies here; only the control number and the non-"E" status narrow the rows
	 * before the newest is taken.
	 */
	public TxnDetailBean getTxnDetailByIctNoForAutackForResign(String ictNo){
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("ictlno", ictNo));
		
		Criterion rest3= Restrictions.eq("procStatus", "E");
		crit.add(Restrictions.not(rest3));
		crit.addOrder(Order.desc("processDateTime"));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null;
		return TDB;
	}
	
	
	/**
	 * Same newest-non-"E" pattern as above, over the three "_I" kinds 000160, 000180 and 020100.
	 */
	public TxnDetailBean getTxnDetailByMasterUnitIdForBankReVerify(String masterUnitId){
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		Criterion rest1 = Restrictions.eq("dataKind", "000160_I");
		Criterion rest2= Restrictions.eq("dataKind", "000180_I");
		Criterion rest3= Restrictions.eq("dataKind", "020100_I");
		Criterion rest4= Restrictions.eq("procStatus", "E");
		crit.add(Restrictions.or(Restrictions.or(rest1, rest2), rest3));
		crit.add(Restrictions.not(rest4));
		crit.addOrder(Order.desc("processDateTime"));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null;
		return TDB;
	}
	
	
	/**
	 * Instead of excluding "E", this requires procStatus "1" or "5", and the dataKind must be
	 * "1-020100" or "1-000160"; both or-groups must hold.
	 */
	public TxnDetailBean getTxnDetailByMasterUnitIdForCancelAdvanced(String masterUnitId)
	{
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		Criterion rest1 = Restrictions.eq("dataKind", "1-020100");
		Criterion rest2= Restrictions.eq("dataKind", "1-000160");
	
		Criterion rest3= Restrictions.eq("procStatus", "1");
		Criterion rest4= Restrictions.eq("procStatus", "5");
		crit.add(Restrictions.or(rest1, rest2));
		crit.add(Restrictions.or(rest3, rest4));
		crit.addOrder(Order.desc("processDateTime"));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null;
		return TDB;
	}
	
	/**
	 * Newest non-"E" row among "000150_O", "000170_O" and "110171_O".
	 */
	public TxnDetailBean getTxnDetailByMasterUnitIdForReSendCopy(String masterUnitId){
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		Criterion rest1 = Restrictions.eq("dataKind", "000150_O");
		Criterion rest2= Restrictions.eq("dataKind", "000170_O");
		Criterion rest3= Restrictions.eq("dataKind", "110171_O");
		crit.add(Restrictions.or(Restrictions.or(rest1, rest2),rest3));
		
		Criterion rest4= Restrictions.eq("procStatus", "E");
		crit.add(Restrictions.not(rest4));
		crit.addOrder(Order.desc("processDateTime"));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null;
		return TDB;
	}
	
	/**
	 * Newest non-"E" row among the four "_I" kinds, including "110171_I".
	 */
	public TxnDetailBean getTxnDetailByMasterUnitIdForReProcess(String masterUnitId){
		TxnDetailBean TDB = new TxnDetailBean();
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		Criterion rest1 = Restrictions.eq("dataKind", "020100_I");
		Criterion rest2= Restrictions.eq("dataKind", "000160_I");
		Criterion rest3= Restrictions.eq("dataKind", "000180_I");	
		Criterion rest4= Restrictions.eq("dataKind", "110171_I");
		crit.add(Restrictions.or(Restrictions.or(Restrictions.or(rest1, rest2), rest3), rest4));
		
		Criterion rest5= Restrictions.eq("procStatus", "E");
		crit.add(Restrictions.not(rest5));
		crit.addOrder(Order.desc("processDateTime"));
		TDB=crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null;
		return TDB;
	}
	
	public TxnDetailBean getTxnDetailByMasterUnitIdForReSendNotification(String masterUnitId,String dataKind)
	{
		
		TxnDetailBean TDB=new TxnDetailBean();
		
		Criteria crit=createCriteria(TxnDetailBean.class);
		
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		// Prefix match: dataKind "020100" matches "020100_I" and "020100_O" alike, and any "%" or
		// "_" inside the argument also acts as a LIKE wildcard.
		Criterion rest1=Restrictions.like("dataKind", dataKind+"%");
		crit.add(rest1);
		
		Criterion rest5=Restrictions.eq("procStatus", "E");
		crit.add(Restrictions.not(rest5));
		crit.addOrder(Order.desc("processDateTime"));
		
		TDB=(TxnDetailBean)(crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null);
		
		return TDB;
		
	}
	
	/**
	 * Sets inchgUnitId on every row with the given filename and returns how many rows changed;
	 * processDateTime is left untouched.
	 */
	public int updateInchgUnitIdByFilename(String filename, String inchgUnitId){
		long begin = System.currentTimeMillis();	
		String hql = "update TxnDetailBean set inchgUnitId = ? where filename = ? ";
		Object[] param = {inchgUnitId, filename};
		int result = this.update(hql, param);
		long usedTime = System.currentTimeMillis() - begin;
		// Only logs, as a warning, when the update took at least Environment.WARNING_SAVE_MILLS
		// milliseconds; the update result is returned either way.
		if (usedTime >= Environment.WARNING_SAVE_MILLS) {
			logger.warn(new StringBuilder("update Txndetail InchgUnitId by filename, Costed ").append(usedTime).append(" ms"));
		}		
		return result;
	}
	
	/**
	 * Despite the two codes in its name, this only matches dataKind "020100_I", newest first,
	 * skipping procStatus "E".
	 */
	public TxnDetailBean getTxnDetailByMasterUnitIdFor050100and110151(String masterUnitId)
	{
		
		TxnDetailBean TDB=new TxnDetailBean();
		
		Criteria crit=createCriteria(TxnDetailBean.class);
		
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		Criterion rest1=Restrictions.eq("dataKind", "020100_I");
		crit.add(rest1);
		
		Criterion rest5=Restrictions.eq("procStatus", "E");
		crit.add(Restrictions.not(rest5));
		crit.addOrder(Order.desc("processDateTime"));
		
		TDB=(TxnDetailBean)(crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null);
		
		return TDB;
		
	}
	
	
	/**
	 * Same as the method above but for dataKind "020100_O".
	 */
	public TxnDetailBean getTxnDetailByMasterUnitIdFor020100_O(String masterUnitId)
	{
		TxnDetailBean TDB=new TxnDetailBean();
		
		Criteria crit=createCriteria(TxnDetailBean.class);
		
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		Criterion rest1=Restrictions.eq("dataKind", "020100_O");
		crit.add(rest1);
		
		Criterion rest5=Restrictions.eq("procStatus", "E");
		crit.add(Restrictions.not(rest5));
		crit.addOrder(Order.desc("processDateTime"));
		
		TDB=(TxnDetailBean)(crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null);
		
		return TDB;
	}
	
	/**
	 * Returns the smallest detailUnitId for the master and dataKind through a min projection, so
	 * no beans are loaded; the list call runs twice, once for the size test and once to read the
	 * value.
	 */
	public String getMinDetailUnitIdByMasterUnitIdAndDatakind(String masterUnitId, String dataKind){
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		crit.add(Restrictions.eq("dataKind", dataKind));
		crit.setProjection( Projections.min("detailUnitId"));
		String detailUnitId = crit.list().size()>0?(String)crit.list().get(0):null;
		return detailUnitId;
	}
	
	/**
	 * Ascending detailUnitId order with a one-row cap gives the row holding the smallest id,
	 * returned as the whole bean rather than just its id.
	 */
	public TxnDetailBean getMinTxnDetailByMasterUnitIdAndDatakind(String masterUnitId, String dataKind){
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		crit.add(Restrictions.eq("dataKind", dataKind));
		crit.addOrder(Order.asc("detailUnitId"));		
		TxnDetailBean TDB=(TxnDetailBean)(crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null);		
		return TDB;
	}
	
	
	@SuppressWarnings("unchecked")
	public List<TxnDetailBean> getTxnDetailByMasterUnitId(String masterUnitId){
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		crit.addOrder(Order.desc("processDateTime"));		
		// LockMode.NONE asks Hibernate to take no row lock while reading this list.
		crit.setLockMode(LockMode.NONE);
		return crit.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<TxnDetailBean> getTxnDetailByMasterUnitIdAscDetailUnitId(String masterUnitId){
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		// Orders by detailUnitId descending, so the largest id comes first.
		crit.addOrder(Order.desc("detailUnitId"));		
		return crit.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<TxnDetailBean> getTxnDetailByMasterUnitIdForInchg(String masterUnitId){
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		// Keeps only rows that already carry an inchgUnitId.
		crit.add(Restrictions.isNotNull("inchgUnitId"));
		crit.addOrder(Order.desc("processDateTime"));		
		return crit.list();
	}
	
	/**
	 * Counts by loading every matching row and taking the list size, not through a SQL count.
	 */
	public int getCntByDetailUnitId(String detailUnitId){
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("detailUnitId", detailUnitId));
		return crit.list().size();
	}
	
	public int getCnt4RevisePending(String vabId, String stan, String tranDate, String dataKind){
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("vabId", vabId));
		crit.add(Restrictions.eq("stan", stan));
		crit.add(Restrictions.eq("tranDate", tranDate));
		crit.add(Restrictions.eq("dataKind", dataKind));
		// ne excludes procStatus "E"; rows whose procStatus is null also fail the comparison in
		// SQL and are not counted.
		crit.add(Restrictions.ne("procStatus", "E"));
		return crit.list().size();
	}
	
	/**
	 * Same count as above but scoped by master unit id and dataKind instead of vabId, stan and
	 * tranDate.
	 */
	public int getCnt4RevisePending(String masterUnitId, String dataKind){
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		crit.add(Restrictions.eq("dataKind", dataKind));
		crit.add(Restrictions.ne("procStatus", "E"));
		return crit.list().size();
	}
	
	public TxnDetailBean getTxnDetailByMasterUnitIdForNewSendNotification(String masterUnitId,String dataKind1,String dataKind2)
	{
		
		TxnDetailBean TDB=new TxnDetailBean();
		
		Criteria crit=createCriteria(TxnDetailBean.class);
		
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		
		Criterion rest1=Restrictions.eq("dataKind", dataKind1);
		Criterion rest2=Restrictions.eq("dataKind", dataKind2);
		
		Criterion rest3=Restrictions.ne("procStatus", "E");
		// When dataKind2 is blank per StringUtil.isBlank, only dataKind1 is matched, so a null or
		// empty second kind never adds an extra "dataKind = ''" alternative.
		if(StringUtil.isBlank(dataKind2))
          crit.add(rest1);
		else 
			 crit.add(Restrictions.or(rest1, rest2));
		crit.add(rest3);
		
		crit.addOrder(Order.desc("processDateTime"));
		
		TDB=(TxnDetailBean)(crit.list().size()>0?(TxnDetailBean)crit.setMaxResults(1).list().get(0):null);
		
		return TDB;
		
	}
	
	/**
	 * Replaces fileContent on one detail row and stamps processDateTime with the current time from
	 * DateUtil; returns the affected row count, 0 when the id is unknown.
	 */
	public int updateFileContent(final String detailUnitId, final String fileContent){
    	final String hql = "update TxnDetailBean set fileContent = ?,  processDateTime = ?  where detailUnitId = ?";
    	Object[] values = {fileContent, DateUtil.getNowYYYYMMDDHHMMSS(), detailUnitId};
		int cnt = super.update(hql, values);
		return cnt;
    }
	
	/**
	 * Like updateFileContent, but also sets procStatus in the same statement.
	 */
	public int updateFileContentProcStatus(final String detailUnitId,final String fileContent, final String procStatus){
    	final String hql = "update TxnDetailBean set fileContent = ?, procStatus = ?,  processDateTime = ?  where detailUnitId = ?";
    	Object[] values = {fileContent, procStatus, DateUtil.getNowYYYYMMDDHHMMSS(), detailUnitId};
		int cnt = super.update(hql, values);
		return cnt;
    }
	
	/**
	 * hostResult is written to both merrcode and resultCode; the values array order must follow
	 * the placeholder order in the HQL string.
	 */
	public int updateFileContent(final String detailUnitId, String fileName, final String fileContent, final String procStatus, String hostResult){
		final String hql = "update TxnDetailBean set fileName = ?, fileContent = ?, procStatus = ?,  merrcode = ?, resultCode = ?, processDateTime = ?  where detailUnitId = ?";
    	Object[] values = {fileName, fileContent, procStatus, hostResult, hostResult, DateUtil.getNowYYYYMMDDHHMMSS(), detailUnitId};
		int cnt = super.update(hql, values);
		return cnt;
	}
	
	/**
	 * Sets procStatus and the current processDateTime on one detail row.
	 */
	public int updateProcStatus(final String detailUnitId,final String procStatus){
    	final String hql = "update TxnDetailBean set procStatus = ?,  processDateTime = ? where detailUnitId = ?";
    	Object[] values = {procStatus, DateUtil.getNowYYYYMMDDHHMMSS(), detailUnitId};
		int cnt = super.update(hql, values);
		return cnt;
    }
	
	/**
	 * Also records merrcode; the values are ordered procStatus, time, merrcode, id to fit the
	 * placeholders.
	 */
	public int updateProcStatus(final String detailUnitId,final String procStatus, final String merrcode){
    	final String hql = "update TxnDetailBean set procStatus = ?,  processDateTime = ?, merrcode = ? where detailUnitId = ?";
    	Object[] values = {procStatus, DateUtil.getNowYYYYMMDDHHMMSS(), merrcode, detailUnitId};
		int cnt = super.update(hql, values);
		return cnt;
    }
	
	/**
	 * Also overwrites filename alongside the status change.
	 */
	public int updateProcStatusFilename(final String detailUnitId,final String procStatus, final String filename){
    	final String hql = "update TxnDetailBean set procStatus = ?,  processDateTime = ?, filename = ? where detailUnitId = ?";
    	Object[] values = {procStatus, DateUtil.getNowYYYYMMDDHHMMSS(), filename, detailUnitId};
		int cnt = super.update(hql, values);
		return cnt;
    }
	
    /**
     * Updates every row of the master with that dataKind, so the count can exceed one.
     */
    public int updateProcStatusByMasterId(final String masterUnitId,final String procStatus, final String dataKind){
    	final String hql = "update TxnDetailBean set procStatus = ?,  processDateTime = ? where masterUnitId = ? and dataKind = ?";
    	Object[] values = {procStatus, DateUtil.getNowYYYYMMDDHHMMSS(), masterUnitId, dataKind};
		int cnt = super.update(hql, values);
		return cnt;
    }
    
    /**
     * Reads TxnMasterBean rather than detail rows; when several masters match the four fields, the
     * first row the database returns wins, and null means none.
     */
    public TxnMasterBean getTxnMasterBean(String vabId, String stan, String tranDate, String orderbank){
    	final String hql = "from TxnMasterBean where vabId = ? and stan = ? and tranDate = ? and orderbank=?";
    	Object[] values = {vabId, stan, tranDate, orderbank};
    	List list =  super.find(hql, values);
    	if(list!=null&&list.size()>0){
    		TxnMasterBean master=(TxnMasterBean)list.get(0);
    		return master;
    	}
    	return null;
    }
    
    /**
     * Returns the raw HQL result with no ordering applied.
     */
    public List<TxnDetailBean> getTxnDetailByMasterUnitIdDataKind(String masterUnitId, String dataKind){
    	final String hql = "from TxnDetailBean where masterUnitId = ? and dataKind = ?";
    	Object[] values = {masterUnitId, dataKind};
    	List list =  super.find(hql, values);
    	return list;
    }
    
    /**
     * Bulk status update for all rows of that dataKind tied to one inchg unit id.
     */
    public int updateProcStatusByInchgUnitId(final String inchgUnitId,final String procStatus, final String dataKind){
    	final String hql = "update TxnDetailBean set procStatus = ?,  processDateTime = ? where inchgUnitId = ? and dataKind = ?";
    	Object[] values = {procStatus, DateUtil.getNowYYYYMMDDHHMMSS(), inchgUnitId, dataKind};
		int cnt = super.update(hql, values);
		return cnt;
    }
    
	/**
	 * Returns the resultCode of the highest-detailUnitId row whose resultCode is not "0000"; rows
	 * with a null resultCode fail the ne test in SQL and are ignored, and "A21" is returned when
	 * no row qualifies.
	 */
	public String getErrResultCodeByMasterUnitId(String masterUnitId) {
		Criteria crit = createCriteria(TxnDetailBean.class);
		crit.add(Restrictions.eq("masterUnitId", masterUnitId));
		crit.add(Restrictions.ne("resultCode", "0000"));
		crit.addOrder(Order.desc("detailUnitId"));		
		if(crit.list().size()>0){
			TxnDetailBean TDB=(TxnDetailBean)crit.setMaxResults(1).list().get(0);
			return TDB.getResultCode();
		}			
		return "A21";
	}
}
