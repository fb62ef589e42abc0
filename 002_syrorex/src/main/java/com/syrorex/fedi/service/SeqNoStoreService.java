package com.syrorex.fedi.service;

import com.syrorex.fedi.dao.SeqNoStoreDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Sequence value generating facility.
 */
@Service
public class SeqNoStoreService extends BaseService {
    @Autowired
    private SeqNoStoreDao seqNoStoreDao;
    
    @Autowired
    private SeqNameService seqNameService;
    
    /**
     * Set by the constructor so code outside the container can reach the bean. It stays null until
     * the container builds it, and each construction overwrites it.
     */
    private static SeqNoStoreService me;
    public static SeqNoStoreService getInstance() {
        return me;
    }
    public SeqNoStoreService() {
        logger.info("Keep static instance.");
        me = this;
    }
    
    
    /**
     * Generate sequence value.
     * 
     * See {@link #newId(String)} and {@link #newId(String, String)} for description about parameters.
     * 
     * @param today clear date. 
     * @param appType application type.
     * @return new sequence value;
     */
    protected String callProcNextSeq(String today, String appType) {
        // YYYYMMDD to YYMMDD if today is 8 chars
        today = (today.length() == 8) ? today.substring(2) : today;
        // By here an eight-character date has become six characters, and a blank date stays blank.
        if (logger.isDebugEnabled()) logger.debug("Today=" + today + " AppType=" + appType);
        
        String retValue = null;
        
        // Generate sequence value for any AppType where has corresponding sequence.
        String seqName = genernateSequenceName(appType);
        // The sequence is read before branching, so every call uses up one value whatever the
        // type.
        String seqno   = seqNoStoreDao.getSequenceNo(seqName);
        
        // appType must be non-null and non-empty, because equals and substring(1) throw otherwise.
        // "RID" alone falls to the last branch.
        if (appType.equals("STAN")) {  // STAN
            retValue = seqno;
        } else if (appType.substring(1).equals("RID")){  // one letter followed by RID
            // For example, type "ARID" and seqno "123" give the six date digits, then "A", then
            // "123".
            retValue = new StringBuilder(today).append(appType.substring(0,1)).append(seqno).toString();
        } else { // any other type
            retValue = new StringBuilder(today).append(seqno).toString();
        }
        
        return retValue;
    }//^ callProcNextSeq

    
    /**
     * Generate new sequence value.
     * 
     * @param today today value: yyyyMMdd or yyMMdd.
     * @param type type string.
     * @return new sequence value;
     */
    @Transactional(
            propagation=Propagation.REQUIRED,
            isolation=Isolation.READ_COMMITTED)
    public String newId(String today, String type) {
        return callProcNextSeq(today, type);
    } 
    
    /**
     * Generate new sequence value with today defaulted as blank.
     * 
     * @param type
     * @return
     */
    @Transactional(
            propagation=Propagation.REQUIRED,
            isolation=Isolation.READ_COMMITTED)
    public String newId(String type) {
        // With a blank date the result is only the sequence value, or the letter plus the sequence
        // value for a letter-RID type.
        return callProcNextSeq("", type);
    }
    
    @Transactional(
            propagation=Propagation.REQUIRED,
            isolation=Isolation.READ_COMMITTED)
    public String newStanNo(String today) {
        return callProcNextSeq(today, "STAN");
    }
    
    @Transactional(
            propagation=Propagation.REQUIRED,
            isolation=Isolation.READ_COMMITTED)
    public String newRID(String today, String rType) {
        return callProcNextSeq(today, rType);
    }
    
    private String genernateSequenceName(String appType) {
        return seqNameService.genernateSequenceName(appType);
    }
}//~ SeqNoStoreService
