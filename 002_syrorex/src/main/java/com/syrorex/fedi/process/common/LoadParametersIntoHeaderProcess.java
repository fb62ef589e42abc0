/*
 * Processor that loads named parameters from ParameterService into a static map shared by all
 * instances and copies them into the out headers of each exchange. process loads on first use and
 * then reuses the cache, while loadFromDatabase queries again on every call. Loads are serialized
 * on LOCK. The manageCustomParameters and addCustomParameters hooks run while the lock is held, so
 * subclasses can add entries there.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.bean.ParameterBean;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.ParameterService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LoadParametersIntoHeaderProcess extends BaseProcess {

    @Autowired
    private ParameterService parameterService;
    /**
     * Set after a load finishes; process checks it before attempting a load.
     */
    private static boolean loadFromDB = false;
    /**
     * Never cleared, so a reload adds or overwrites entries but keeps names that the new list
     * lacks.
     */
    private static Map<String, Object> staticParams = new ConcurrentHashMap<String, Object>();

    /**
     * When isCachedCall is true, a non-empty cache ends the call early. That check is repeated
     * inside the lock, so concurrent first callers query the database once. When it is false, the
     * database is always queried and merged in.
     */
    private void _loadFromDatabase(Exchange exchange, boolean isCachedCall) throws Exception {
        if (isCachedCall) {
            if (staticParams.size() > 0) {
                return;
            }
        }
        synchronized (LOCK) {
            if (isCachedCall) { // double check
                if (staticParams.size() > 0) {
                    return;
                }
            }

            List<ParameterBean> params = this.parameterService.getParameterList();
            logger.info(new StringBuilder("Loaded ").append(params.size()).append(" parameters from database."));
            int count = 0;
            for (ParameterBean param : params) {
                if (logger.isDebugEnabled())
                    logger.debug(new StringBuilder(param.getName()).append(" = ").append(param.getValue()));
                // Null values are logged and left out of the cache; count tracks stored entries
                // plus whatever the hooks report.
                if (param.getValue() != null) {
                    staticParams.put(param.getName(), param.getValue());
                    count++;
                    //custom
                    int manageCount = this.manageCustomParameters(param.getName(), param.getValue());
                    count += manageCount;
                } else {
                    logger.warn(
                            new StringBuilder("Parameter [")
                                    .append(param.getName())
                                    .append("] has null value."));
                }
            }

            int addCount = this.addCustomParameters(staticParams);
            count += addCount;
            if (logger.isDebugEnabled())
                logger.debug(new StringBuilder("Put ").append(count).append(" parameters into staticParams, staticParams.size()=")
                    .append(staticParams.size()));

            // Copies the cache into this exchange's out headers; process copies it again after
            // this returns.
            putAll(exchange.getOut().getHeaders(), staticParams);

            loadFromDB = true;
        }
    }

    /**
     * <BR>
     * @param exchange
     * @throws Exception
     */
    public void loadFromDatabase(Exchange exchange) throws Exception {
        // Headers are copied before loading so that loaded values are laid over them, and the body
        // is carried across afterwards because a fresh out message starts without one.
        exchange.getOut().setHeaders(exchange.getIn().getHeaders());
		_loadFromDatabase(exchange, false);
        exchange.getOut().setBody(exchange.getIn().getBody());
    }

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder("cached parameters: ").append(staticParams.size()));

        // Once any load has run, even one that stored nothing, later calls use the cache without
        // querying again.
        if (!loadFromDB) {
            _loadFromDatabase(exchange, true);
        } else {
            if (logger.isDebugEnabled())
                logger.debug(new StringBuilder("Returning cached parameters: ").append(staticParams.size()));
        }

        putAll(exchange.getOut().getHeaders(), staticParams);

        exchange.getOut().setBody(exchange.getIn().getBody());
    }

    /**
     * source is the map written to. Each value is cast to String before copying, so cached entries
     * must hold strings, and null values are logged and skipped.
     */
    private void putAll(Map<String, Object> source, Map<String, Object> updated) {
        if (source == null) {
            logger.error("source is null!");
            return;
        }

        int count = 0;
        for (String key : updated.keySet()) {
            String value = (String) updated.get(key);
            if (value != null) {
                source.put(key, value);
                count++;
            } else {
                logger.warn(new StringBuilder("Parameter [").append(key).append("] has null value."));
            }
        }

        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder("Put ").append(count).append(" parameters into  map(").append(
                source.size()).append("): ").append(source));
    }
    /**
     * Static, so every instance shares one lock, matching the static cache.
     */
    private static final Object LOCK = new Object();

    /**
     * Hook called for each non-null parameter inside the lock; its return value is added to the
     * logged count. The base version returns 0.
     */
    protected int manageCustomParameters(String name, String value) {
        int rows = 0;
        return rows;
    }

    /**
     * Hook called once after the list is stored. It receives the shared cache itself, so anything
     * put there is cached. The base version returns 0.
     */
    protected int addCustomParameters(Map<String, Object> staticParams) {
        int rows = 0;
        return rows;
    }
}
