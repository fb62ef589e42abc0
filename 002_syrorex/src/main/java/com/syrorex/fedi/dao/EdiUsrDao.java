/*
 * Looks up a single EDI user record by different combinations of fields, such as ediId, ediId12,
 * qualifier, status, type and ID number. Each method builds an HQL string, a pair-parameter query
 * or a Hibernate Criteria, and returns the first row found, or null when nothing matches. The
 * criteria lookups that use idNumber or combine ediId with ediId12 also require ediType "U".
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.Environment;
import com.syrorex.fedi.bean.EdiUsrBean;
import com.syrorex.stereotype.EntityObject;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class EdiUsrDao extends SpringHibernateDao {

    /**
     * The named parameters carry the bean's property names. It returns null for a null or empty
     * result, otherwise the first row. No ordering is set, so when several rows match, which one
     * comes first is not fixed.
     */
    public EdiUsrBean queryEdiUsrByEdiIdQualStatusEdiType(EdiUsrBean ediUsrBean) {
        String queryString = " from EdiUsrBean e where e.ediId = :ediId and e.ediQual = :ediQual and e.status = :status and e.ediType = :ediType";
        List<EdiUsrBean> list = super.query(queryString, ediUsrBean);
        if (list == null || list.size() <= 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public EdiUsrBean queryEdiUsrByEdiIdQualStatusEdiType(String ediId, String ediQual, String status, String ediType) {
        // Times the lookup so a slow query can be logged. The warning fires at or above
        // Environment.WARNING_SAVE_MILLS, and the result is returned either way.
        long begin = System.currentTimeMillis();
        String queryString = " from EdiUsrBean e where e.ediId = ? and e.ediQual = ? and e.status = ? and e.ediType = ?";
        // The array order must follow the four positional markers in the query: ediId, ediQual,
        // status, ediType.
        Object[] params = { ediId, ediQual, status, ediType };
        List<EdiUsrBean> list = super.find(queryString, params);
        long usedTime = System.currentTimeMillis() - begin;
        if (usedTime >= Environment.WARNING_SAVE_MILLS) {
            logger.warn(new StringBuilder("Costed ").append(usedTime).append(" ms."));
        }
        if (list == null || list.size() <= 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public EdiUsrBean queryEdiUsrByEdiIdQual(String ediId, String ediQual) {
        String queryString = " from EdiUsrBean e where e.ediId = ? and e.ediQual = ?";
        Object[] params = { ediId, ediQual };
        List<EdiUsrBean> list = super.find(queryString, params);
        if (list == null || list.size() <= 0) {
            return null;
        } else {
            return list.get(0);
        }
    }
	
	//查询行庫EDI ID (ediId12):十二碼EDI的ID
	public EdiUsrBean getEdiUsrByEDIid2(String ediId12){
		EdiUsrBean EUB = new EdiUsrBean();
		// queryByPairParam runs twice, once to test for any match and once to fetch the first row.
		// The bean created on the line before is always replaced by that result or by null.
		EUB = (super.queryByPairParam("ediId12", ediId12, EdiUsrBean.class).size()>0)?(EdiUsrBean)super.queryByPairParam("ediId12", ediId12, EdiUsrBean.class).get(0):null;
		return EUB;
	}
	
	//查询行庫EDI ID （ediId12）和客戶ediQual  
	public EdiUsrBean getEdiUsrByEDIid2(String ediId12,String ediQual){
		EdiUsrBean EUB = new EdiUsrBean();
		EUB = (super.queryByPairParam("ediId12", ediId12,"ediQual",ediQual, EdiUsrBean.class).size()>0)?(EdiUsrBean)super.queryByPairParam("ediId12", ediId12,"ediQual",ediQual, EdiUsrBean.class).get(0):null;
		return EUB;
	}
	// 查询行庫EDI ID EDI id12 和客戶ediQual
	public EdiUsrBean getEdiUsrByEDIidEDIid12Qual(String ediId, String ediId12, String ediQual) {
	    logger.info("ediId: {}, ediId12: {}, ediQual: {}", ediId, ediId12, ediQual);
	    EdiUsrBean EUB = null;
		Criteria crit = this.createCriteria(EdiUsrBean.class);  
		crit.add(Restrictions.eq("ediId", ediId));
		crit.add(Restrictions.eq("ediId12", ediId12));
		crit.add(Restrictions.eq("ediQual", ediQual));
		// Only rows with ediType "U" are found here, unlike the pair-parameter lookups above,
		// which apply no type filter.
		crit.add(Restrictions.eq("ediType", "U"));
		// The criteria list runs once to test for a match, then runs again limited to one row to
		// fetch it.
		EUB = (crit.list().size()>0)?(EdiUsrBean)(crit.setMaxResults(1).list().get(0)):null;
		return EUB;
	}
	
	//查询行庫EDI ID（ediId） 和客戶ediQual
	public EdiUsrBean getEdiUsrByEDIid(String ediId,String ediQual){
		EdiUsrBean EUB = new EdiUsrBean();
		EUB = (super.queryByPairParam("ediId", ediId,"ediQual",ediQual, EdiUsrBean.class).size()>0)?(EdiUsrBean)super.queryByPairParam("ediId", ediId,"ediQual",ediQual, EdiUsrBean.class).get(0):null;
		return EUB;
	}
	//依idNumber及idType查詢
	public EdiUsrBean getEdiUsrByIdNumberIdType(String idNumber,String idType){
		EdiUsrBean EUB = new EdiUsrBean();
		Criteria crit = this.createCriteria(EdiUsrBean.class);  
		crit.add(Restrictions.eq("idNumber",idNumber));
		crit.add(Restrictions.eq("idType", idType));
		crit.add(Restrictions.eq("ediType", "U"));
		EUB = (crit.list().size()>0)?(EdiUsrBean)(crit.setMaxResults(1).list().get(0)):null;
		return EUB;
	}
	
	//依idNumber、idType及ediQual查詢
	public EdiUsrBean getEdiUsrByIdNumberIdTypeQUAL(String idNumber,String idType,String ediQual){
		EdiUsrBean EUB = new EdiUsrBean();
		Criteria crit = this.createCriteria(EdiUsrBean.class);  
		crit.add(Restrictions.eq("idNumber",idNumber));
		crit.add(Restrictions.eq("idType", idType));
		crit.add(Restrictions.eq("ediQual", ediQual));
		crit.add(Restrictions.eq("ediType", "U"));
		EUB = (crit.list().size()>0)?(EdiUsrBean)(crit.setMaxResults(1).list().get(0)):null;
		return EUB;
	}
	
}
