/*
 * Stores EDI interchange records (INCHG) with their message rows (MsgData), and later rewrites
 * them with a processing result. createInchg builds an InchgBean from a parsed Interchange, saves
 * it, then creates one MsgData row for each transaction in its group. updateInchg calls
 * _updateInchg in a fresh READ_COMMITTED programmatic transaction and retries on lock and
 * transaction failures. _updateInchg reloads the row, resets its dates, derives control and status
 * fields, then updates its MsgData rows. Subclasses supply forward status, RD status, transaction
 * detail and size logging through the abstract hooks.
 */
package com.syrorex.fedi.service.edihub;

import com.syrorex.fedi.Environment;
import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.MsgDataBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.fedi.text.EdiTextUtil;
import com.syrorex.fedi.xml.Address;
import com.syrorex.fedi.xml.Group;
import com.syrorex.fedi.xml.Interchange;
import com.syrorex.fedi.xml.Transaction;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.serial.SerialException;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.hibernate.TransactionException;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DeadlockLoserDataAccessException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

public abstract class EdihubService extends InchgService {

    /**
     * Used to build a TransactionTemplate on each updateInchg call, so every attempt commits or
     * rolls back on its own.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * 更新INCHG/MsgData
     * 
     * - 更新INCHG為處理結果，並同時更新MsgData；遇鎖定或交易例外時重試，每次各在新交易中執行
     * 
     * @param inHeader message header
     * @param inchgUnitId primary key
     */
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public InchgBean updateInchg(boolean outgoing, Map<String, Object> inHeader, Map<String, Object> outHeader,
            String inchgUnitId, String merrcode, String receiverTxMode, String lastErrorMessage) {
        InchgBean inchg = null;
        TransactionTemplate transaction = new TransactionTemplate(transactionManager);
        transaction.setIsolationLevel(Isolation.READ_COMMITTED.value());
        // Attempts are numbered from 1. With a retry limit of 3, failures on attempts 1 and 2
        // sleep and loop again, and a failure on attempt 3 is rethrown; a limit below 1 runs
        // nothing and returns null.
        for (int i=1; i<=Environment.RETRY_TIMES_FOR_SAVING_ENTITY; i++) {
            try {
                // Set before each attempt, so after success outHeader holds the number of the
                // attempt that worked.
                outHeader.put("RETRY_COUNT", String.valueOf(i));
                // execute commits when the callback returns and rolls back when it throws a
                // runtime exception; break ends the retries after a commit.
                inchg = transaction.execute(status -> _updateInchg(outgoing, inHeader, outHeader, inchgUnitId, merrcode, receiverTxMode, lastErrorMessage));
                break;
            }
            catch (LockAcquisitionException | DeadlockLoserDataAccessException | TransactionException | org.springframework.transaction.TransactionException t) {
                // On the final attempt the cause is logged and wrapped in an unchecked exception,
                // so the caller never gets a null from a failed update.
                if (i == Environment.RETRY_TIMES_FOR_SAVING_ENTITY) {
                    logger.error(t.getMessage(), t);
                    throw new RuntimeException(t);
                }
                else {
                    // An interrupted wait just ends early, and the next attempt starts at once.
                    try {
                        Thread.sleep(Environment.RETRY_WAIT_MILLS_FOR_SAVING_ENTITY);
                    } catch (InterruptedException ie) {
                        // NOP
                    }
                }
            }
        }
        return inchg;
    }

