/*
 * Wraps TbCodeDao lookups and writes for code records keyed by a code type and a code id, and
 * every method runs in a Spring transaction at read-uncommitted isolation. The reads are read-only
 * and pass results through unchanged, except getAction, which supplies a default. save, update and
 * delete run in read-write transactions and return nothing, so any failure comes back only as an
 * exception from the DAO.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.TbCodeBean;
import com.syrorex.fedi.dao.TbCodeDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TbCodeService extends BaseService {
	@Autowired
	private TbCodeDao tbCodeDao;
	
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true,
            isolation=Isolation.READ_UNCOMMITTED)
	 public String getEdiCode(String codeType, String codeId){
		return tbCodeDao.getEdiCode(codeType, codeId);
	 }
	
	    /**
	     * Unlike getEdiCode and getCodeName, which may return null, this method always returns a
	     * non-null action.
	     */
	    @Transactional(propagation=Propagation.REQUIRED, readOnly=true,
	            isolation=Isolation.READ_UNCOMMITTED)
		 public String getAction(String codeType, String codeId){
		String action = null;
		action = tbCodeDao.getAction(codeType, codeId);
		// A missing action falls back to "B"; for example, if the DAO returns null for a type and
		// id pair, the caller receives "B".
		if (action==null)
			action="B";
		return action;
		 }
	 
		    @Transactional(propagation=Propagation.REQUIRED, readOnly=true,
		            isolation=Isolation.READ_UNCOMMITTED)
		public  String getCodeName(String codeType,String codeId){
			 return tbCodeDao.getCodeName(codeType, codeId);
		 }
		
	    @Transactional(propagation=Propagation.REQUIRED, readOnly=true,
            isolation=Isolation.READ_UNCOMMITTED)
		public TbCodeBean getTbCode(String codeType, String codeId){
		TbCodeBean result = tbCodeDao.getTbCodeBean(codeType, codeId);
		return result;
	 }

    	/**
    	 * These find methods leave propagation at its default, which in Spring is REQUIRED, so
    	 * they behave like the annotated lookups above.
    	 */
    	@Transactional(readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
		 public List<TbCodeBean> findAll(){
			return tbCodeDao.findAll();
		}
	
    	@Transactional(readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
		 public TbCodeBean findByTbCodeOid(long tbCodeOid){
			return tbCodeDao.findByTbCodeOid(tbCodeOid);
		}
	
    	@Transactional(readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
		 public List<TbCodeBean> findByCodeType(String codeType){
			return tbCodeDao.findByCodeType(codeType);
		}
	
    	@Transactional(readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
		 public List<TbCodeBean> findByCodeId(String codeId){
			return tbCodeDao.findByCodeId(codeId);
		}	
	
    	@Transactional(readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
		 public List<TbCodeBean> findByCodeTypeAndCodeId(String codeType,String codeId){
			return tbCodeDao.findByCodeTypeAndCodeId(codeType, codeId);
		}
	
    	/**
    	 * The method name lists code id first, but the parameters and the DAO call both take
    	 * codeType first; callers must follow the parameter order.
    	 */
    	@Transactional(readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
		 public boolean checkTbCodeByCodeIdAndCodeType(String codeType,String codeId){
			return tbCodeDao.checkTbCodeByCodeIdAndCodeType(codeType,codeId);
		}	
		
    @Transactional(propagation=Propagation.REQUIRED,
            isolation=Isolation.READ_UNCOMMITTED)
   public void save(TbCodeBean tbCodeBean){
	   tbCodeDao.save(tbCodeBean);
   	}
    
    @Transactional(propagation=Propagation.REQUIRED,
            isolation=Isolation.READ_UNCOMMITTED)
   public void update(TbCodeBean tbCodeBean){
   	   tbCodeDao.update(tbCodeBean);
   	}
    
    @Transactional(propagation=Propagation.REQUIRED,
            isolation=Isolation.READ_UNCOMMITTED)
   public void delete(TbCodeBean tbCodeBean){
   	  tbCodeDao.delete(tbCodeBean);
   	}
	
}
