package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.BeanInf;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The base DAO class.
 * 
 */

public class BaseDAO {
	protected Logger logger = org.apache.log4j.Logger.getLogger(this.getClass());

	/**
	 * Delete an object
	 */
	public boolean delete(Session session, BeanInf beanInf) {
		// Failures are logged and returned as false, never thrown, so callers must check the
		// result.
		try {
			logger.debug("Delete:" + beanInf.toString());
			session.delete(beanInf);
			return true;
		} catch (Exception e) {
			logger.error(e.toString());
			return false;
		}
	}

	/**
	 * Insert the given object into db.
	 */
	public BeanInf insert(Session session, BeanInf beanInf) {
		// Returns the same instance on success and null on failure; the exception is only logged.
		try {
			session.save(beanInf);
			return beanInf;
		} catch (Exception e) {
			logger.error("Insert:" + e.toString());
			return null;
		}
	}

	/**
	 * Generic query method. [NOT Recommend] orm cannot verify the syntax of the
	 * query.
	 */
	public List query(Session session, String queryString, int maxResults) {
		List<?> list = null;
		try {
			// A maxResults of zero or below means no row limit.
			if (maxResults < 1) {
				list = session.createQuery(queryString).list();
			} else {
				Query q = session.createQuery(queryString);
				q.setMaxResults(maxResults);
				list = q.list();
			}
			return list;
		} catch (Exception e) {
			// Null here, as opposed to an empty list, signals that the query failed.
			logger.error("Query:" + queryString + " : " + e.toString());
			return null;
		}
	}

	/**
	 * Generic query method. [NOT Recommend] orm cannot verify the syntax of the
	 * query.
	 */
	public List query(Session session, String queryString, BeanInf beanInf, int maxResults) {
		List list = null;
		try {
			if (maxResults < 1) {
				// Named parameters in the query are bound from the bean properties with matching
				// names.
				list = session.createQuery(queryString).setProperties(beanInf).list();
			} else {
				Query q = session.createQuery(queryString);
				q.setProperties(beanInf);
				q.setMaxResults(maxResults);
				list = q.list();
			}
			return list;
		} catch (Exception e) {
			logger.error("Query:" + queryString + " : " + e.toString());
			return null;
		}
	}

	/**
	 * Update the corresponding model.
	 */
	public BeanInf update(Session session, BeanInf beanInf) {
		try {
			session.update(beanInf);
			return beanInf;
		} catch (Exception e) {
			logger.error("Update:" + e.toString());
			return null;
		}
	}
}
