/*
 * Hibernate identifier generator for the "TxnDetail" type. generate ignores its session and entity
 * arguments and returns SeqNoStoreService's newId for the current DateUtil.getNowYYMMDD() value
 * and this type.
 */
package com.syrorex.fedi.dao.hibernate;

import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.service.SeqNoStoreService;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TxnDetailIdentifierGenerator implements IdentifierGenerator {

    protected Logger logger = Logger.getLogger(getClass());

    @Autowired
    private SeqNoStoreService seqNoStoreService;

    /**
     * Sent to newId as the type argument, next to the date string.
     */
    public static final String ID_TYPE = "TxnDetail";

    @Override
    public Serializable generate(SessionImplementor session, Object object)
            throws HibernateException {

        // Uses SeqNoStoreService.getInstance(), not the autowired field.
        Serializable result = SeqNoStoreService.getInstance().newId(DateUtil.getNowYYMMDD(), ID_TYPE);
        if (logger.isTraceEnabled()) {
            logger.trace(new StringBuilder("Returing new ID: ").append(result));
        }
        return result;
    }

}
