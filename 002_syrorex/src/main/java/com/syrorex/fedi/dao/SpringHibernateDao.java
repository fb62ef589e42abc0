/*
 * Gives a Spring repository one place to run Hibernate HQL, Criteria and native SQL reads and
 * writes, using an injected SessionFactory and a JDBC DataSource. Many public methods wrap their
 * work in a loop of up to a configured number of attempts from Environment. Between attempts they
 * log and sleep, and after the last failure they log an error and throw a RuntimeException. Many
 * of them also log a warning when the elapsed time reaches a threshold. Hibernate work always goes
 * through getCurrentSession, while native SQL goes through JdbcTemplate instances built on demand.
 * Native queries with a target class pass their row maps through bind, which relies on getSetter
 * and formateColumnName, and the WithoutFlush methods leave SQL pending until some later call
 * flushes.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.Constants;
import com.syrorex.fedi.Environment;
import com.syrorex.fedi.FEDIRuntimeException;
import com.syrorex.fedi.common.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.ReplicationMode;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.orm.hibernate4.SessionFactoryUtils;
import org.springframework.stereotype.Repository;

@Repository
public class SpringHibernateDao
{
    /**
     * Protected so subclasses, including overrides of processBeforeSaveOrUpdate, log through it;
     * LogManager.getLogger() with no argument names the logger after the class whose code calls
     * it, which is SpringHibernateDao even for subclasses.
     */
    protected Logger logger = LogManager.getLogger();

    // Maps each row's columns onto setters whose names match the column name without underscores
    private List bind(Class cls, List resultList)
    {
        // Builds one new instance of cls per row map, in list order. A column with no matching
        // setter is skipped, so that property keeps whatever the constructor set. method and value
        // live outside the try so the catch can report the setter and value that failed.
        List bindList = new ArrayList();
        Method method = null;
        Object value = null;
        try {
            // The setter lookup is built once per call and reused for every row. Example: column
            // USER_NAME becomes USERNAME and matches setUserName, whose key is also USERNAME.
            Map methodMap = getSetter(cls);
            Map resultMap = null;
            Object container = null;
            Constructor constructor = null;
            String columnName = null;
            Object m = null;
            Iterator iterator = null;
            for (int i = 0; i < resultList.size(); i++) {
                method = null;
                value = null;
                resultMap = (Map) resultList.get(i);
                iterator = resultMap.keySet().iterator();
                // getConstructor() needs a public no-argument constructor; without one,
                // NoSuchMethodException falls to the catch below and the whole list fails.
                constructor = cls.getConstructor();
                container = constructor.newInstance();
                while (iterator.hasNext()) {
                    columnName = (String) iterator.next();
                    value = resultMap.get(columnName);
                    // Underscores are stripped and the name upper-cased so that matching ignores
                    // case and underscores on both the column side and the setter side.
                    m = methodMap.get(formateColumnName(columnName).toUpperCase());
                    if (m == null) {
                        if (logger.isTraceEnabled()) {
                            logger.trace(new StringBuilder(
                                    "no such setter for column named  [ ")
                                    .append(columnName).append(" ] of ")
                                    .append(columnName).append(cls.getName()));
                        }
                        continue;
                    }
                    method = (Method) m;
                    // The raw JDBC value is passed as is. If its type does not fit the setter's
                    // parameter, invoke throws IllegalArgumentException and binding of the whole
                    // result stops. A null value works for object parameters but fails for
                    // primitive ones.
                    method.invoke(container, value);
                }
                // Clearing empties the map that is still held in the caller's list, so resultList
                // cannot be read again after binding.
                resultMap.clear();
                bindList.add(container);
            }
            return bindList;
        } catch (Exception e) {
            StringBuilder errorMsg = new StringBuilder(
                    "Error on method= ").append(method).append(", value=")
                    .append(value);
            if (value != null) {
                errorMsg.append(" (").append(value.getClass().getName())
                        .append(")");
            }
            // Every failure, including one thrown inside a setter and wrapped by reflection, is
            // logged with the setter and value and then rethrown as FEDIRuntimeException; the
            // queryNativeSql callers catch it and rerun the query.
            logger.error(errorMsg, e);
            throw new FEDIRuntimeException(e);
        }
    }


    /**
     * Used by executeNativeSql and getJdbcTemplate; the other native SQL methods take their
     * DataSource from the session factory instead of this field.
     */
    @Autowired
    private DataSource dataSource;

    /**
     * Source of every Hibernate session used here; setSessionFactory can replace it after
     * injection.
     */
    @Autowired
    private SessionFactory sessionFactory;

    /**
     * Prefix getSetter uses to pick setter methods; its length of 3 is also hard-coded in the
     * substring call there.
     */
    private static final String SETTER = "set";

    /**
     * Hibernate's clear detaches every entity and drops changes not yet flushed, so work left
     * pending by the WithoutFlush methods is lost unless it is flushed first.
     */
    public void clearCurrentSession() {
        getCurrentSession().clear();
    }

    /**
     * getCurrentSession is looked up twice here. Any Throwable raised while checking or closing is
     * swallowed, so the caller gets no sign that closing failed.
     */
    public void closeCurrentSession() {
        try {
            if (getCurrentSession().isOpen())
                SessionFactoryUtils.closeSession(getCurrentSession());
        } catch (Throwable e) {
        }
    }

    /**
     * Returns a Criteria builder with no retry or timing; the alias names the root entity for use
     * in restrictions.
     */
    public Criteria createCriteria(Class persistentClass, String alias) {
        return getCurrentSession().createCriteria(persistentClass, alias);
    }

    public Criteria createCriteria(Class persistentClass) {
        return getCurrentSession().createCriteria(persistentClass);
    }

    /**
     * Deletes one entity and flushes at once, so SQL errors surface inside the retry loop and
     * count as failed attempts. A null entity is ignored. With a retry count of 3, the first two
     * failures are logged at info with a wait after each, and the third is logged at error and
     * thrown wrapped in RuntimeException.
     */
    public void delete(Object entity) {
        long begin = System.currentTimeMillis();
        if (entity != null) {
            // Attempts count from 1 so that i == limit marks the last one; if the configured limit
            // is below 1, the body never runs and nothing is deleted.
            for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
                try {
                    getCurrentSession().delete(entity);
                    getCurrentSession().flush();
                    break;
                } catch (Throwable t) {
                    if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                        logger.error(t.getMessage(), t);
                        throw new RuntimeException(t);
                    }
                    try {
                        logger.info(tryingMsg(
                                i,
                                ReflectionToStringBuilder.toString(entity,
                                        ToStringStyle.JSON_STYLE), t,
                                Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                        // An InterruptedException during the wait is caught and ignored, so the
                        // next attempt starts at once.
                        Thread
                                .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            // The elapsed time covers every attempt and wait, so retries alone can push it past
            // the warning threshold.
            long usedTime = System.currentTimeMillis() - begin;
            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms. for entity: "
                        + entity.getClass().getName());
            }
        }
    }

    /**
     * Schedules the delete without flushing. Hibernate runs the statement at a later flush, so
     * errors from the SQL itself appear there, outside this retry loop.
     */
    public void deleteWithoutFlush(Object entity) {
        long begin = System.currentTimeMillis();
        if (entity != null) {
            for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
                try {
                    getCurrentSession().delete(entity);
                    break;
                } catch (Throwable t) {
                    if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                        logger.error(t.getMessage(), t);
                        throw new RuntimeException(t);
                    }
                    try {
                        logger.info(tryingMsg(
                                i,
                                ReflectionToStringBuilder.toString(entity,
                                        ToStringStyle.JSON_STYLE), t,
                                Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                        Thread
                                .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            long usedTime = System.currentTimeMillis() - begin;
            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms. for entity: "
                        + entity.getClass().getName());
            }
        }
    }

    /**
     * Deletes each element through deleteWithoutFlush, so each has its own retries, then flushes
     * every 100 deletes and once at the end. Example: with 250 entities, flushes follow the 100th
     * and 200th deletes and the final flush sends the last 50. An empty, non-null collection still
     * runs the final flush.
     */
    public void deleteAll(Collection entities) {
        long begin = System.currentTimeMillis();

        if (entities != null) {
            int count = 0;
            for (Iterator it = entities.iterator(); it.hasNext();) {
                deleteWithoutFlush(it.next());
                count++;

                // The periodic flush sends pending deletes in chunks instead of holding all of
                // them until the end.
                if (count % 100 == 0) {
                    getCurrentSession().flush();
                }
            }
            getCurrentSession().flush();

            long usedTime = System.currentTimeMillis() - begin;

            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms.");
            }
        }
    }

    /**
     * Works like deleteAll but never flushes, so every delete stays pending in the session until a
     * caller flushes.
     */
    public void deleteAllWithoutFlush(Collection entities) {
        long begin = System.currentTimeMillis();

        if (entities != null) {
            for (Iterator it = entities.iterator(); it.hasNext();) {
                deleteWithoutFlush(it.next());
            }
            long usedTime = System.currentTimeMillis() - begin;

            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms.");
            }
        }
    }

    /**
     * Detaches one entity so later changes to it are not written at flush; null is ignored.
     */
    public void evict(Object entity) {
        if (entity != null) {
            getCurrentSession().evict(entity);
        }
    }

    /**
     * Evicts each element through evict, which skips null elements; only a null collection is
     * ignored as a whole.
     */
    public void evictAll(Collection c) {
        long begin = System.currentTimeMillis();
        if (c != null) {
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                evict(iter.next());
            }

            long usedTime = System.currentTimeMillis() - begin;

            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms.");
            }
        }
    }

    /**
     * Runs a write statement through a JdbcTemplate on the injected dataSource and returns the row
     * count from update. The statement bypasses Hibernate, so entities already loaded in the
     * session are not changed by it.
     */
    public int executeNativeSql(String sql, Object[] args) {
        long begin = System.currentTimeMillis();

        if (logger.isTraceEnabled()) {
            logger.trace(sql);
        }
        // One template serves every attempt, and args bind to the ? placeholders in order.
        JdbcTemplate jt = new JdbcTemplate(dataSource);
        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
            try {
                int rtn = jt.update(sql, args);

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. SQL=" + sql);
                }
                return rtn;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, sql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                    Thread.sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        // Reached only when the retry limit is below 1, since success returns and the last failure
        // throws.
        return 0;
    }

    /**
     * Runs an HQL query with no parameters in the current session. Each attempt builds a fresh
     * Query, so nothing from a failed attempt is reused.
     */
    public List find(String hql) {
        long begin = System.currentTimeMillis();

        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY; i++) {
            try {
                Query query = getCurrentSession().createQuery(hql);

                List result = query.list();

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. HQL=" + hql);
                }
                return result;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, hql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        // Reached only when the loop never runs; the shared list from Constants is returned rather
        // than a new one.
        return Constants.EMPTY_LIST;
    }

    /**
     * Wraps the single value in a one-element array, so a null value is still bound to parameter 0
     * rather than meaning no parameters.
     */
    public List find(String queryString, Object value) {
        Object[] values = new Object[] { value };
        return find(queryString, values);
    }

    /**
     * values bind to positional parameters from index 0 in array order; a null array leaves the
     * query unbound.
     */
    public List find(String hql, Object[] values) {
        long begin = System.currentTimeMillis();

        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY; i++) {
            try {
                Query query = getCurrentSession().createQuery(hql);
                if (values != null) {
                    for (int j = 0; j < values.length; j++) {
                        query.setParameter(j, values[j]);
                    }
                }
                List result = query.list();
                long usedTime = System.currentTimeMillis() - begin;
                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. HQL=" + hql);
                }
                return result;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, hql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        return Constants.EMPTY_LIST;
    }

    /**
     * fetchSize here caps the row count through setMaxResults rather than setting the JDBC fetch
     * size, and 0 or a negative value returns all rows. Example: fetchSize 50 on a query matching
     * 200 rows returns the first 50.
     */
    public List find(String hql, Object[] values, int fetchSize) {
        long begin = System.currentTimeMillis();

        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY; i++) {
            try {
                Query query = getCurrentSession().createQuery(hql);
                if (values != null) {
                    int j = 0;
                    for (Object obj : values) {
                        query.setParameter(j, obj);
                        j++;
                    }
                }
                if (fetchSize > 0)
                    query.setMaxResults(fetchSize);

                List result = query.list();

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. HQL=" + hql);
                }
                return result;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, hql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        // Runs only when the loop body never executes, because every attempt either returns or
        // throws.
        if (logger.isTraceEnabled()) {
            logger.trace("Costed "
                    + (System.currentTimeMillis() - begin) + " ms.");
        }
        return Constants.EMPTY_LIST;
    }

    /**
     * Passes a null array so the query runs with no parameters.
     */
    public Iterator findIterator(String queryString) {
        return findIterator(queryString, (Object[]) null);
    }

    public Iterator findIterator(String queryString, Object value) {
        Object[] values = new Object[] { value };
        return findIterator(queryString, values);
    }

    /**
     * Opens a forward-only scroll and wraps the open ScrollableResults in
     * HibernateScrollableResultsIterator instead of loading a list. The time measured covers
     * opening the scroll, not iterating over it.
     */
    public Iterator findIterator(String hql, Object[] values) {
        long begin = System.currentTimeMillis();

        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY; i++) {
            try {
                Query query = getCurrentSession().createQuery(hql);
                if (values != null) {
                    for (int j = 0; j < values.length; j++) {
                        query.setParameter(j, values[j]);
                    }
                }
                // Sets how many rows the JDBC driver fetches per round trip while the scroll is
                // read.
                query.setFetchSize(Constants.HIBERNATE_JDBC_FETCH_SIZE);
                Iterator result = new HibernateScrollableResultsIterator(
                        query.scroll(ScrollMode.FORWARD_ONLY));

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. HQL=" + hql);
                }
                return result;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, hql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        // Returned only when the retry limit is below 1.
        return Constants.EMPTY_ITERATOR;
    }

    /**
     * The hql string runs as native SQL through createSQLQuery, with positional parameters from
     * index 0. Rows come back unmapped, as Hibernate returns native results, such as Object arrays
     * for multi-column rows, rather than as entities.
     */
    public List findSQL(String hql, Object[] values) {
        long begin = System.currentTimeMillis();

        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY; i++) {
            try {
                SQLQuery query = getCurrentSession().createSQLQuery(hql);
                if (values != null) {
                    for (int j = 0; j < values.length; j++) {
                        query.setParameter(j, values[j]);
                    }
                }
                List result = query.list();

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. HQL=" + hql);
                }
                return result;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, hql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        return Constants.EMPTY_LIST;
    }


    /**
     * Sends all pending inserts, updates and deletes in the current session to the database; the
     * WithoutFlush methods depend on this or another flushing call.
     */
    public void flushCurrentSession() {
        getCurrentSession().flush();
    }

    /**
     * Removes every underscore, so ORDER_ITEM_ID becomes ORDERITEMID; bind upper-cases the result
     * afterwards.
     */
    private String formateColumnName(String columnName) {
        return StringUtil.replaceAll(columnName, "_", "");
    }

    /**
     * Asks the session factory for the session bound to the current context. If that yields null,
     * a new session is opened, but it is not stored in any field, so each later call repeats the
     * lookup.
     */
    public Session getCurrentSession(){
        Session session = sessionFactory.getCurrentSession();
        if (session == null) {
            session = getSessionFactory().openSession();
        }
        return session;
    }

    /**
     * Returns a new template on the injected dataSource on each call, with none of the retry or
     * timing used elsewhere.
     */
    public JdbcTemplate getJdbcTemplate() {
        return new JdbcTemplate(dataSource);
    }

    /**
     * Loads by primary key with Session.get and throws Spring's ObjectRetrievalFailureException
     * when no row exists; queryById does the same lookup but returns null.
     */
    public Object getObject(Class clazz, Serializable id) {
        Object o = getCurrentSession().get(clazz, id);
        if (o == null) {
            throw new ObjectRetrievalFailureException(clazz, id);
        }

        return o;
    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Collects public methods, inherited ones included, whose names start with set, and keys each
     * by the rest of the name upper-cased; setUserId gives USERID. Overloaded setters share one
     * key, so only whichever getMethods lists last is kept. Any public method starting with set
     * counts, so setup would map to UP.
     */
    private Map getSetter(Class cls) throws NoSuchMethodException {
        Map methodMap = new HashMap();
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            String methodName = method.getName();
            if (methodName.startsWith(SETTER)) {
                methodMap.put(methodName.substring(3).toUpperCase(), method);
            }
        }

        return methodMap;
    }

    /**
     * Uses the native SQL fetch size from Constants.
     */
    public Iterator iterateNativeSql(Class cls, String sql, Object[] args) {
        return iterateNativeSql(cls, sql, args, Constants.SPRINGE_JDBC_NATIVE_SQL_FETCH_SIZE);
    }

    /**
     * Runs the native SQL once, with no retry, through a JdbcTemplate on the session factory's
     * DataSource. It reads the rows into a Spring SqlRowSet and wraps that with the target class
     * in SpringSqlRowSetIterator. Here fetchSize is the JDBC fetch size, not a row limit.
     */
    public Iterator iterateNativeSql(Class cls, String sql, Object[] args,
            int fetchSize) {
        long begin = System.currentTimeMillis();

        if (logger.isTraceEnabled()) {
            logger.trace(sql);
        }

        // Takes the DataSource from the session factory's configuration rather than from the
        // injected dataSource field.
        DataSource ds = SessionFactoryUtils.getDataSource(sessionFactory);
        JdbcTemplate jt = new JdbcTemplate(ds);
        jt.setFetchSize(fetchSize);
        SqlRowSet rowSet = jt.queryForRowSet(sql, args);
        long usedTime = System.currentTimeMillis() - begin;

        if (usedTime >= Environment.WARNING_SAVE_MILLS) {
            logger.warn("Costed " + usedTime + " ms. SQL=" + sql);
        }

        return new SpringSqlRowSetIterator(cls, rowSet);
    }

    /**
     * Hook run before each attempt in save, saveAll, saveOrUpdate, update and updateWithoutFlush,
     * so it runs again on every retry; saveOrUpdateAllWithoutFlush calls it once per entity. The
     * default only traces toString. An override that throws counts as a failed attempt.
     */
    protected void processBeforeSaveOrUpdate(Object object) {
        if (logger.isTraceEnabled()) {
            logger.trace("SaveOrUpdate object.toString()=" + object.toString());
        }
    }

    /**
     * Binds the detached criteria to the current session and lists the results, with no retry or
     * timing.
     */
    public List query(DetachedCriteria detachedCriteria) {
        return detachedCriteria.getExecutableCriteria(getCurrentSession())
                .list();
    }

    /**
     * Adds one equality restriction per map entry, and Criteria joins them with AND. Example:
     * {status=A, type=B} returns rows where status is A and type is B. An empty map adds none and
     * returns every row of the class. A null map fails inside the try, so it goes through the
     * retries before RuntimeException.
     */
    public List query(Map<String, String> fieldMap, Class persistentClass) {
        long begin = System.currentTimeMillis();

        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY; i++) {
            try {
                Criteria crit = getCurrentSession().createCriteria(
                        persistentClass);

                for (String key : fieldMap.keySet()) {
                    crit.add(Restrictions.eq(key, fieldMap.get(key)));
                }
                List result = crit.list();

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. persistentClass="
                            + persistentClass.getName());
                }
                return result;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    // The map's toString fills the HQL/Bean slot of the retry message.
                    logger.info(tryingMsg(i, fieldMap.toString(), t,
                            Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        return Constants.EMPTY_LIST;
    }

    /**
     * Delegates to find, so it gets the same retries and timing.
     */
    public List query(String queryString) {
        return find(queryString);
    }

    /**
     * pageNo counts from 1, and the first result is (pageNo - 1) * pageSize. Example: pageNo 3
     * with pageSize 20 skips 40 rows and returns at most rows 41 to 60. No parameters are bound
     * here, so the HQL must be complete as given.
     */
    public List query(String hql, int pageNo, int pageSize) {
        long begin = System.currentTimeMillis();

        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY; i++) {
            try {
                List list = null;
                Query query = getCurrentSession().createQuery(hql);
                query.setMaxResults(pageSize);
                query.setFirstResult((pageNo - 1) * pageSize);
                list = query.list();

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. HQL=" + hql);
                }
                return list;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, hql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        return Constants.EMPTY_LIST;
    }

    /**
     * A null list runs the query without parameters; otherwise the list is copied into an array in
     * its order for positional binding.
     */
    public List query(String queryString, List values) {
        if (values != null) {
            return find(queryString, values.toArray(new Object[0]));
        } else {
            return find(queryString);
        }

    }

    /**
     * A single value, even null, binds to parameter 0 through find(String, Object).
     */
    public List query(String queryString, Object value) {
        return find(queryString, value);
    }

    public List query(String queryString, Object[] values) {
        return find(queryString, values);
    }

    /**
     * Returns null when no row has this id, unlike getObject.
     */
    public Object queryById(Class clazz, Serializable id) {
        return getCurrentSession().get(clazz, id);
    }

    /**
     * Runs a single equality Criteria query with no retry or timing.
     */
    public List queryByPairParam(String fieldname, String fieldvalue,
            Class persistentClass) {
        return getCurrentSession().createCriteria(persistentClass).add(
                Restrictions.eq(fieldname, fieldvalue)).list();
    }

    /**
     * Two equality restrictions joined with AND, again with no retry or timing.
     */
    public List queryByPairParam(String fieldname, String fieldvalue,
            String fieldname2, String fieldvalue2, Class persistentClass) {
        return getCurrentSession().createCriteria(persistentClass).add(
                Restrictions.eq(fieldname, fieldvalue)).add(
                Restrictions.eq(fieldname2, fieldvalue2)).list();
    }

    /**
     * Runs native SQL without parameters, then maps each row onto a new cls instance through bind.
     * Binding sits inside the try, so a binding failure reruns the query too, up to the native SQL
     * retry limit, with the querying wait between attempts.
     */
    public List queryNativeSql(Class cls, String sql) {
        long begin = System.currentTimeMillis();

        if (logger.isTraceEnabled()) {
            logger.trace(sql);
        }
        DataSource ds = SessionFactoryUtils.getDataSource(sessionFactory);
        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY_NATIVE_SQL; i++) {
            try {
                JdbcTemplate jt = new JdbcTemplate(ds);
                List queryResult = jt.queryForList(sql);
                List result = bind(cls, queryResult);

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. SQL=" + sql);
                }
                return result;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY_NATIVE_SQL) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, sql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        return Constants.EMPTY_LIST;
    }

    /**
     * Same flow with positional args, but the clock is reset after the JDBC call, so the warning
     * covers only the query and the bind cost is traced on its own.
     */
    public List queryNativeSql(Class cls, String sql, Object[] args) {
        long begin = System.currentTimeMillis();

        if (logger.isTraceEnabled()) {
            logger.trace(sql);
        }
        DataSource ds = SessionFactoryUtils.getDataSource(sessionFactory);
        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY_NATIVE_SQL; i++) {
            try {
                JdbcTemplate jt = new JdbcTemplate(ds);
                List queryResult = jt.queryForList(sql, args);

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. SQL=" + sql);
                }
                // Reset so the trace below measures bind alone.
                begin = System.currentTimeMillis();
                List result = bind(cls, queryResult);
                if (logger.isTraceEnabled()) {
                    logger.trace("Costed (bind) "
                            + (System.currentTimeMillis() - begin) + " ms.");
                }
                return result;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY_NATIVE_SQL) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, sql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        if (logger.isTraceEnabled()) {
            logger.trace("Costed "
                    + (System.currentTimeMillis() - begin) + " ms.");
        }
        return Constants.EMPTY_LIST;
    }

    /**
     * types holds a java.sql.Types code for each arg, matched by position, which JdbcTemplate uses
     * when setting parameters. Here the warning time includes binding.
     */
    public List queryNativeSql(Class cls, String sql, Object[] args, int[] types) {
        long begin = System.currentTimeMillis();

        if (logger.isTraceEnabled()) {
            logger.trace(sql);
        }
        DataSource ds = SessionFactoryUtils.getDataSource(sessionFactory);
        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY_NATIVE_SQL; i++) {
            try {
                JdbcTemplate jt = new JdbcTemplate(ds);
                List queryResult = jt.queryForList(sql, args, types);

                List result = bind(cls, queryResult);

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. SQL=" + sql);
                }
                return result;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY_NATIVE_SQL) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, sql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        return Constants.EMPTY_LIST;
    }

    /**
     * Returns JdbcTemplate's list of row maps keyed by column label, with no binding to a class.
     */
    public List queryNativeSql(String sql, Object[] args) {
        long begin = System.currentTimeMillis();

        if (logger.isTraceEnabled()) {
            logger.trace(sql);
        }
        DataSource ds = SessionFactoryUtils.getDataSource(sessionFactory);
        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_QUERYING_ENTITY_NATIVE_SQL; i++) {
            try {
                JdbcTemplate jt = new JdbcTemplate(ds);
                List queryResult = jt.queryForList(sql, args);

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. SQL=" + sql);
                }
                return queryResult;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_QUERYING_ENTITY_NATIVE_SQL) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, sql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        return Constants.EMPTY_LIST;
    }

    /**
     * Runs a write through a JdbcTemplate on the session factory's DataSource and returns the
     * affected row count. It uses the native SQL save retry limit together with the entity save
     * wait.
     */
    public int updateNativeSql(String sql, Object[] args) {
        long begin = System.currentTimeMillis();

        if (logger.isTraceEnabled()) {
            logger.trace(sql);
        }
        DataSource ds = SessionFactoryUtils.getDataSource(sessionFactory);
        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY_NATIVE_SQL; i++) {
            try {
                JdbcTemplate jt = new JdbcTemplate(ds);
                int result = jt.update(sql, args);

                long usedTime = System.currentTimeMillis() - begin;

                if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                    logger.warn("Costed " + usedTime + " ms. SQL=" + sql);
                }
                return result;
            } catch (DuplicateKeyException e) {
                logger.error(e.getMessage(), e);
                throw e;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY_NATIVE_SQL) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, sql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        return 0;
    }

    /**
     * Rereads the entity's state from the database, overwriting its current field values; there is
     * no retry.
     */
    public void refresh(Object beanInf) {
        getCurrentSession().refresh(beanInf);
    }

    /**
     * Loads the entity first through getObject, so a missing id raises
     * ObjectRetrievalFailureException; the delete is scheduled but not flushed here.
     */
    public void removeObject(Class clazz, Serializable id) {
        getCurrentSession().delete(this.getObject(clazz, id));
    }

    /**
     * With ReplicationMode.LATEST_VERSION, Hibernate overwrites an existing row only when the
     * given entity's version is newer. Null is ignored, and there is no retry or flush.
     */
    public void replicate(Object entity) {
        if (entity != null) {
            getCurrentSession().replicate(entity, ReplicationMode.LATEST_VERSION);
        }
    }

    /**
     * Replicates each element in iteration order; replicate skips null elements.
     */
    public void replicateAll(Collection c) {
        if (c != null) {
            Iterator i = c.iterator();
            while (i.hasNext()) {
                replicate(i.next());
            }
        }
    }

    /**
     * Saves one entity, flushes, and returns the identifier from Session.save; a null entity
     * returns null. Success returns from inside the loop, so the slow-save warning after it runs
     * only when the loop body never executes, and null is returned then too.
     */
    public Serializable save(Object entity) {
        long begin = System.currentTimeMillis();

        if (entity != null) {
            for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
                try {
                    processBeforeSaveOrUpdate(entity);
                    Serializable savedBean = getCurrentSession().save(entity);
                    getCurrentSession().flush();
                    return savedBean;
                } catch (Throwable t) {
                    if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                        logger.error(t.getMessage(), t);
                        throw new RuntimeException(t);
                    }
                    try {
                        // Logs the entity with ReflectionToStringBuilder's default style, where
                        // the other save methods use JSON style.
                        logger.info(tryingMsg(i, ReflectionToStringBuilder.toString(entity),
                                t, Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                        Thread.sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            long usedTime = System.currentTimeMillis() - begin;
            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms. for entity: " + entity.getClass().getName());
            }
        }
        return null;
    }

    /**
     * Saves each entity with its own retries and flushes every 100 successful saves plus once at
     * the end. Example: with 250 entities, flushes follow the 100th and 200th saves and the final
     * flush sends the last 50. A null or empty list does nothing.
     */
    public void saveAll(List list) {
        long begin = System.currentTimeMillis();
        if ((list != null) && (list.size() > 0)) {
            int count = 0;
            Object entity = null;
            for (Iterator it = list.iterator(); it.hasNext();) {
                entity = it.next();
                for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
                    try {
                        processBeforeSaveOrUpdate(entity);
                        getCurrentSession().save(entity);

                        // count grows only after a successful save, so batch boundaries follow
                        // saved entities, not attempts. A flush failure at a boundary counts as a
                        // failed attempt for that entity, and the retry calls save on it again.
                        count++;

                        if (count % 100 == 0) {
                            getCurrentSession().flush();
                        }
                        break;
                    } catch (Throwable t) {
                        if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                            logger.error(t.getMessage(), t);
                            throw new RuntimeException(t);
                        }
                        try {
                            logger
                                    .info(tryingMsg(
                                            i,
                                            ReflectionToStringBuilder.toString(
                                                    entity,
                                                    ToStringStyle.JSON_STYLE),
                                            t,
                                            Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                            Thread
                                    .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                        } catch (InterruptedException ex) {
                        }
                    }
                }

            }
            getCurrentSession().flush();
            long usedTime = System.currentTimeMillis() - begin;

            // Compared with the batch threshold; entity holds the last element, so the warning
            // names that element's class.
            if (usedTime >= Environment.WARNING_SAVE_BATCH_MILLS) {
                logger.warn("Costed " + usedTime + " ms. for entity: "
                        + entity.getClass().getName());
            }
        }
    }

    /**
     * Inserts or updates one entity through Session.saveOrUpdate and flushes at once; null is
     * ignored.
     */
    public void saveOrUpdate(Object entity) {
        long begin = System.currentTimeMillis();

        if (entity != null) {
            for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
                try {
                    processBeforeSaveOrUpdate(entity);
                    getCurrentSession().saveOrUpdate(entity);
                    getCurrentSession().flush();
                    break;
                } catch (Throwable t) {
                    if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                        logger.error(t.getMessage(), t);
                        throw new RuntimeException(t);
                    }
                    try {
                        logger.info(tryingMsg(i, ReflectionToStringBuilder
                                .toString(entity, ToStringStyle.JSON_STYLE), t,
                                Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                        Thread
                                .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            long usedTime = System.currentTimeMillis() - begin;
            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms. for entity: "
                        + entity.getClass().getName());
            }
        }
    }

    /**
     * Sends each element through saveOrUpdate, so every entity gets its own flush and retries. A
     * final failure stops the loop, and earlier entities are already flushed.
     */
    public void saveOrUpdateAll(Collection c) {
        long begin = System.currentTimeMillis();

        if (c != null) {
            for (Object entity : c) {
                saveOrUpdate(entity);
            }

            long usedTime = System.currentTimeMillis() - begin;

            if (usedTime >= Environment.WARNING_SAVE_BATCH_MILLS) {
                logger.warn("Costed " + usedTime + " ms. ");
            }
        }
    }

    /**
     * Runs processBeforeSaveOrUpdate once per entity, outside the retries, because
     * saveOrUpdateWithoutFlush does not call it; nothing is flushed here.
     */
    public void saveOrUpdateAllWithoutFlush(Collection c) {
        long begin = System.currentTimeMillis();

        if (c != null) {
            for (Iterator it = c.iterator(); it.hasNext();) {
                Object entity = it.next();
                processBeforeSaveOrUpdate(entity);
                saveOrUpdateWithoutFlush(entity);
            }

            long usedTime = System.currentTimeMillis() - begin;

            if (usedTime >= Environment.WARNING_SAVE_BATCH_MILLS) {
                logger.warn("Costed " + usedTime + " ms. ");
            }
        }
    }

    /**
     * saveOrUpdate without a flush and without the hook; SQL errors appear at the next flush,
     * outside this retry loop.
     */
    public void saveOrUpdateWithoutFlush(Object entity) {
        long begin = System.currentTimeMillis();

        if (entity != null) {
            for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
                try {
                    getCurrentSession().saveOrUpdate(entity);
                    break;
                } catch (Throwable t) {
                    if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                        logger.error(t.getMessage(), t);
                        throw new RuntimeException(t);
                    }
                    try {
                        logger.info(tryingMsg(
                                i,
                                ReflectionToStringBuilder.toString(entity,
                                        ToStringStyle.JSON_STYLE), t,
                                Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                        Thread
                                .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                    } catch (InterruptedException ex) {
                    }
                }
            }

            long usedTime = System.currentTimeMillis() - begin;
            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms. for entity: "
                        + entity.getClass().getName());
            }
        }
    }

    /**
     * Schedules an insert with no flush and no hook. The slow-save warning sits in the
     * InterruptedException handler, so it is logged only when a wait is interrupted.
     */
    public void saveWithoutFlush(Object entity) {
        long begin = System.currentTimeMillis();
        if (entity != null) {
            for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
                try {
                    getCurrentSession().save(entity);
                    break;
                } catch (Throwable t) {
                    if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                        logger.error(t.getMessage(), t);
                        throw new RuntimeException(t);
                    }
                    try {
                        logger.info(tryingMsg(
                                i,
                                ReflectionToStringBuilder.toString(entity,
                                        ToStringStyle.JSON_STYLE), t,
                                Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                        Thread
                                .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                    } catch (InterruptedException ex) {
                        long usedTime = System.currentTimeMillis() - begin;
                        if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                            logger.warn("Costed " + usedTime + " ms. for entity: "
                                    + entity.getClass().getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the data source that executeNativeSql and getJdbcTemplate use.
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Updates one detached entity through Session.update and flushes at once; null is ignored.
     */
    public void update(Object entity) {
        long begin = System.currentTimeMillis();

        if (entity != null) {
            for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
                try {
                    processBeforeSaveOrUpdate(entity);
                    getCurrentSession().update(entity);
                    getCurrentSession().flush();
                    break;
                } catch (Throwable t) {
                    if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                        logger.error(t.getMessage(), t);
                        throw new RuntimeException(t);
                    }
                    try {
                        logger.info(tryingMsg(i, ReflectionToStringBuilder
                                .toString(entity, ToStringStyle.JSON_STYLE), t,
                                Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                        Thread
                                .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            long usedTime = System.currentTimeMillis() - begin;
            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms. for entity: "
                        + entity.getClass().getName());
            }
        }
    }

    /**
     * Runs a bulk HQL update or delete and returns the count from executeUpdate. The Query is
     * built and bound once before the loop, so every attempt reuses it, and a failure while
     * creating it is not retried. Bulk HQL bypasses the session, so entities already loaded keep
     * their old state.
     */
    public int update(String hql, Object[] values) {

        long begin = System.currentTimeMillis();

        Query query = getCurrentSession().createQuery(hql);
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                query.setParameter(i, values[i]);
            }
        }
        // Stays 0 if the loop never runs.
        int result = 0;
        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
            try {
                result = query.executeUpdate();
                getCurrentSession().flush();
                break;
            } catch (Throwable t) {
                if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                try {
                    logger
                            .info(tryingMsg(i, hql, t,
                                    Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                    Thread
                            .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                } catch (InterruptedException ex) {
                }
            }
        }
        if (logger.isTraceEnabled()) {
            logger.trace("Costed "
                    + (System.currentTimeMillis() - begin) + " ms.");
        }
        return result;
    }

    /**
     * Builds the text logged before each wait from the attempt number, the wait in milliseconds,
     * the HQL, SQL or entity text, and the error message. Example: attempt 2 with a 500 ms wait
     * gives "#2 Trying to wait 500 ms, rerun HQL/Bean: [...] for error: ...". A null t gives the
     * "for no result" form.
     */
    public String tryingMsg(int i, String hql, Throwable t, long wait) {
        if (t == null) {
            return new StringBuilder("#").append(i).append(" Trying to wait ")
                    .append(wait).append(" ms, rerun HQL/Bean: [").append(hql)
                    .append("] for no result").toString();
        } else {
            return new StringBuilder("#").append(i).append(" Trying to wait ")
                    .append(wait).append(" ms, rerun HQL/Bean: [").append(hql)
                    .append("] for error: ").append(t.getMessage()).toString();
        }
    }

    /**
     * Like update but leaves the statement pending until the next flush; the hook runs on each
     * attempt.
     */
    public void updateWithoutFlush(Object entity) {
        long begin = System.currentTimeMillis();
        if (entity != null) {
            for (int i = 1; i <= Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
                try {
                    processBeforeSaveOrUpdate(entity);
                    getCurrentSession().update(entity);
                    break;
                } catch (Throwable t) {
                    if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                        logger.error(t.getMessage(), t);
                        throw new RuntimeException(t);
                    }
                    try {
                        logger.info(tryingMsg(i, ReflectionToStringBuilder
                                .toString(entity, ToStringStyle.JSON_STYLE), t,
                                Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY));
                        Thread
                                .sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            long usedTime = System.currentTimeMillis() - begin;
            if (usedTime >= Environment.WARNING_SAVE_MILLS) {
                logger.warn("Costed " + usedTime + " ms. for entity: "
                        + entity.getClass().getName());
            }
        }
    }

}
