/*
 * Looks up code-table entries (TbCodeBean) by code type and code id. getEdiCode, getAction and
 * getCodeName all go through getTbCodeBean and return null when no row matches. The check and find
 * methods build Criteria queries instead, and the listings are ordered by ascending tbCodeOid. The
 * like-based finders wrap the given id in % wildcards, so they match it anywhere inside codeId.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.TbCodeBean;
import com.syrorex.stereotype.EntityObject;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class TbCodeDao extends SpringHibernateDao {
	
	public TbCodeDao() {
		;
	}

	public String getEdiCode(String codeType, String codeId) {		
		TbCodeBean tbCodeBean = getTbCodeBean(codeType, codeId);
		if (tbCodeBean != null)
			return tbCodeBean.getEdiCode();
		else
			return null;
	}
	
	public String getAction(String codeType, String codeId) {		
		TbCodeBean tbCodeBean = getTbCodeBean(codeType, codeId);
		if (tbCodeBean != null)
			return tbCodeBean.getAction();
		else
			return null;
	}	
	
	/**
	 * Only the first row is used when several share a type and id; null when find returns null or
	 * an empty list.
	 */
	public TbCodeBean getTbCodeBean(String codeType, String codeId) {	
		final Object[] params = {codeType, codeId};
		List<TbCodeBean> list = find("from TbCodeBean where codeType = ? and codeId = ?", params);
		if (list != null && list.size() > 0) {
			return (TbCodeBean) list.get(0);
		} else {
			return null;
		}
	}

	public String getCodeName(String codeType, String codeId){
		TbCodeBean tbCodeBean = getTbCodeBean(codeType, codeId);
		if (tbCodeBean != null)
			return tbCodeBean.getCodeName();
		else
			return null;
	}
	
	/**
	 * Returns false only when no row matches. Hibernate's uniqueResult throws if more than one row
	 * matches the pair.
	 */
	public boolean checkTbCodeByCodeIdAndCodeType(String codeType, String codeId) {
		Criteria crit = createCriteria(TbCodeBean.class);
		crit.add(Restrictions.eq("codeType", codeType));
		crit.add(Restrictions.eq("codeId", codeId));
		if (crit.uniqueResult() != null)
			return true;
		else
			return false;
	}
	
	public List<TbCodeBean> findAll(){
		 Criteria crit = createCriteria(TbCodeBean.class);
		 crit.addOrder(Order.asc("tbCodeOid"));
		 List<TbCodeBean> list = crit.list();
		 return list;
	}
	
	/**
	 * Null when no row has this oid.
	 */
	public TbCodeBean findByTbCodeOid(long tbCodeOid){
		Criteria crit = createCriteria(TbCodeBean.class);
		crit.add(Restrictions.eq("tbCodeOid", tbCodeOid));
		TbCodeBean bean = (TbCodeBean) crit.uniqueResult();
		return bean;
	}
	
	public List<TbCodeBean> findByCodeType(String codeType){
		Criteria crit = createCriteria(TbCodeBean.class);
		crit.add(Restrictions.eq("codeType", codeType));
		crit.addOrder(Order.asc("tbCodeOid"));
		List<TbCodeBean> list = crit.list();	
		return list;
	}
	
	/**
	 * For example, codeId "AB" becomes the pattern "%AB%", which matches "XABY"; a null codeId
	 * becomes the literal pattern "%null%".
	 */
	public List<TbCodeBean> findByCodeId(String codeId){
		Criteria crit = createCriteria(TbCodeBean.class);
		crit.add(Restrictions.like("codeId", "%"+codeId+"%"));
		crit.addOrder(Order.asc("tbCodeOid"));
		List<TbCodeBean> list = crit.list();	
		return list;
	}
	
	/**
	 * Exact match on type combined with the same substring match on codeId.
	 */
	public List<TbCodeBean> findByCodeTypeAndCodeId(String codeType, String codeId){
		Criteria crit = createCriteria(TbCodeBean.class);
		crit.add(Restrictions.eq("codeType", codeType));
		crit.add(Restrictions.like("codeId", "%"+codeId+"%"));
		crit.addOrder(Order.asc("tbCodeOid"));
		List<TbCodeBean> list = crit.list();	
		return list;
	}
	
}