    private InchgBean _updateInchg(boolean outgoing, Map<String, Object> inHeader, Map<String, Object> outHeader,
            String inchgUnitId, String merrcode, String receiverTxMode, String lastErrorMessage) {
        // Reloaded inside the new transaction, so each retry works from the committed row rather
        // than from a copy left by a failed attempt.
        InchgBean inchg = inchgDao.getInchg(inchgUnitId);
        // Published before the merrcode check, so the caller can see the loaded entity even when
        // the argument is rejected.
        outHeader.put("ENTIY", inchg);
        if (merrcode == null) {
            throw new IllegalArgumentException();
        }
        inchg.setMerrcode(merrcode);
        inchg.setErrorMessage(lastErrorMessage);
        logger.info("Updating INCHG InchgUnitId=" + inchg.getInchgUnitId() + ", Merrcode=" + inchg.getMerrcode());

        String myBankEdiId = (String) inHeader.get("MYBANK_EDI_ID");
        String myBankEdiQual = (String) inHeader.get("MYBANK_EDI_QUAL");
        String vabEdiQual = (String) inHeader.get("VAB_EDI_QUAL");
        String fiscEdiId = (String) inHeader.get("FISC_EDI_ID");

        // Must run after setMerrcode, because the doControl rules read the new merrcode.
        modifyDoContorl(outgoing, inchg, vabEdiQual);
        inchg.setFirstTakeDate(null);
        inchg.setTakeDate(null);
        inchg.setForwardDate(null);
        inchg.setRcseType(null);
        inchg.setFiller(null);
        inchg.setPutDate(DateUtil.getNowYYYYMMDDHHMMSS());
        inchg.setArriDate(inchg.getArriDate());

        // ownTxn is true only when both the receiver id and the qualifier match the bank's own;
        // the header values must be non-null or equals throws.
        boolean ownTxn = false;
        if (myBankEdiId.equals(inchg.getRecvId()) && myBankEdiQual.equals(inchg.getRecvQual())) {
            ownTxn = true;
        }
        // The subclass hooks run after doControl is set, and before the row is written.
        modifyFowardStatus(inchg, ownTxn, receiverTxMode);
        modifyRdStatus(inchg, receiverTxMode);
        // INCHG is written first; its MsgData rows are then loaded by its id and updated with the
        // same ownTxn flag and arrival date.
        inchgDao.update(inchg);
        List<MsgDataBean> msgList = msgDataService.queryMsgDataByinchgUnitId(inchg
                .getInchgUnitId());
        if (logger.isTraceEnabled())
            logger.trace("MYBANK_EDI_ID=" + myBankEdiId + ", MYBANK_EDI_QUAL=" + myBankEdiQual + ", ownTxn=" + ownTxn);
        logMsgSize("Before update all MsgData", msgList);
        msgDataService.updateMessageData(outgoing, ownTxn, inchg, fiscEdiId, msgList, inchg.getArriDate());
        logger.info("Processed INCHG: "
                + ReflectionToStringBuilder.toString(inchg, ToStringStyle.JSON_STYLE));
        logMsgSize("After update all MsgData", msgList);

        modifyTxnDetail(inchg);

        // Detaches the returned bean, so changes the caller makes later are not flushed by this
        // session.
        inchgDao.evict(inchg);
        return inchg;
    }

    protected abstract void logMsgSize(String event, List<MsgDataBean> msgList);

    protected abstract void modifyRdStatus(InchgBean inchg, String receiverTxMode) ;

    protected abstract void modifyTxnDetail(InchgBean inchg);

