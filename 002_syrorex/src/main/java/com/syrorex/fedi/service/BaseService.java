/*
 * Provides Hibernate data access in two styles. Most methods open their own Session per call,
 * manage any transaction by hand and close the session in finally. queryEntities and
 * updateEntities instead run in Spring-managed transactions through SpringHibernateDao. The
 * session-per-call methods log failures and return null or false instead of rethrowing. Subclasses
 * such as CalendarService inherit the logger and these helpers.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.BeanInf;
import com.syrorex.fedi.dao.BaseDAO;
import com.syrorex.fedi.dao.SpringHibernateDao;

import java.io.Serializable;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base Service
 *
 */
@Service
public class BaseService {

	protected Logger logger = LogManager.getLogger();
	
	@Autowired
	private SessionFactory sessionFactory;
	
	@Autowired
	private SpringHibernateDao springHibernateDao;

	/**
	 * Commits only when the DAO returns a non-null bean and rolls back on a null return.
	 * Exceptions are logged, not rethrown, and the session is always closed.
	 */
	public BeanInf insert(BeanInf beanInf) {
		BaseDAO baseDAO = new BaseDAO();
		Session session = null;
		BeanInf result = null;
		
		try {
			session = getSessionFactory().openSession();
			Transaction tx = session.beginTransaction();
			
			result = baseDAO.insert(session, beanInf);
	        if(result!=null) {
	        	tx.commit();
	        }
	        else {
	        	tx.rollback();
	        	result = null;
	        }

		} catch (Exception e) {
			logger.error("Insert fail:"+e.toString());
		}
		finally {
			if (session != null) {
				session.close();
			}
		}

		return result;
	}

	/**
	 * Uses the same commit rule as insert: commit on a non-null DAO result and roll back on null.
	 */
	public BeanInf update(BeanInf beanInf) {
		BaseDAO baseDAO = new BaseDAO();
		Session session = null;
		BeanInf result = null;
		
		try {
			session = getSessionFactory().openSession();
			Transaction tx = session.beginTransaction();

	        result = baseDAO.update(session, beanInf);
	        if(result!=null) {
	        	tx.commit();
	        }
	        else {
	        	tx.rollback();
	        	result = null;
	        }

		} catch (Exception e) {
			logger.error("Update fail:"+e.toString());
		}
		finally {
			if (session != null) {
				session.close();
			}
		}

		return result;
	}

	/**
	 * Unlike insert and update, an exception here forces the result to false.
	 */
	public boolean delete(BeanInf beanInf) {
		BaseDAO baseDAO = new BaseDAO();
		Session session = null;
		boolean result = false;
		
		try {
			session = getSessionFactory().openSession();
			Transaction tx = session.beginTransaction();

	        result = baseDAO.delete(session, beanInf);
	        if(result) {
	        	tx.commit();
	        }
	        else {
	        	tx.rollback();
	        	result = false;
	        }

		} catch (Exception e) {
			logger.error("Delete fail:"+e.toString());
			result = false;
		}
		finally {
			if (session != null) {
				session.close();
			}
		}

		return result;
	}

	/**
	 * Passes 0 as the limit argument to the DAO. A failure returns null, so callers must tell null
	 * apart from an empty list.
	 */
	public List query(String queryString) {
		BaseDAO baseDAO = new BaseDAO();
		Session session = null;
		List result = null;
		
		try {
			session = getSessionFactory().openSession();
			result = baseDAO.query(session, queryString, 0);
		} catch (Exception e) {
			logger.error("Query Fail:" + queryString + " / " + e.toString());
			result = null;
		}
		finally {
			if(session != null) {
				session.close();
			}
		}				
		return result;
	}

	/**
	 * Same as the single-argument query, but the caller's maxResults is passed to the DAO
	 * unchanged.
	 */
	public List query(String queryString, int maxResults) {
		BaseDAO baseDAO = new BaseDAO();
		Session session = null;
		List result = null;
		
		try {
			session = getSessionFactory().openSession();
			result = baseDAO.query(session, queryString, maxResults);
		} catch (Exception e) {
			logger.error("Query Fail:" + queryString + " / " + e.toString());
			result = null;
		}
		finally {
			if(session != null) {
				session.close();
			}
		}				
		return result;
	}

	/**
	 * Hands the bean to the DAO along with the query and passes 0 as the limit. A failure returns
	 * null.
	 */
	public List query(String queryString, BeanInf beanInf) {
		BaseDAO baseDAO = new BaseDAO();
		Session session = null;
		List result = null;
		
		try {
			session = getSessionFactory().openSession();
			result = baseDAO.query(session, queryString, beanInf, 0);
		} catch (Exception e) {
			logger.error("Query Fail:" + queryString + " / " + e.toString());
			result = null;
		}
		finally {
			if(session != null) {
				session.close();
			}
		}				
		return result;
	}
	
	/**
	 * Runs read-only at READ_UNCOMMITTED, so the results may include rows that other transactions
	 * have not yet committed.
	 */
	@Transactional(readOnly=true, isolation=Isolation.READ_UNCOMMITTED)
	public List queryEntities(String queryString, Object[] params, int maxResults) {
		return this.springHibernateDao.find(queryString, params, maxResults);
	}
	
	/**
	 * The explicit flush sends the SQL now, so database errors surface inside this call's
	 * transaction rather than at commit.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void updateEntities(BeanInf beanInf) {
		this.springHibernateDao.saveOrUpdateWithoutFlush(beanInf);
		this.springHibernateDao.flushCurrentSession();
	}
	
	/**
	 * Combines the bean-based query with the caller's limit; a failure returns null.
	 */
	public List query(String queryString, BeanInf beanInf, int maxResults) {
		BaseDAO baseDAO = new BaseDAO();
		Session session = null;
		List result = null;
		
		try {
			session = getSessionFactory().openSession();
			result = baseDAO.query(session, queryString, beanInf, maxResults);
		} catch (Exception e) {
			logger.error("Query Fail:" + queryString + " / " + e.toString());
			result = null;
		}
		finally {
			if(session != null) {
				session.close();
			}
		}				
		return result;
	}
	
	/**
	 * Each session-per-call method opens its session from this factory, so replacing it through
	 * the setter changes where they all connect.
	 */
	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}
	
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	
	protected Logger getLogger()
	{
		return this.logger;
	}
	
	/**
	 * session.get returns null when no row has this id. evict detaches a found bean, so changes
	 * made to it after return are not tracked by the closed session.
	 */
	public BeanInf get(Class clazz, Serializable id) {
		BeanInf result = null;
		
		Session session = null;
		try {
			session = getSessionFactory().openSession();
			
			result = (BeanInf)session.get(clazz, id);

			session.evict(result);
		} catch (Exception e) {
			logger.error("Query fail:" + e.toString(), e);
		} finally {
			if (session != null)
				session.close();
		}
		
		return result;
	}
}
