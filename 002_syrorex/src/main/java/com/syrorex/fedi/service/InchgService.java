package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.dao.InchgDao;
import com.syrorex.stereotype.DomainObject;

import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Forward status codes written here are "1" pending, "P" packing, "3" success and "4" fail.
 * Updates use READ_COMMITTED. Queries use READ_UNCOMMITTED, so they may see uncommitted status
 * changes.
 */
@DomainObject
@Service
public class InchgService extends BaseService {
	@Autowired
	protected MsgDataService msgDataService;
	@Autowired
	protected InchgDao inchgDao;

	/**
	 * 依據多個欄位查詢交易資料（明細）
	 *
	 * @param senderId     發送方 ID
	 * @param senderQual   國別、業別 of 發送方
	 * @param receiverId   接收方 ID
	 * @param receiverQual 國別、業別 of 接收方
	 * @param ictlNo       檔案參考號碼
	 * @param genDate      送出時間
	 * @param merrcode     MERRCODE
	 * @param direction    方向
	 * @return 交易資料
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public List<InchgBean> queryInchg(String senderId, String senderQual, String receiverId, String receiverQual, String ictlNo, String genDate, String merrcode,
			String direction) {
		return inchgDao.queryInchg(senderId, senderQual, receiverId, receiverQual, ictlNo, genDate, merrcode, direction);
	}

	/**
	 * 依交易序號更新轉送狀態為 'success' (傳送成功)
	 *
	 * @param sLogId 交易序號
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateInchgForwardSuccess(String sLogId) {
		// The int comes back unchanged from the DAO.
		return inchgDao.updateInchgForwardStatus("3", sLogId);
	}

	/**
	 * 依交易編號更新轉送狀態為 'packing'
	 *
	 * @param inchgUnitId 交易編號
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateInchgForwardPackingByInchgUnitId(String inchgUnitId) {
		return inchgDao.updateInchgForwardStatusByInchgUnitId("P", inchgUnitId);
	}

	/**
	 * 依交易編號更新轉送狀態為 'pending'(等待傳送)
	 *
	 * @param inchgUnitId 交易編號
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateInchgForwardPendingByInchgUnitId(String inchgUnitId) {
		return inchgDao.updateInchgForwardStatusByInchgUnitId("1", inchgUnitId);
	}

	/**
	 * 依交易編號更新轉送狀態為 'fail' (在新的交易中更新)
	 *
	 * @param inchgUnitId 交易編號
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED)
	public int updateInchgForwardFailByInchgUnitId(String inchgUnitId) {
		// REQUIRES_NEW suspends the caller's transaction and commits "4" on its own. The fail mark
		// therefore stays even if the caller later rolls back.
		return inchgDao.updateInchgForwardStatusByInchgUnitId("4", inchgUnitId);
	}

	/**
	 * 依交易序號更新轉送狀態為 'fail'
	 *
	 * @param sLogId 交易序號
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateInchgForwardFail(String sLogId) {
		// Unlike the inchgUnitId variant, this joins the caller's transaction, so a caller
		// rollback also undoes the fail mark.
		return inchgDao.updateInchgForwardStatus("4", sLogId);
	}

	/**
	 * 依交易序號將轉送次數加 1
	 *
	 * @param sLogId 交易序號
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int addInchgForwardCount(String sLogId) {
		int rows = inchgDao.addInchgForwardCount(sLogId);
		return rows;
	}

	/**
	 * 計算 <code>sLogId</code> 的轉送次數
	 *
	 * @param sLogId LogID 的參考序號
	 * @return 轉送次數
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public int queryInchgsForwardCount(String sLogId) {
		// Read at READ_UNCOMMITTED, so the count can include increments from transactions that
		// have not committed.
		return inchgDao.queryInchgsForwardCount(sLogId);
	}

	/**
	 * 依據到/發送時間查詢電文總表資料
	 *
	 * @param startDate   查詢到/發送起始時間 YYYYMMDDHHMMSS
	 * @param stopDate    查詢到/發送迄止時間 YYYYMMDDHHMMSS
	 * @param inchgUnitId 交易編號
	 * @param ictlNo      檔案參考號碼
	 * @param querySize   資料筆數
	 * @return 電文總表資料: 用 List 裝
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public List<InchgBean> queryInchgByArriveDateTimeBetween(String startDate, String stopDate, String inchgUnitId, String ictlNo, int querySize) {
		// The dates are 14-character YYYYMMDDHHMMSS strings and reach the DAO as given. querySize
		// caps the number of rows.
		return inchgDao.queryInchgByArriveDateTimeBetween(startDate, stopDate, inchgUnitId, ictlNo, querySize);
	}

	/**
	 * 依據到/發送時間及轉送狀態查詢電文總表資料
	 *
	 * @param startDate     查詢到/發送起始時間 YYYYMMDDHHMMSS
	 * @param stopDate      查詢到/發送迄止時間 YYYYMMDDHHMMSS
	 * @param inchgUnitId   交易編號
	 * @param ictlNo        檔案參考號碼
	 * @param forwardStatus 轉送狀態
	 * @param querySize     資料筆數
	 * @return 電文總表資料: 用 List 裝
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public List<InchgBean> queryInchgByArriveDateTimeBetweenAndForwardStatus(String startDate, String stopDate, String inchgUnitId, String ictlNo, String forwardStatus, int querySize) {
		return inchgDao.queryInchgByArriveDateTimeBetweenAndForwardStatus(startDate, stopDate, inchgUnitId, ictlNo, forwardStatus, querySize);
	}

	/**
	 * 依據發送/接收方向、起迄日期、轉送狀態查詢電文總表資料(重送作業用)
	 *
	 * @param startDate        查詢到/發送起始時間 YYYYMMDDHHMMSS
	 * @param stopDate         查詢到/發送迄止時間 YYYYMMDDHHMMSS
	 * @param inchgUnitId      交易編號
	 * @param ictlNo           檔案參考號碼
	 * @param direction        訊息方向
	 * @param forwardStatus    轉送狀態 (pending:1; success:3; fail:4)
	 * @param querySize        資料筆數
	 * @param my_bank_edi_id   我方 ID
	 * @param my_bank_edi_qual 國別、業別 of 我方
	 * @param sortBy           排序代碼
	 * @return 電文總表資料: 用 List 裝
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public List<InchgBean> queryInchgByArriveDateTimeBetweenforReSend(String startDate, String stopDate, String inchgUnitId, String ictlNo, String direction,
			String forwardStatus, int querySize, String my_bank_edi_id, String my_bank_edi_qual, String sortBy) {
		return inchgDao.queryInchgByArriveDateTimeBetweenforReSend(startDate, stopDate, inchgUnitId, ictlNo, direction, forwardStatus, querySize, my_bank_edi_id, my_bank_edi_qual,
				sortBy);
	}

	/**
	 * 依據交易編號查詢電文總表資料
	 *
	 * @param inchgUnitId 交易編號
	 * @return 交易資料
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public InchgBean getInchg(String inchgUnitId) {
		return inchgDao.getInchg(inchgUnitId);
	}

	/**
	 * 依據交易編號查詢電文總表資料，並記錄資料庫中的內容
	 *
	 * @param inchgUnitId 交易編號
	 * @return 交易資料
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public InchgBean getInchgDump(String inchgUnitId) {
		InchgBean inchgDB = inchgDao.getInchg(inchgUnitId);

		// Logs every field of the row via reflection at INFO on every call, whatever the
		// configured level.
		logger.info(new StringBuilder("INCHG in db: ").append(
				ReflectionToStringBuilder.toString(inchgDB, ToStringStyle.JSON_STYLE)));
		return inchgDB;
	}

	/**
	 * 	 
	 * 依交易編號更新轉送狀態，轉送次數設為指定的 forwardCount
	 *
	 * @param inchgUnitId 交易流水號
	 * @param forwardStatus 轉送狀態
	 * @param forwardCount 轉送次數
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateInchgForwardStatus1(String inchgUnitId, String forwardStatus, int forwardCount) {
		// forwardCount replaces the stored count rather than adding to it, unlike
		// addInchgForwardCount.
		return inchgDao.updateInchgForwardStatus1(inchgUnitId, forwardStatus, forwardCount);
	}
	/**
	 * 儲存明細資料
	 *
	 * @param list
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void saveOrUpdateAllTxnDetail(List<InchgBean> list) {
		// No flush is issued here, unlike MsgDataService.updateMessageData. Errors from these
		// writes may only show at a later flush or at commit.
		inchgDao.saveOrUpdateAllWithoutFlush(list);
	}

	/**
	 * Returns a raw List. All filters, including both sort arguments, go to the DAO unchanged.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public List getInchgS_ByMultiMasterRestrictionHaveStanForList(String startDate, String stopDate, String inchgUnitId, String ictlNo, String stan, Integer amount, String direction,
			String forwardStatus, String sortby, int querySize, String sortByChange) {
		return inchgDao.getInchgS_ByMultiMasterRestrictionHaveStanForList(startDate, stopDate, inchgUnitId, ictlNo, stan, amount, direction, forwardStatus, sortby, querySize, sortByChange);
	}

	/**
	 * 查詢畫面查詢(重送作業用)
	 * @param startDate YYYYMMDDHHMMSS
	 * @param stopDate YYYYMMDDHHMMSS
	 * @param inchgUnitId
	 * @param ictlNo
	 * @param stan
	 * @param amount
	 * @param direction
	 * @param forwardStatus
	 * @param my_bank_edi_id
	 * @param my_bank_edi_qual
	 * @param sortby
	 * @param querySize
	 * @param sortByChange
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public List getInchgS_ByMultiMasterRestrictionHaveStanForReSend(String startDate, String stopDate, String inchgUnitId, String ictlNo, String stan, Integer amount, String direction,
			String forwardStatus, String my_bank_edi_id, String my_bank_edi_qual, String sortby, int querySize, String sortByChange) {
		// Same as the method above, with the extra filter on our own EDI id and qualifier.
		return inchgDao.getInchgS_ByMultiMasterRestrictionHaveStanForReSend(startDate, stopDate, inchgUnitId, ictlNo, stan, amount, direction, forwardStatus, my_bank_edi_id, my_bank_edi_qual, sortby, querySize,
				sortByChange);
	}

	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public List<InchgBean> findByinchgId(List inchgIds) {
		// inchgIds is a raw List, so its element type is not checked here.
		return inchgDao.findByinchgId(inchgIds);
	}
}