    /**
     * Joins the caller's transaction or starts one, so the INCHG row and all its MsgData rows
     * commit or roll back together.
     */
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
    public InchgBean createInchg(Map<String, Object> inHeader, Interchange interchange)
            throws SerialException, SQLException {
        if (logger.isTraceEnabled())
            logger.trace("Creating INCHG ...");
        InchgBean inchg = new InchgBean();
        String processDateTime = DateUtil.getNowYYYYMMDDHHMMSS();
        inchg.setMerrcode("SAV");
        inchg.setForwardStatus("0");
        // Default receiver id, replaced below when the receiver's first address can be read.
        inchg.setRecvId("0");
        inchg.setType("1");
        inchg.setApNo(interchange.getApplRef());
        inchg.setControl(interchange.getAckRequest());
        inchg.setDoControl("2");
        // Each address field is read in its own try. A missing sender, an empty address list or a
        // wrong type leaves only that field at its default (sendId stays null, recvId stays "0").
        try {
            inchg.setSendId(((Address) interchange.getSender().getAddresses().get(0)).getId());
        } catch (Throwable t) {
            // Ignore
        }
        try {
            inchg.setSendQual(((Address) interchange.getSender().getAddresses().get(0)).getQual());
        } catch (Throwable t) {
            // Ignore
        }
        inchg.setRlogId((String) inHeader.get("INCHG_RLOGID"));
        try {
            inchg.setRecvId(((Address) interchange.getReceiver().getAddresses().get(0)).getId());
        } catch (Throwable t) {
            // Ignore
        }
        try {
            inchg.setRecvQual(((Address) interchange.getReceiver().getAddresses().get(0)).getQual());
        } catch (Throwable t) {
            // Ignore
        }
        inchg.setGenDate(interchange.getDate());
        inchg.setGenTime(interchange.getTime());
        inchg.setTakeCnt(0);
        inchg.setIctlNo(interchange.getControl());
        inchg.setPutDate(processDateTime);
        inchg.setArriDate(processDateTime);
        inchg.setEdiName((String) inHeader.get("EDI_NAME"));
        // UNB and UNZ data are cut from the raw EDI text; that text must be non-null, since its
        // length is taken below.
        inchg.setUnbdata(EdiTextUtil.getUNBdata(interchange.getEdiText()));
        inchg.setUnzdata(EdiTextUtil.getUNZdata(interchange.getEdiText()));
        inchg.setForwardCount(0);
        inchg.setEdiSize(interchange.getEdiText().length());
        inchg.setRdStatus("2");
        inchg.setErrorMessage(interchange.getErrorMessage());
        inchg.setDirection(interchange.getDirection());

        long begin = System.currentTimeMillis();
        logger.info("Saving INCHG: " + ReflectionToStringBuilder.toString(inchg, ToStringStyle.JSON_STYLE));
        // save returns the generated id; a null id ends the method with null and creates no
        // MsgData.
        String inchgUnitId = (String) inchgDao.save(inchg);
        long usedTime = System.currentTimeMillis() - begin;
        if (inchgUnitId == null) {
            logger.error("Cannot save INCHG: " + ReflectionToStringBuilder.toString(inchg, ToStringStyle.JSON_STYLE));
            return null;
        }
        // The id is copied only if save did not already set it on the bean.
        if (inchg.getInchgUnitId() == null)
            inchg.setInchgUnitId(inchgUnitId);
        logger.info("Saved INCHG: " + ReflectionToStringBuilder.toString(inchg, ToStringStyle.JSON_STYLE));
        if (usedTime >= Environment.WARNING_SAVE_MILLS) {
            logger.warn("Saved INCHG, Costed " + usedTime + " ms.");
        }
        Group group = interchange.getGroup();
        if (group != null) {
            List<Transaction> transactionList = group.getTransactions();
            // msgPos rises before each call, so positions start at 1: three transactions get 1, 2
            // and 3.
            int msgPos = 0;
            begin = System.currentTimeMillis();
            for (Transaction transaction : transactionList) {
                msgPos++;
                msgDataService.createMessageData(inHeader, interchange, transaction, inchg, msgPos);
            }
            usedTime = System.currentTimeMillis() - begin;
            if (usedTime >= Environment.WARNING_SAVE_BATCH_MILLS) {
                logger.warn("Created all MessageData, Costed " + usedTime + " ms.");
            }
            if (logger.isTraceEnabled())
                logger.trace("msgPos=" + msgPos);
        }
        // Clears the session after all rows are queued, which detaches the returned inchg and its
        // MsgData.
        inchgDao.clearCurrentSession();
        logger.info("Created INCHG & MSGDATA.");
        return inchg;
    }

    protected abstract void modifyFowardStatus(InchgBean inchg, boolean ownTxn, String receiverTxMode);

    /**
     * Outgoing always gets "2". Incoming with a merrcode starting with "U" and control "1" or "2"
     * gets "0". Merrcode "000" gets "0" when control is "2", or "2" when recvQual equals
     * vabEdiQual. Any other case keeps the current doControl. merrcode must be non-null.
     */
    protected void modifyDoContorl(boolean outgoing, InchgBean inchg, String vabEdiQual) {
        if (outgoing) {
            inchg.setDoControl("2");
        }
        else if ((inchg.getMerrcode().startsWith("U")) && ("1".equals(inchg.getControl()) || "2".equals(inchg.getControl()))) {
            inchg.setDoControl("0");
        } else if ("000".equals(inchg.getMerrcode())) {
            if ("2".equals(inchg.getControl())) {
                inchg.setDoControl("0");
            } else if (vabEdiQual.equals(inchg.getRecvQual())) {
                inchg.setDoControl("2");
            }
        }
    }

    /**
     * REQUIRES_NEW commits this update on its own, apart from any transaction the caller has open;
     * it returns the DAO's result count.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED)
    public int updateInchgByNativeSql(InchgBean inchg) {
        return inchgDao.updateInchgByNativeSql(inchg);
    }
}
