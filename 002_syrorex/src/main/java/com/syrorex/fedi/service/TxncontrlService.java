/*
 * Decides, from a result code and an acknowledgement-request flag, whether a control record is
 * needed for a transaction, then builds and saves it. It returns null when no record is needed.
 * createTxnControl mints a new contrlUnitId from seqNoStoreService and copies the given merrcode
 * into the record. createTxnControlMapIn sets no id and always writes a fixed UCD error with code
 * "13". Both default a null segment or element position to "1" and log the saved record. Two
 * read-only lookups fetch control records by id or by a map of conditions.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.TxncontrlBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.dao.TxnControlDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TxncontrlService extends BaseService {

    /**
     * Used for the save in both create methods and for both lookups.
     */
    @Autowired
    private TxnControlDao txnControlDao;

    /**
     * Used only by createTxnControl, to generate the primary key.
     */
    @Autowired
    private SeqNoStoreService seqNoStoreService;

    /**
     * 依據 merrcode, ackRequest產生對應的TxnControl
     * 
     * @param merrcode
     * @param ackRequest
     * @param inchgUnitId
     * @param arriDate
     * @param segPos
     * @param elemDataPos
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
    public TxncontrlBean createTxnControl(String merrcode, String ackRequest, String inchgUnitId, String arriDate, String segPos,
            String elemDataPos) {
        // Decision table: "000" saves only when ackRequest is "2". Any other merrcode saves when
        // ackRequest is null, "1" or "2". "0" or any other value never saves. For example,
        // merrcode "001" with ackRequest null gives true, and "000" with "1" gives false.
        boolean saveCtlFlag = false;
        // 沒有錯誤
        if ("000".equals(merrcode)) {
            // ackRequest = 0:無broadCast, 1:problem, 2:allRecord
            if (ackRequest == null) {
                saveCtlFlag = false;
            } else if ("2".equals(ackRequest)) {
                saveCtlFlag = true;
            } else if ("0".equals(ackRequest)) {
                saveCtlFlag = false;
            } else if ("1".equals(ackRequest)) {
                saveCtlFlag = false;
            } else {
                saveCtlFlag = false;
            }
            // 有錯誤
        } else {
            // ackRequest = 0:無broadCast, 1:problem, 2:allRecord
            if (ackRequest == null) {
                // Here a null ackRequest with an error saves a record; createTxnControlMapIn
                // treats the same case as no record.
                saveCtlFlag = true;
            } else if ("2".equals(ackRequest)) {
                saveCtlFlag = true;
            } else if ("0".equals(ackRequest)) {
                saveCtlFlag = false;
            } else if ("1".equals(ackRequest)) {
                saveCtlFlag = true;
            } else {
                saveCtlFlag = false;
            }
        }

        if (!saveCtlFlag) {
            // The message is only built when debug is enabled, so skipped records cost nothing to
            // log otherwise.
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("Will not return Control: merrcode=").append(merrcode).append(", ackRequest=")
                        .append(ackRequest).append(", saveCtlFlag=").append(saveCtlFlag).append(", inchgUnitId=")
                        .append(inchgUnitId).append(", segPos=").append(segPos).append(", elemDataPos=").append(elemDataPos));
            }
            // Callers get null rather than an empty bean whenever no record is needed, and must
            // check for it.
            return null;
        }

        TxncontrlBean txnCtrl = new TxncontrlBean();

        // contrlUnitId作為本表的PK
        String contrlUnitId = seqNoStoreService.newId(DateUtil.getNowYYMMDD(), "Txncontrl");
        txnCtrl.setContrlUnitId(contrlUnitId);

        // inchgUnitId作為本表的FK，用來反查TxnMaster
        txnCtrl.setInchgUnitId(inchgUnitId);

        // Group position "0" here, versus "1" in createTxnControlMapIn. Segment name is fixed to
        // "UNB" rather than supplied by the caller.
        txnCtrl.setGrpPos("0");
        txnCtrl.setMsgPos("1");
        txnCtrl.setCompDataPos("1");
        txnCtrl.setSegName("UNB");
        // UCI：表示交易訊息內容發生一個或多個檢查問題
        txnCtrl.setErrorLevel("UCI");
        txnCtrl.setArriDate(arriDate);
        // Processing date is left null here, while createTxnControlMapIn fills it with the process
        // time.
        txnCtrl.setProcDate(null);
        txnCtrl.setProcStatus("1");
        txnCtrl.setErrCode(merrcode);
        // Only null triggers the default "1"; an empty string is stored as given.
        if (segPos == null) {
            txnCtrl.setSegPos("1");
        } else {
            txnCtrl.setSegPos(segPos);
        }

        if (elemDataPos == null) {
            txnCtrl.setElemDataPos("1");
        } else {
            txnCtrl.setElemDataPos(elemDataPos);
        }

        if (logger.isTraceEnabled()) {
            logger.trace(new StringBuilder("Saving TxnControl  InchgUnitId=").append(txnCtrl.getInchgUnitId()));
        }

        // Saved within the current transaction, so under REQUIRED the insert commits or rolls back
        // with the caller.
        txnControlDao.save(txnCtrl);

        logger.info(new StringBuilder("Saved TxnControl  InchgUnitId=").append(txnCtrl.getInchgUnitId()).append(", ContrlUnitId=")
                .append(txnCtrl.getContrlUnitId()).append(", SegPos=").append(txnCtrl.getSegPos()).append(", ElemDataPos=")
                .append(txnCtrl.getElemDataPos()).append(", ediCode=").append(txnCtrl.getErrCode()).append(", merrcode=")
                .append(merrcode).append(", ackRequest=").append(ackRequest));

        return txnCtrl;
    }

    /**
     * 依據 merrcode, ackRequest產生對應的UCD TxnControl
     * 
     * @param merrcode
     * @param ackRequest
     * @param inchgUnitId
     * @param processDateTime
     * @param segPos
     * @param elemDataPos
     * @param segName
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
    public TxncontrlBean createTxnControlMapIn(String merrcode, String ackRequest, String inchgUnitId, String processDateTime,
            String segPos, String elemDataPos, String segName) {
        // Same table as createTxnControl except that a null ackRequest falls into the final else
        // and never saves, even when merrcode is an error.
        boolean saveCtlFlag = false;
        // 沒有錯誤
        if ("000".equals(merrcode)) {
            // ackRequest = 0:無broadCast, 1:problem, 2:allRecord
            if ("2".equals(ackRequest)) {
                saveCtlFlag = true;
            } else if ("0".equals(ackRequest)) {
                saveCtlFlag = false;
            } else if ("1".equals(ackRequest)) {
                saveCtlFlag = false;
            } else {
                saveCtlFlag = false;
            }
            // 有錯誤
        } else {
            // ackRequest = 0:無broadCast, 1:problem, 2:allRecord
            if ("2".equals(ackRequest)) {
                saveCtlFlag = true;
            } else if ("0".equals(ackRequest)) {
                saveCtlFlag = false;
            } else if ("1".equals(ackRequest)) {
                saveCtlFlag = true;
            } else {
                saveCtlFlag = false;
            }
        }

        if (!saveCtlFlag) {
            return null;
        }

        // Unlike createTxnControl, no contrlUnitId is set before the save.
        TxncontrlBean txnCtrl = new TxncontrlBean();

        // inchgUnitId作為本表的FK，用來反查TxnMaster
        txnCtrl.setInchgUnitId(inchgUnitId);

        txnCtrl.setGrpPos("1");
        txnCtrl.setMsgPos("1");
        txnCtrl.setCompDataPos("1");
        txnCtrl.setSegName(segName);
        // UCD：複合資料欄位或資料欄位錯誤
        txnCtrl.setErrorLevel("UCD");
        // The stored error code is always "13"; merrcode only decides whether a record is written
        // at all.
        txnCtrl.setErrCode("13");
        // Arrival and processing dates both take the caller's processDateTime.
        txnCtrl.setArriDate(processDateTime);
        txnCtrl.setProcDate(processDateTime);
        txnCtrl.setProcStatus("1");
        if (segPos == null) {
            txnCtrl.setSegPos("1");
        } else {
            txnCtrl.setSegPos(segPos);
        }

        if (elemDataPos == null) {
            txnCtrl.setElemDataPos("1");
        } else {
            txnCtrl.setElemDataPos(elemDataPos);
        }

        if (logger.isTraceEnabled()) {
            logger.trace(new StringBuilder("Saving TxnControl  InchgUnitId=").append(txnCtrl.getInchgUnitId()));
        }

        txnControlDao.save(txnCtrl);

        logger.info(new StringBuilder("Saved TxnControl  InchgUnitId=").append(txnCtrl.getInchgUnitId()).append(", ContrlUnitId=")
                .append(txnCtrl.getContrlUnitId()).append(", SegName=").append(txnCtrl.getSegName()).append(", SegPos=")
                .append(txnCtrl.getSegPos()).append(", ElemDataPos=").append(txnCtrl.getElemDataPos()).append(", ediCode=")
                .append(txnCtrl.getErrCode()));

        return txnCtrl;
    }

    /**
     * 依據ContrlUnitId搜尋一筆TxncontrlBean回傳
     * 
     * @param contrlUnitId
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public TxncontrlBean getTxnControlByContrlUnitId(String contrlUnitId) {
        return txnControlDao.getTxnControlByContrlUnitId(contrlUnitId);
    }

    /**
     * 可訂制多搜尋條件
     * 
     * @param fieldsMap
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public List<TxncontrlBean> getTxnControlS_ByMultiRestriction(Map<String, Object> fieldsMap) {
        // The map is handed to the DAO unchanged; it decides how keys and values are matched.
        return txnControlDao.getTxnControlS_ByMultiRestriction(fieldsMap);
    }

}
