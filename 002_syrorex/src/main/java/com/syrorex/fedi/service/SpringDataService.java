package com.syrorex.fedi.service;

import com.syrorex.fedi.Constants;
import com.syrorex.fedi.Environment;
import com.syrorex.fedi.dao.SpringHibernateDao;
import com.syrorex.stereotype.DomainObject;

import java.util.List;

import org.hibernate.exception.GenericJDBCException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DeadlockLoserDataAccessException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@DomainObject
@Service
public class SpringDataService extends BaseService {

	@Autowired
	private SpringHibernateDao springHibernateDao;

	@Transactional(
	        propagation = Propagation.REQUIRED,
	        readOnly = true,
	        isolation = Isolation.READ_UNCOMMITTED)
	public List queryNativeSql(String sql, Object[] args, int maxRetry, long sleepTime) {
	    // If maxRetry is below 1, no query runs and an empty list comes back.
	    return _queryNativeSql(sql, args, maxRetry, sleepTime);
	}
	
	@Transactional(
	        propagation = Propagation.REQUIRED,
	        readOnly = true,
	        isolation = Isolation.READ_UNCOMMITTED)
	public List queryNativeSql(String sql, Object[] args) {
	    // a single attempt, no retry
	    return queryNativeSql(sql, args, 1, 0);
	}
	
