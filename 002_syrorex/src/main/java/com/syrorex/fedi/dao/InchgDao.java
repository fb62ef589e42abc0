/*
 * Reads and updates INCHG interchange records through HQL, plus one native SQL update, using the
 * find, update, getObject and updateNativeSql methods inherited from SpringHibernateDao. The
 * forwarding queries pick rows waiting to be sent (forwardStatus '1', merrcode '000'), split them
 * by receiver id and qualifier, and order them by arriDate. Search methods filter by an
 * arrival-date window for list and resend screens; two of them join message and transaction tables
 * and return maps. Update methods change forwardStatus, forwardCount and takeDate by inchgUnitId
 * or sLogId. Parameters are bound by position, so each values array must follow the order of the ?
 * marks in its query.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.stereotype.EntityObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class InchgDao extends SpringHibernateDao {

	/**
	 * Matches all eight fields exactly and returns every matching row, with no size argument
	 * passed to find.
	 */
	public List<InchgBean> queryInchg(String senderId, String senderQual, 
			String receiverId, String receiverQual, String ictlNo,
			String genDate, String merrcode, String dicection) {
		String queryString = " from InchgBean e where e.sendId = ? and e.sendQual = ? and e.recvId = ? and e.recvQual = ? and e.ictlNo = ? and e.genDate = ? and e.merrcode = ? and e.direction = ?";				
		Object[] params = { senderId, senderQual, receiverId, receiverQual, ictlNo, genDate, merrcode, dicection };
		List<InchgBean> list = this.find(queryString, params);
		return list;
	}
	
	public InchgBean getInchg(String inchgUnitId){
		// Loads by primary key: inchgUnitId is passed to getObject as the identifier of InchgBean.
		InchgBean inchgBean = (InchgBean)super.getObject(InchgBean.class, inchgUnitId);
		return inchgBean;
	}
	
	public List<InchgBean> queryInchgByPackingFisc(String fiscEdiId, String fiscEdiQual, String vabEdiQual, int fetchSize) {
		// Selects pending rows addressed to the FISC node itself (both recvId and recvQual match),
		// or whose receiver qualifier differs from both the FISC and the VAB qualifier. Oldest
		// arrivals come first, and fetchSize is passed on to find.
		String queryString = " from InchgBean e where e.forwardStatus = '1' and e.merrcode = '000' and ((e.recvId = ? and e.recvQual = ?) or  (e.recvQual <> ? and e.recvQual <> ?)) order by e.arriDate";				
		// fiscEdiQual is bound twice because the query uses it in the exact match and again in the
		// first exclusion.
		Object[] values = { fiscEdiId, fiscEdiQual, fiscEdiQual, vabEdiQual };
		List<InchgBean> list = this.find(queryString, values, fetchSize);
		return list;
	}
	
	public List<InchgBean> queryInchgByForwardingCustomer(String mybankEdiQual, int fetchSize) {
		// Pending rows whose receiver qualifier equals the bank's own qualifier, oldest arrival
		// first.
		String queryString = " from InchgBean e where e.forwardStatus = '1' and e.merrcode = '000' and e.recvQual = ? order by e.arriDate";				
		Object[] values = { mybankEdiQual };
		List<InchgBean> list = this.find(queryString, values, fetchSize);
		return list;
	}
	   
	/**
	 * 
	 * @param sLogId
	 * @return 重送次數
	 */
	public int queryInchgsForwardCount(String sLogId){		
		// Reads back the counter that addInchgForwardCount increments. Only the first row for the
		// sLogId is used, and 0 is returned when nothing matches.
		String queryString = " from InchgBean e where sLogId = ?";
		Object[] values = { sLogId };
		List<InchgBean> list = find(queryString, values, 1);
		if(list != null && list.size() > 0){
			InchgBean inchg = list.get(0);			
			return inchg.getForwardCount();
		}
		return 0;
	}
	
	/**
	 * Changes the status of a single unit. updateInchgForwardStatus below changes every row that
	 * shares an sLogId.
	 */
	public int updateInchgForwardStatusByInchgUnitId(String forwardStatus, String inchgUnitId) {
		String hql = " update InchgBean set forwardStatus = ? where inchgUnitId = ?";
		Object[] values = { forwardStatus, inchgUnitId };
		return this.update(hql, values);
	}
	
	public int updateInchgForwardStatus(String forwardStatus, String sLogId) {
		String hql = " update InchgBean set forwardStatus = ? where sLogId = ?";
		Object[] values = { forwardStatus, sLogId };
		return this.update(hql, values);
	}
	
	public int addInchgForwardCount(String sLogId) {
		// One statement adds 1 to forwardCount and sets status '2', so every row with this sLogId
		// gets both changes together. For example, a count of 2 becomes 3.
		String hql = " update InchgBean set forwardCount = forwardCount + 1, forwardStatus = '2' where sLogId = ?";
		Object[] values = { sLogId };
		return this.update(hql, values);
	}

	public List<InchgBean> queryInchgByPackingFiscNode(String fiscEdiId, String mybankId, String fiscEdiQual, int fetchSize) {
		// Pending rows that go to neither the FISC id nor the bank's own id but carry the FISC
		// qualifier.
		String queryString = " from InchgBean e where e.forwardStatus = '1' and e.merrcode = '000' and e.recvId <> ? and e.recvId <> ? and e.recvQual = ? order by e.arriDate";				
		Object[] values = { fiscEdiId, mybankId, fiscEdiQual  };
		List<InchgBean> list = this.find(queryString, values, fetchSize);
		return list;
	}
	
	public List<InchgBean> queryInchgByPackingCustomer(String fiscEdiId, String mybankId, String fiscEdiQual, int fetchSize) {
		// Same receiver exclusions as queryInchgByPackingFiscNode but with any other qualifier, so
		// the two methods split those receivers between them by qualifier.
		String queryString = " from InchgBean e where e.forwardStatus = '1' and e.merrcode = '000' and e.recvId <> ? and e.recvId <> ? and e.recvQual <> ? order by e.arriDate";				
		Object[] values = { fiscEdiId, mybankId, fiscEdiQual };
		List<InchgBean> list = this.find(queryString, values, fetchSize);
		return list;
	}
	
	/**
	 * 查詢在期間內收入的 INCHG 資料
	 */
	public List<InchgBean> queryInchgByArriveDateTimeBetween(String startDate, String stopDate,String inchgUnitId,String ictlNo,int querySize) {
		// inchgUnitId and ictlNo are compared with like, so callers pass "%" to leave a filter
		// open. between includes both end values of the arrival window.
		String queryString = " from InchgBean inchg where inchg.arriDate between ? and ? and inchg.inchgUnitId like ? and inchg.ictlNo like ? order by inchg.arriDate ";
		// Placeholder slots are filled below in the same order as the ? marks.
		Object[] params = { "", "", "", ""};
		params[0] = startDate;
		params[1] = stopDate;
		params[2] = inchgUnitId;
		params[3] = ictlNo;
		List<InchgBean> list = this.find(queryString, params, querySize);
		return list;
	}
	
	/**
	 * 查詢在期間內收入的 INCHG 資料
	 */
	public List<InchgBean> queryInchgByArriveDateTimeBetweenAndForwardStatus(String startDate, String stopDate,String inchgUnitId,String ictlNo,String forwardStatus,int querySize) {
		// Same search as queryInchgByArriveDateTimeBetween, plus an exact match on forwardStatus.
		String queryString = " from InchgBean inchg where inchg.arriDate between ? and ? and inchg.inchgUnitId like ? and inchg.ictlNo like ? and inchg.forwardStatus=? order by inchg.arriDate ";
		Object[] params = { "", "", "", "", ""};
		params[0] = startDate;
		params[1] = stopDate;
		params[2] = inchgUnitId;
		params[3] = ictlNo;
		params[4] = forwardStatus;
		List<InchgBean> list = this.find(queryString, params, querySize);
		return list;
	}
	
	/**
	 * 	查詢在期間內收入的 INCHG
	 *  條件: sendId=my_bank_edi_id 且 sendQual=my_bank_edi_qual,
	 *  或 recvId !=my_bank_edi_id
	 */
	public List<InchgBean> queryInchgByArriveDateTimeBetweenforReSend(String startDate, String stopDate,String inchgUnitId,String ictlNo,String direction,String forwardStatus,int querySize,String my_bank_edi_id,String my_bank_edi_qual,String sortBy) {
		// direction and forwardStatus also use like, so "%" matches any value. sortBy is inserted
		// as text after order by, so it must be a valid property expression. This variant passes
		// no size to find.
		String queryString = " from InchgBean inchg where (inchg.arriDate between ? and ?) and inchg.inchgUnitId like ? and ictlNo like ? and inchg.direction like ? and inchg.forwardStatus like ? and ((sendId = ? and sendQual= ?) or (recvId != ? )) order by "+sortBy; 
		// my_bank_edi_id is bound twice: once for sendId and once for the recvId inequality.
		Object[] params = { startDate, stopDate, inchgUnitId, ictlNo, direction, forwardStatus, my_bank_edi_id, my_bank_edi_qual, my_bank_edi_id};
		List<InchgBean> list = this.find(queryString, params);
		return list;
	}
	
	public int updateInchgForwardStatus1(String InchgUnitId, String forwardStatus, int forwardCount) {
		// takeDate is set to the current timestamp string from DateUtil each time this update
		// runs.
		String takeDate = DateUtil.getNowYYYYMMDDHHMMSS();
		String hql = " update InchgBean set forwardStatus = ?, takeDate=? ,forwardCount = ? where inchgUnitId= ?";		
		Object[] values = { forwardStatus, takeDate, forwardCount, InchgUnitId };
		return this.update(hql, values);		
	}
	
	/**
	 * Splits on commas and returns null for blank input rather than an empty array.
	 */
	private String [] commaSeparatedStringToStringArray(String aString){
		String[] splittArray = null;
		if(!StringUtil.isBlank(aString)){
			splittArray = aString.split(",");
			System.out.println(aString +" " +splittArray);
		}
		return splittArray;
	}
	
	/**
	 * Each comma field goes through Integer.parseInt, which throws NumberFormatException for
	 * non-numeric text or fields with spaces. Blank input leaves numbers null, and
	 * ArrayUtils.toObject(null) then returns null.
	 */
	private Object [] convertSeparatedStringToIntegerArray(String aString){
		String[] numberStrs = null;
		int[] numbers = null;
		if(!StringUtil.isBlank(aString)){
			numberStrs = aString.split(",");
			numbers = new int[numberStrs.length];
			for(int i = 0; i < numberStrs.length; i++) {
			  numbers[i] = Integer.parseInt(numberStrs[i]);
			}			
		}
		Integer[] inumbers = ArrayUtils.toObject(numbers);
		return inumbers;
	}
	
	/**
	 * Builds the HQL text from whichever filters are set, over InchgBean, MsgDataBean,
	 * TxnDetailBean and TxnMasterBean, and returns maps keyed by the select aliases. An empty
	 * string turns off the inchgUnitId, ictlNo and stan filters, and "%" turns off direction and
	 * forwardStatus. Every string argument and amount must be non-null, because equals and
	 * intValue are called on them.
	 */
	public List getInchgS_ByMultiMasterRestrictionHaveStanForList( 
			String startDate, String stopDate,
			String inchgUnitId,String ictlNo,String stan,Integer amount,
			String direction,String forwardStatus,
			String sortby,int querySize,String sortByChange){
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(startDate);
		paramList.add(stopDate);
		String haveInchgUnitId ="";
		String haveIctlNo="";
		String haveStan="";
		String haveDirection="";
		String haveForwardStatus="";
		// optional filters are bound as parameters, in the order they appear in the query
		if(!inchgUnitId.equals("")) { haveInchgUnitId = "and inchg.inchgUnitId = ? "; paramList.add(inchgUnitId); }
		if(!ictlNo.equals(""))		{ haveIctlNo = "and inchg.ictlNo = ? "; paramList.add(ictlNo); }
		// This fragment begins with a space and the others end with one, so the concatenated
		// clauses stay separated.
		if(!stan.equals(""))		{ haveStan = " and txn.stan = ? "; paramList.add(stan); }
		if(!direction.equals("%"))  { haveDirection = "and inchg.direction = ? "; paramList.add(direction); }
		if(!forwardStatus.equals("%")) { haveForwardStatus = "and inchg.forwardStatus = ? "; paramList.add(forwardStatus); }
		// With no distinct, the result has one map per joined combination, so a unit with several
		// message or detail rows appears several times.
		String haveAmount="select new map(inchg.inchgUnitId as inchgUnitId,"	+
		"inchg.arriDate as arriDate,"	+
		"inchg.ictlNo as ictlNo,"	+
		"txn.stan as stan,"	+
		"inchg.sendId as sendId,"	+
		"inchg.recvId as recvId,"	+
		"inchg.merrcode as merrcode,"	+
		"inchg.forwardStatus as forwardStatus,"	+
		"inchg.forwardDate as forwardDate,"	+
		"inchg.forwardCount as forwardCount,"	+
		"inchg.direction as direction)"	+
		" from InchgBean inchg,MsgDataBean msg ,TxnDetailBean txd, TxnMasterBean txn where inchg.inchgUnitId=msg.inchgUnitId and inchg.inchgUnitId=txd.inchgUnitId and txd.masterUnitId=txn.masterUnitId and inchg.arriDate between ? and ? "+
		haveInchgUnitId+haveIctlNo+haveStan+haveDirection+haveForwardStatus+
		"and txn.amount = ? order by "+sortby+" "+sortByChange;
		
		String noAmount="select new map(inchg.inchgUnitId as inchgUnitId,"	+
		"inchg.arriDate as arriDate,"	+
		"inchg.ictlNo as ictlNo,"	+
		"txn.stan as stan,"	+
		"inchg.sendId as sendId,"	+
		"inchg.recvId as recvId,"	+
		"inchg.merrcode as merrcode,"	+
		"inchg.forwardStatus as forwardStatus,"	+
		"inchg.forwardDate as forwardDate,"	+
		"inchg.forwardCount as forwardCount,"	+
		"inchg.direction as direction)"	+
		" from InchgBean inchg,TxnDetailBean txd,MsgDataBean msg , TxnMasterBean txn where inchg.inchgUnitId=txd.inchgUnitId and inchg.inchgUnitId=msg.inchgUnitId  and txd.masterUnitId=txn.masterUnitId and inchg.arriDate between ? and ? "+
		haveInchgUnitId+haveIctlNo+haveStan+haveDirection+haveForwardStatus+
		" order by "+sortby+" "+sortByChange;        
		// The amount filter comes after all optional filters in the text, so its value is appended
		// to paramList last. For example, ictlNo "A1", forwardStatus "1", other filters off and
		// amount 0 give params [start, stop, "A1", "1"] with the noAmount query.
		String queryString=noAmount;
		
		// Zero or a negative amount means no amount filter.
		if(amount.intValue()>0)
		{
			queryString=haveAmount;
			paramList.add(amount);
		}
		Object[] params = paramList.toArray();
		List list = this.find(queryString, params, querySize);
		return list;
	}

	/**
	 * Works like getInchgS_ByMultiMasterRestrictionHaveStanForList, but uses select distinct and
	 * keeps only rows sent by the bank (id and qualifier) or received by another party.
	 */
	public List getInchgS_ByMultiMasterRestrictionHaveStanForReSend( 
			String startDate, String stopDate,
			String inchgUnitId,String ictlNo,String stan,Integer amount,
			String direction,String forwardStatus,
			String my_bank_edi_id,String my_bank_edi_qual,String sortby,
			int querySize,String sortByChange){
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(startDate);
		paramList.add(stopDate);
		String haveInchgUnitId ="";
		String haveIctlNo="";
		String haveStan="";
		String haveDirection="";
		String haveForwardStatus="";
		// optional filters are bound as parameters, in the order they appear in the query
		if(!inchgUnitId.equals("")) { haveInchgUnitId = "and inchg.inchgUnitId = ? "; paramList.add(inchgUnitId); }
		if(!ictlNo.equals(""))		{ haveIctlNo = "and inchg.ictlNo = ? "; paramList.add(ictlNo); }
		if(!stan.equals(""))		{ haveStan = " and txn.stan = ? "; paramList.add(stan); }
		if(!direction.equals("%"))  { haveDirection = "and inchg.direction = ? "; paramList.add(direction); }
		if(!forwardStatus.equals("%")) { haveForwardStatus = "and inchg.forwardStatus = ? "; paramList.add(forwardStatus); }
		
		// The three bank conditions are at the end of both query texts, so their values must be
		// appended after amount.
		String haveAmount = "select distinct new map(inchg.inchgUnitId as inchgUnitId,"
		+"inchg.arriDate as arriDate,"
				+"inchg.ictlNo as ictlNo,"
				+"txn.stan as stan,"
				+"inchg.sendId as sendId,"
				+"inchg.recvId as recvId,"
				+"inchg.merrcode as merrcode,"
				+"inchg.forwardStatus as forwardStatus,"
				+"inchg.forwardDate as forwardDate,"
				+"inchg.forwardCount as forwardCount,"
				+"inchg.direction as direction)"
				+" from InchgBean inchg ,MsgDataBean msg,TxnDetailBean txd, TxnMasterBean txn where inchg.inchgUnitId=msg.inchgUnitId and inchg.inchgUnitId=txd.inchgUnitId and txd.masterUnitId=txn.masterUnitId and inchg.arriDate between ? and ? "
				+haveInchgUnitId+haveIctlNo+haveStan+haveDirection+haveForwardStatus	
				+ " and txn.amount = ? and ((inchg.sendId=? and inchg.sendQual=?) or inchg.recvId !=?) order by "
				+sortby+" "+sortByChange;
		
		String noAmount = "select distinct new map(inchg.inchgUnitId as inchgUnitId,"
			+"inchg.arriDate as arriDate,"
					+"inchg.ictlNo as ictlNo,"
					+"txn.stan as stan,"
					+"inchg.sendId as sendId,"
					+"inchg.recvId as recvId,"
					+"inchg.merrcode as merrcode,"
					+"inchg.forwardStatus as forwardStatus,"
					+"inchg.forwardDate as forwardDate,"
					+"inchg.forwardCount as forwardCount,"
					+"inchg.direction as direction)"
					+" from InchgBean inchg ,MsgDataBean msg,TxnDetailBean txd, TxnMasterBean txn where inchg.inchgUnitId=msg.inchgUnitId and inchg.inchgUnitId=txd.inchgUnitId and txd.masterUnitId=txn.masterUnitId and inchg.arriDate between ? and ? "
					+haveInchgUnitId+haveIctlNo+haveStan+haveDirection+haveForwardStatus	
					+"and ((inchg.sendId=? and inchg.sendQual=?) or inchg.recvId !=?) order by "
					+sortby+" "+sortByChange;
			        
			String queryString=noAmount;
			
			if(amount.intValue()>0)
			{
			queryString=haveAmount;
			paramList.add(amount);
			}
			// These appends come after the optional amount, matching the position of the bank
			// conditions at the end of the query.
			paramList.add(my_bank_edi_id);
			paramList.add(my_bank_edi_qual);
			paramList.add(my_bank_edi_id);
			Object[] params = paramList.toArray();
			
		List list = this.find(queryString, params, querySize);
		return list;
	}
	/**
	 * Runs one primary-key lookup per list element, using its toString value as the id, and keeps
	 * the input order.
	 */
	public List<InchgBean> findByinchgId(List inchgUnitIdList){
		List<InchgBean> list=new ArrayList<InchgBean>();
		for(int i=0;i<inchgUnitIdList.size();i++){
			list.add(this.getInchg(inchgUnitIdList.get(i).toString()));
			}		
		return list;
	}
	
	/**
	 * Native SQL against the INCHG table: it clears the take, forward, RcseType and Filler columns
	 * and copies the other listed columns from the bean. Values are bound in order: MERRCODE,
	 * ErrorMessage, DoControl, PutDate, ArriDate, ForwardStatus and RdStatus, then inchgUnitId for
	 * the where clause.
	 */
	public int updateInchgByNativeSql(InchgBean inchg) {	
		String SQL="update INCHG set "+
					"MERRCODE     = ?, "+
					"ErrorMessage = ?, "+
					"DoControl    = ?, "+
					"FirstTakeDate= null, "+
					"TakeDate     = null, "+
					"ForwardDate  = null, "+
					"RcseType     = null, "+
					"Filler       = null, "+
					"PutDate      = ?, "+
					"ArriDate     = ?, "+
					"ForwardStatus= ?, "+
					"RdStatus     = ? "+
					"where inchgUnitId=?";
		return this.updateNativeSql(SQL, new Object[]{ 
				inchg.getMerrcode(),
				inchg.getErrorMessage(),
				inchg.getDoControl(),
				
				inchg.getPutDate(),
				inchg.getArriDate(),
				inchg.getForwardStatus(),
				inchg.getRdStatus(),
		        inchg.getInchgUnitId()});
	}
}
