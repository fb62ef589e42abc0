/*
 * Spring service that reads and writes transaction master records, passing every call straight to
 * txnMasterDao inside a Spring-managed transaction. Reads are marked read-only with
 * READ_UNCOMMITTED isolation, so they may see rows other transactions have not yet committed.
 * Writes use READ_COMMITTED. All methods use REQUIRED propagation, so a call made inside a
 * caller's transaction joins it and commits or rolls back with that caller. The only logic beyond
 * delegation is choosing the update key in updateStateRelatedByTxnDetail and stamping the current
 * time in updatePendingStanstate.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.dao.TxnMasterDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TxnMasterService extends BaseService {

    /**
     * The only data-access dependency; each method here calls into it.
     */
    @Autowired
    protected TxnMasterDao txnMasterDao;

    /**
     * When this joins a transaction the caller already started, that outer transaction's settings
     * apply and this isolation level is not separately enforced.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public TxnMasterBean getTxnMaster(String masterUnitId) {

        // Generic lookup by entity class and key; the cast assumes the DAO returns an instance of
        // the requested class.
        return (TxnMasterBean) txnMasterDao.getObject(TxnMasterBean.class, masterUnitId);

    }
    
    /**
     * 依據ediId、stan、trandate、orderbank及pcode 取得txnmaster中的一筆資料回傳
     * 
     * @param ediId 發送端授權碼
     * @param stan  STAN
     * @param trandate 交易日期
     * @param orderbank 交易代碼
     * @param pcode 交易pcode
     * @return 一筆txnmaster資料
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public TxnMasterBean getTxnMasterOwenTxn(String ediId, String stan, String trandate, String orderbank, String pcode) {
        // Takes the same five arguments as getTxnMasterNotOwenTxn, so any difference in result
        // comes only from which DAO method is called.
        return txnMasterDao.getTxnMasterOwenTxn(ediId, stan, trandate, orderbank, pcode);
    }
    
    /**
     * 依據ediId、stan、trandate、orderbank及pcode 取得txnmaster中的一筆資料回傳
     * 
     * @param ediId 發送端授權碼
     * @param stan  STAN
     * @param trandate 交易日期
     * @param orderbank 交易代碼
     * @param pcode 交易pcode
     * @return 一筆txnmaster資料
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public TxnMasterBean getTxnMasterNotOwenTxn(String ediId, String stan, String trandate, String orderbank, String pcode) {
        return txnMasterDao.getTxnMasterNotOwenTxn(ediId, stan, trandate, orderbank, pcode);
    }
    
    /**
     * 依據masterUnitId搜尋一筆TxnMaster回傳
     * 
     * @param masterUnitId 
     * @return 一筆txnmaster資料
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public TxnMasterBean getTxnMasterByUnitId(String masterUnitId) {

        return txnMasterDao.getTxnMasterByUnitId(masterUnitId);

    }
    
    /**
     * 依據masterUnitId搜尋一筆TxnMaster，連同其明細一併回傳
     * 
     * @param masterUnitId 
     * @return 一筆txnmaster資料
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public TxnMasterBean getTxnMasterByUnitIdAndFetchDetails(String masterUnitId) {

        return txnMasterDao.getTxnMasterByUnitIdAndFetchDetails(masterUnitId);

    }

    /**
     * 自訂的動態查詢，可訂制多搜尋條件
     * 
     * @param fieldsMap
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public TxnMasterBean getTxnMasterByMultiRestriction(Map<String, String> fieldsMap) {

        // The map goes to the DAO unchanged, so the DAO decides how keys and values are read; only
        // one bean is returned even though several conditions may be given.
        return txnMasterDao.getTxnMasterByMultiRestriction(fieldsMap);

    }

    /**
     * Writes drop readOnly and use READ_COMMITTED, so they do not act on data other transactions
     * have not committed.
     */
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
    public void updateTxnMaster(TxnMasterBean txnMaster) {
        txnMasterDao.update(txnMaster);

    }

    /**
     * 尚無masterUnitId時，以VabId+STAN+ORDERBANK+TRANDATE找出要更新的資料
     * 
     * @param txnDetail
     */
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
    public int updateStateRelatedByTxnDetail(TxnDetailBean txnDetail) {
        // Without a masterUnitId the row is matched on four detail fields: vabId, stan, orderbank
        // and tranDate. For example, a detail with a null masterUnitId and stan "000123" updates
        // by vabId+stan+orderbank+tranDate, while one with masterUnitId set updates by that key
        // alone. Both paths write processDateTime and merrcode and return the DAO's count.
        if (null == txnDetail.getMasterUnitId()) {
            return txnMasterDao.updateStatedatetimeMerrcode(txnDetail.getVabId(), 
                                                            txnDetail.getStan(), 
                                                            txnDetail.getOrderbank(), 
                                                            txnDetail.getTranDate(), 
                                                            txnDetail.getProcessDateTime(), 
                                                            txnDetail.getMerrcode());
        } else {
            return txnMasterDao.updateStatedatetimeMerrcode(txnDetail.getMasterUnitId(), 
                                                            txnDetail.getProcessDateTime(), 
                                                            txnDetail.getMerrcode());
        }
    }

    /**
     * 若DB無此物件的key值則新增否則更新
     * 
     * @param txnMaster
     */
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
    public void saveOrUpdateTxnMaster(TxnMasterBean txnMaster) {
        // Insert-or-update chosen by whether the key already exists, unlike saveTxnMaster which
        // always saves.
        txnMasterDao.saveOrUpdate(txnMaster);
    }

    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
    public void saveTxnMaster(TxnMasterBean txnMaster) {
    	txnMasterDao.save(txnMaster);
    }

    /**
     * 重送通知用
     * 
     * @param params 查詢參數
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public List<TxnMasterBean> getTxnMasterListForReSendNotification(Object[] params) {
        // The params array is passed positionally, so its element order must match what the DAO
        // query expects.
        return txnMasterDao.getTxnMasterListForReSendNotification(params);
    }

    /**
     * 財金代表簽交易用
     * 
     * @param params 查詢參數
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public List<TxnMasterBean> getTxnMasterListForFinpayForResign(Object[] params) {
        return txnMasterDao.getTxnMasterListForFinpayForResign(params);
    }

    /**
     * 依據masterUnitId列表取得TxnMaster列表
     * 
     * @param CHKmasterUnitId
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
    public List<TxnMasterBean> getTMBsByCHKmasterUnitId(List<String> CHKmasterUnitId) {
        return txnMasterDao.getTMBsByCHKmasterUnitId(CHKmasterUnitId);
    }

    /**
     * 
     * 依據merrcode更新pending狀態
     * 
     * @param masterUnitId PK
     * @param pending true or false
     * @param merrcode
     */
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
    public int updatePendingMerrcode(String masterUnitId, String pending, String merrcode) {
        // The DAO takes the arguments in a different order, pending and merrcode first and the key
        // last. All three are Strings, so the compiler would not catch a swap.
        return txnMasterDao.updatePendingMerrcode(pending, merrcode, masterUnitId);
    }

    /**
     * 更新pending及stanstate
     * 
     * @param masterUnitId PK
     * @param pending true or false
     * @param stanstate
     */
    @Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
    public int updatePendingStanstate(String masterUnitId, String pending, int stanstate) {

        // STATEDATETIME一併更新為現在時間
        String statedatetime = DateUtil.getNowYYYYMMDDHHMMSS();

        // pending and stanstate also come before the key in the DAO call; the timestamp is read
        // once, just before the update.
        return txnMasterDao.updatePendingStanstate(pending, stanstate, statedatetime, masterUnitId);
    }

}
