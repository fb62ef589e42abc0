/*
 * Reads and writes sequence-number records and draws next values from database sequences through
 * Hibernate. querySeqNoStoreByAppTypeSeqDate looks up a stored record by application type and
 * date, and getSequenceNo(bean) saves one. getSequenceNo(String) gets dialect-specific SQL from
 * nextValSql, which relies on getDatabaseType. It then runs that SQL with retries set by
 * Environment constants. The dialect string is cached per SessionFactory in a static map that
 * every instance shares.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.Environment;
import com.syrorex.fedi.bean.SeqNoStoreBean;
import com.syrorex.stereotype.EntityObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;
import org.hibernate.SessionFactory;
import org.hibernate.internal.SessionFactoryImpl;
import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class SeqNoStoreDao extends SpringHibernateDao {

	protected Logger log = Logger.getLogger(getClass());

	public SeqNoStoreDao() {
	}

	/**
	 * Returns the first matching row when several match, and null when find returns null or an
	 * empty list.
	 */
	public SeqNoStoreBean querySeqNoStoreByAppTypeSeqDate(String appType, String seqDate)  {
		final String queryString = " from SeqNoStoreBean e where e.appType = ? and e.seqDate = ?";
		final Object[] params = {appType, seqDate};
		List<SeqNoStoreBean> list  =	find(  queryString,  params);
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Hands the bean to the inherited save and returns the same reference the caller passed in.
	 */
	public  SeqNoStoreBean getSequenceNo(SeqNoStoreBean seqNoStoreN) {
		save(seqNoStoreN);
		return seqNoStoreN;
	}
	
	/**
	 * Static and concurrent, so the dialect is resolved once per SessionFactory and reused by
	 * every instance of this DAO.
	 */
	private static Map<SessionFactory, String> databaseTypes = new ConcurrentHashMap<SessionFactory, String>();

	/**
	 * On a cache miss the type is the dialect's toString, which is only available when the factory
	 * is a SessionFactoryImpl.
	 */
	private String getDatabaseType() {
		SessionFactory sessionFactory = this.getCurrentSession().getSessionFactory();
		String type = (String)databaseTypes.get(getCurrentSession().getSessionFactory());
		if (type == null) {
			if(sessionFactory instanceof SessionFactoryImpl){ 
				SessionFactoryImpl sessionFactoryImpl = (SessionFactoryImpl)sessionFactory;
				type = sessionFactoryImpl.getDialect().toString();
			}else{
				log.error("Unsupported SessionFactory: " + sessionFactory.getClass().getName());
			}
			if (type == null) {
				type = "UNKNOWN";
				log.error("Unkown database type, SessionFactory: " + sessionFactory.getClass().getName());
			}
			// "UNKNOWN" is cached too, so both error logs fire only on the first lookup for that
			// factory; later calls return it directly and nextValSql then throws.
			databaseTypes.put(sessionFactory, type);
		}
		return type;
	}
	
	/**
	 * Chooses the syntax by prefix of the dialect string. For example, an Oracle dialect with
	 * seqName SEQ gives "select SEQ.nextval as val from dual". Any other prefix, including
	 * "UNKNOWN", throws UnsupportedOperationException.
	 */
	private String nextValSql(String seqName) {
		StringBuilder sql = new StringBuilder("select ");
		String type = getDatabaseType();
		if (type.startsWith("org.hibernate.dialect.SQLServer")) {
			sql.append(" NEXT VALUE FOR ").append(seqName);
		} else if (type.startsWith("org.hibernate.dialect.Oracle")) {
			sql.append(seqName).append(".nextval as val from dual");
		} else if (type.startsWith("org.hibernate.dialect.DB2")) {
			sql.append(" NEXTVAL FOR ").append(seqName).append(" as val from sysibm.sysdummy1");
		} else if (type.startsWith("org.hibernate.dialect.MySQL")) {
			sql.append(" nextval('").append(seqName).append("')");			
		} else {
			throw new UnsupportedOperationException();
		}
		return sql.toString();
	}
	
	/**
	 * nextValSql runs before the loop, so an unsupported dialect fails at once without retrying.
	 * Each failed attempt sleeps RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY before the next one, and the
	 * last failure is logged and rethrown inside a RuntimeException.
	 */
	public String getSequenceNo(String seqName) {
		String sql = nextValSql(seqName);
		String result = null;
		long begin = System.currentTimeMillis();
		for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY; ++i) {
			try {
				SQLQuery query = this.getCurrentSession().createSQLQuery(sql);
				Object o = query.uniqueResult();
				if (log.isTraceEnabled()) {
					log.trace(sql);
					log.trace(o);
					log.trace(o.getClass().getName());
				}
				// Measured from before the first attempt, so the time includes earlier failed
				// attempts and their sleeps.
				long usedTime = System.currentTimeMillis() - begin;
				if (usedTime  >= Environment.WARNING_SAVE_MILLS) {
					logger.warn(new StringBuilder("Costed ").append(usedTime).append(" ms. SQL=").append(sql));
				}
				// The value is returned as its string form, whatever numeric type the driver hands
				// back.
				result = o.toString();
				break;	
			} catch (Throwable t) {
				if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY) {
					logger.error(t.getMessage(), t);					
					throw new RuntimeException(t);
				} else {
					try {
						logger.info(tryingMsg(i, sql, t, Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
						// If the wait is interrupted, the next attempt starts at once.
						Thread.sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
					} catch (InterruptedException e) {						
					}
				}
			}
		}
		return result;		
	}
}
