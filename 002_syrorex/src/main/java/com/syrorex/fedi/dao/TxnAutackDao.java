/*
 * Queries and updates TxnAutackBean rows. Lookups use Criteria equality restrictions capped at 99
 * rows, the inherited map-based query, or an HQL join with TxnDetailBean that yields maps. The two
 * update methods set processing status, and optionally security status, and stamp procDate with
 * the current time. Lookups by autackUnitId use uniqueResult, so each id is expected to match at
 * most one row.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.TxnAutackBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.stereotype.EntityObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class TxnAutackDao extends SpringHibernateDao {

	public TxnAutackDao() {
		;
	}
	
	/**
	 * Two equality restrictions on properties of any mapped class, returning at most 99 rows.
	 */
	public List query2c99rd(final String fieldname, final String fieldvalue,final String fieldname2, final String fieldvalue2,final Class persistentClass){
		return (List)this.createCriteria(persistentClass)
		.add(Restrictions.eq(fieldname, fieldvalue))
		.add(Restrictions.eq(fieldname2, fieldvalue2))
		.setMaxResults(99)
		.list();
	}
	
	/**
	 * Returns null instead of an empty list when nothing matches. When rows exist the query runs a
	 * second time, and that second result is returned.
	 */
	public List<TxnAutackBean> getTxnAutack99BySendIdSendQual(String sendId, String sendQual){
		List<TxnAutackBean> listTDB = (this.query2c99rd("sendId", sendId,"sendQual", sendQual,TxnAutackBean.class).size()>0?this.query2c99rd("sendId", sendId,"sendQual", sendQual,TxnAutackBean.class):null);
		return listTDB;
	}
	
	/**
	 * Same as query2c99rd but with four equality restrictions, still capped at 99 rows.
	 */
	public List query4c99rd(final String fieldname, final String fieldvalue,final String fieldname2, final String fieldvalue2, final String fieldname3, final String fieldvalue3, final String fieldname4, final String fieldvalue4,final Class persistentClass){
		return (List)this.createCriteria(persistentClass)
		.add(Restrictions.eq(fieldname, fieldvalue))
		.add(Restrictions.eq(fieldname2, fieldvalue2))
		.add(Restrictions.eq(fieldname3, fieldvalue3))
		.add(Restrictions.eq(fieldname4, fieldvalue4))
		.setMaxResults(99)
		.list();
	}
	
	/**
	 * Same empty-to-null rule as getTxnAutack99BySendIdSendQual, also filtered on hashType and
	 * procStatus.
	 */
	public List<TxnAutackBean> getTxnAutack99BySendIdSendQualHashType(String sendId, String sendQual, String hashType, String procStatus){
		List<TxnAutackBean> listTDB = (this.query4c99rd("sendId", sendId,"sendQual", sendQual,"hashType", hashType,"procStatus", procStatus, TxnAutackBean.class).size()>0?this.query4c99rd("sendId", sendId,"sendQual", sendQual,"hashType", hashType, "procStatus", procStatus, TxnAutackBean.class):null);
		return listTDB;
	}
	
	/**
	 * Returns the first row of the inherited map query, or null when it returns none. The freshly
	 * built bean is always replaced by that result.
	 */
	public TxnAutackBean getTxnAutackByMultiRestriction(Map<String, String> fieldsMap) {
		TxnAutackBean TAB = new TxnAutackBean();
		TAB = ((super.query(fieldsMap, TxnAutackBean.class).size()>0)? 
				(TxnAutackBean)super.query(fieldsMap, TxnAutackBean.class).get(0) : null);
		return TAB;
	}
	
    /**
     * procDate comes from the clock at call time. The values array must follow the placeholder
     * order: status, date, then unit id. Returns whatever the inherited update returns.
     */
    public int updateAutackProcStatus(String autackUnitId, String procStatus){
        final String procDate = DateUtil.getNowYYYYMMDDHHMMSS();
    	String hql = " update TxnAutackBean set procStatus = ?,procDate=?  where autackUnitId = ?";
    	final Object [] values ={procStatus, procDate, autackUnitId};
    	return update(" update TxnAutackBean set procStatus = ?,procDate=?  where autackUnitId = ?", values);
    }
    
    /**
     * Values follow the placeholders: procStatus, secStatus, procDate, autackUnitId.
     */
    public int updateAutackProcStatusSecStatus(String autackUnitId, String procStatus, String secStatus){
        final String procDate = DateUtil.getNowYYYYMMDDHHMMSS();
    	String hql = " update TxnAutackBean set procStatus = ?,secStatus=?,procDate=? where autackUnitId = ?";
    	final Object [] values ={procStatus, secStatus, procDate, autackUnitId};
    	return update(" update TxnAutackBean set procStatus = ?,secStatus=?,procDate=? where autackUnitId = ?", values);
    }
	
	/**
	 * Null when no row has this id.
	 */
	public TxnAutackBean getAutackBean(String autackUnitId) {		
		Criteria crit = createCriteria(TxnAutackBean.class);
		crit.add(Restrictions.eq("autackUnitId", autackUnitId));
		TxnAutackBean bean = (TxnAutackBean) crit.uniqueResult();
		return bean;
	}
	
    /**
     * procStatus must be non-null because equals is called on it. Each element comes from the
     * select's new map, keyed by the aliases listed there. Rows are limited to procDate between
     * the two bounds, inclusive, and to the given secStatus.
     */
    public List<TxnAutackBean> getTxnAutackList(String secStatus, String startDate, String stopDate, String procStatus, String sortby, String sortByChange){
    	String haveProcStatus = "";
        Object[] params = {startDate, stopDate, secStatus};
    	// "%" means no procStatus filter. For example, procStatus "%" leaves params as {startDate,
    	// stopDate, secStatus}, while "01" appends a fourth value that matches the extra
    	// placeholder.
    	if(!procStatus.equals("%")){
    		haveProcStatus = " and tab.procStatus =?";
    		params = new Object[] {startDate, stopDate, secStatus, procStatus};
    	}
    	final String queryString = "select distinct new map(tab.autackUnitId as autackUnitId,tab.arriDate as arriDate,tab.procDate as procDate,txd.stan as stan,tab.ictlNo as ictlNo,tab.sendId as sendId,tab.assCode as assCode,tab.procStatus as procStatus,tab.secStatus as secStatus,tab.msgType as msgType) from TxnAutackBean tab ,TxnDetailBean txd where tab.procDate between ? and ? and tab.detailUnitId=txd.detailUnitId and secStatus=? "+haveProcStatus+ " order by "+sortby+" "+sortByChange;
    	List<TxnAutackBean> list  =	find(  queryString,  params);
    	return list;
    	
    }
    /**
     * Runs one query per id. The result keeps the input order and holds null where an id has no
     * row, so its size always equals the input size.
     */
    public List<TxnAutackBean> getTxnAutackByAutackUnitIdList(List<String> autackUnitIdList) {
    	List<TxnAutackBean> TABs = new ArrayList<TxnAutackBean>();
    	for(int i=0;i<autackUnitIdList.size();i++){
    		Criteria crit = createCriteria(TxnAutackBean.class);
    			crit.add(Restrictions.eq("autackUnitId", autackUnitIdList.get(i)));
    		TABs.add((TxnAutackBean) crit.uniqueResult());
    	}
		return TABs;
	}
    
    /**
     * Returns null for blank input; otherwise returns the comma-split pieces, e.g. "A,B" gives
     * {"A","B"}.
     */
    private String [] commaSeparatedStringToStringArray(String aString){
    	String [] splittArray = null;
    	if(!StringUtil.isBlank(aString)){
    		 splittArray = aString.split(",");
    		 System.out.println(aString+" "+splittArray);
    	}
		return splittArray;
    }
    
    /**
     * Parses each comma-separated piece as an int and boxes it, e.g. "1,2" gives {1,2}. Blank
     * input leaves numbers null, and ArrayUtils.toObject returns null for that. A piece such as "
     * 2" or "x" throws NumberFormatException.
     */
    private Object[] convertSeparatedStringToIntegerArray(String aString){
    	String[] numberStrs = null;	
		int[] numbers = null;	
    	if(!StringUtil.isBlank(aString)){
    		numberStrs = aString.split(",");
    		numbers = new int[numberStrs.length];
    	    for(int i=0; i < numberStrs.length;i++){
    	        numbers[i] = Integer.parseInt(numberStrs[i]);
    	    }
    	}
		Integer[] inumbers = ArrayUtils.toObject(numbers);
		return inumbers;   	    	
    }
	
}