    /**
     * Query database.
     * @param sql
     * @param args
     * @return
     */
	@Transactional(
            propagation = Propagation.REQUIRED,
            readOnly = true,
            isolation = Isolation.READ_UNCOMMITTED)
    public List queryNativeSqlRetry(String sql, Object[] args) {
        // maxRetry never limits this loop, since i <= 3 ends it first. That means at most four
        // more queries after the first, with 500 ms between them.
        final int maxRetry = 999;
        final long sleepTime = 500;    // a half second
        List list = _queryNativeSql(sql, args);
        // Retries on an empty or null result, not on an error. Each query still has its own
        // connection retries.
        for (int i = 0; 
                i <= 3 &&
                (list == null || list.size() < 1) &&
                i < maxRetry; 
                ++i) {
            logger.info(springHibernateDao.tryingMsg(i, sql, null, sleepTime));
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                // After an interrupted sleep, doWait logs and sleeps the full sleepTime again.
                doWait(i, sql, null, sleepTime);
            }
            list = _queryNativeSql(sql, args);
        }//^query in loop
        return list;
    }//^ queryNativeSqlRetry
    
    
    /**
     * Query database.
     * @param sql
     * @param args
     * @return
     */
    private List _queryNativeSql(String sql, Object[] args) {
        return _queryNativeSql(sql, args, 
                Environment.RETRY_TIMES_FOR_CONNTECTING, 
                Environment.RETRY_WAIT_MILLS_FOR_CONNTECTING);
    }
    
    /**
     * Query database with retry ability.
     * To retry upon DeadlockLoserDataAccessException, CannotCreateTransactionException, GenericJDBCException
     * having 'Could not open connection' message.
     * 
     * @param sql
     * @param args
     * @param maxRetry
     * @param sleepTime
     * @return Query result; empty list if all attempts are used up without a result.
     * @see {@link SpringHibernateDao#queryNativeSql(String, Object[])} (String, Object[])
     */
    private List _queryNativeSql(String sql, Object[] args, int maxRetry, long sleepTime) {
        // Attempts count from 1. Deadlocks, failures to create a transaction and "Could not open
        // connection" errors are retried after a sleep, and the last attempt rethrows the original
        // exception.
        for (int i = 1; i <= maxRetry; ++i) {
            try {
                return springHibernateDao.queryNativeSql(sql, args);
            } catch (CannotCreateTransactionException e) {
                if (i == maxRetry) {
                    logger.error(e.getMessage(), e);
                    throw e;  // If all retry, give up, throw exception out.
                } // else
                doWait(i, sql, e, sleepTime);
            }  catch (DeadlockLoserDataAccessException e) {
                if (i >= maxRetry) {
                    logger.error(e.getMessage(), e); // shouldn't be null
                    throw e;
                }
                doWait(i, sql, e, sleepTime);
            } catch (GenericJDBCException e) {  // i.e org.hibernate.exception.GenericJDBCException
                // only connection problems wait before the next attempt
                if (e.getMessage() != null && e.getMessage().startsWith("Could not open connection")) {
                    if (i == maxRetry) {
                        logger.error(e.getMessage(), e);
                        throw e;
                    } // else
                    doWait(i, sql, e, sleepTime);
                } else {
                    logger.error(e.getMessage(), e);
                    throw e;
                }

            } catch (Throwable t) {
                logger.error(t);
                throw new RuntimeException(t);

            }//^catch
        }//^for 
        // Reached only when maxRetry is below 1, because a failing last attempt always throws.
        return Constants.EMPTY_LIST;
    } //private _queryNativeSql

    /**
     * Update database with retry ability.
     * To retry upon DeadlockLoserDataAccessException, CannotCreateTransactionException, GenericJDBCException
     * having 'Could not open connection' message.
     * 
     * @param sql
     * @param args
     * @return
     * @see {@link SpringHibernateDao#updateNativeSql(String, Object[])}
     */
    @Transactional(
            propagation = Propagation.REQUIRED,
            isolation = Isolation.READ_UNCOMMITTED)
    public int updateNativeSql(String sql, Object[] args) {
        // Same retry rules as _queryNativeSql, with the count and wait fixed by Environment. It
        // returns 0 only if that count is below 1.
        for (int i = 1; i <= Environment.RETRY_TIMES_FOR_CONNTECTING; ++i) {
            try {
                return springHibernateDao.updateNativeSql(sql, args);
            } catch (CannotCreateTransactionException e) {
                if (i == Environment.RETRY_TIMES_FOR_CONNTECTING) {
                    logger.error(e.getMessage(), e);
                    throw e;  // If all retry, give up, throw exception out.
                } // else
                doWait(i, sql, e, Environment.RETRY_WAIT_MILLS_FOR_CONNTECTING);
            }  catch (DeadlockLoserDataAccessException e) {
                if (i >= Environment.RETRY_TIMES_FOR_CONNTECTING) {
                    logger.error(e.getMessage(), e); // shouldn't be null
                    throw e;
                }
                doWait(i, sql, e, Environment.RETRY_WAIT_MILLS_FOR_CONNTECTING);
            } catch (GenericJDBCException e) {  // i.e org.hibernate.exception.GenericJDBCException
                // only connection problems wait before the next attempt
                if (e.getMessage() != null && e.getMessage().startsWith("Could not open connection")) {
                    if (i >= Environment.RETRY_TIMES_FOR_CONNTECTING) {
                        logger.error(e.getMessage(), e);
                        throw e;
                    } // else
                    doWait(i, sql, e, Environment.RETRY_WAIT_MILLS_FOR_CONNTECTING);
                } else {
                    logger.error(e.getMessage(), e);
                    throw e;
                }

            } catch (Throwable t) {
                logger.error(t);
                throw new RuntimeException(t);

            }//^catch
        }//^for 
        return 0;
    } //updateNativeSql

    /**
     * Logs every retry at trace level, otherwise warns only from WARN_RETRY_TIMES_FOR_CONNTECTING
     * on. The logged wait is always RETRY_WAIT_MILLS_FOR_CONNTECTING, whatever sleepTime is.
     */
    private void doWait(int i, String sql, Exception e, long sleepTime) {
        try {
            if (logger.isTraceEnabled()) {
                logger.trace(springHibernateDao.tryingMsg(i, sql, e, Environment.RETRY_WAIT_MILLS_FOR_CONNTECTING));
            } else if (i >= Environment.WARN_RETRY_TIMES_FOR_CONNTECTING) {
                logger.warn(springHibernateDao.tryingMsg(i, sql, e, Environment.RETRY_WAIT_MILLS_FOR_CONNTECTING));
            }// else none
            // An interrupted sleep is cut short silently, and the next attempt goes ahead.
            Thread.sleep(sleepTime);
        } catch (InterruptedException ee) {
            // NOP
        }
    }
}
