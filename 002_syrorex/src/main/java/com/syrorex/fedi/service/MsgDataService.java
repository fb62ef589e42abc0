/*
 * Creates and updates the per-message rows (MsgDataBean) that belong to an interchange record,
 * keyed by its inchgUnitId, and stores them through MsgDataDao. createMessageData builds one row
 * from a parsed Transaction and its position seq in the interchange text, then saves it without a
 * flush. updateMessageData later sets each row's processing status from the interchange's error
 * code and direction, then saves and flushes the whole batch. The other methods are single DAO
 * lookups and one status update.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.MsgDataBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.dao.MsgDataDao;
import com.syrorex.fedi.text.EdiTextUtil;
import com.syrorex.fedi.xml.Interchange;
import com.syrorex.fedi.xml.Transaction;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.serial.SerialException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MsgDataService extends BaseService {
	@Autowired
	private MsgDataDao msgDataDao;

	/**
	 * 更新電文訊息
	 *
	 * @param outgoing     是否為發出的電文
	 * @param ownTxn       是否為本行交易
	 * @param inchg
	 * @param fiscEdiId    本中心ID
	 * @param msgDataList  電文明細
	 * @param arriDate     到達日期時間
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void updateMessageData(boolean outgoing, boolean ownTxn, InchgBean inchg, String fiscEdiId, Collection<MsgDataBean> msgDataList, String arriDate) {
		// Every row goes through the same rules, so a row's status depends only on the shared
		// inchg and flags plus its own association code.
		for (MsgDataBean msg : msgDataList) {
			// An interchange error code other than "000" falls to the final else and leaves every
			// row at "0".
			if ("000".equals(inchg.getMerrcode())) { // 成功檔
				if (outgoing) { // 發出的電文
					msg.setProcStatus("0");
				} else if (ownTxn) { // 本行交易
					// This is checked only after outgoing, so an outgoing own transaction still
					// gets "0".
					msg.setProcStatus("1");
				} else if (!fiscEdiId.equals(inchg.getRecvId())) { // 非本中心處理的交易
					// 下列業務代碼的電文直接標記為已處理
					if ("020100".equals(msg.getAssCode()) //
							|| "050100".equals(msg.getAssCode()) //
							|| "110151".equals(msg.getAssCode()) //
							|| "080100".equals(msg.getAssCode()) //
							|| "080150".equals(msg.getAssCode()) //
							|| "130100".equals(msg.getAssCode())) {
						// Example: incoming, not own, recvId differs from fiscEdiId, assCode
						// "050100" gives "1"; the same case with assCode "090100" gives "0".
						msg.setProcStatus("1");
					} else {
						msg.setProcStatus("0");
					}
				} else {
					msg.setProcStatus("0");
				}
			} else {
				msg.setProcStatus("0");
			}
			// Arrival time and the cleared processing time are reset on every row, whichever
			// status branch was taken.
			msg.setArriDate(arriDate);
			msg.setProcessDateTime(null);
			logger.info(new StringBuilder("MessageData before update: outgoing=").append(outgoing).append(", MsgdataOid=").//
					append(msg.getMsgdataOid()).append(", InchgUnitId=").//
					append(msg.getInchgUnitId()).append(", ProcStatus=").//
					append(msg.getProcStatus()).append(", ArriDate=").//
					append(msg.getArriDate()).append(", Merrcode=").//
					append(msg.getMerrcode()).append(", AssCode=").//
					append(msg.getAssCode()));
		}
		// Rows are written as one batch, and the explicit flush sends them to the database before
		// the method returns rather than at commit.
		msgDataDao.saveOrUpdateAllWithoutFlush(msgDataList);
		msgDataDao.flushCurrentSession();
	}

	public void updateMessageData(Collection<MsgDataBean> msgDataList) {
		msgDataDao.saveOrUpdateAllWithoutFlush(msgDataList);
		msgDataDao.flushCurrentSession();

	}

	/**
	 * 建立 電文訊息
	 *
	 * @param headerParameters
	 * @param exchangeEdiText
	 * @param message
	 * @param inchg
	 * @param seq
	 * @throws SerialException
	 * @throws SQLException
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void createMessageData(//
			Map<String, Object> headerParameters //
			, Interchange exchangeEdiText, Transaction message //
			, InchgBean inchg, int seq) throws SerialException, SQLException {
		MsgDataBean msgData = new MsgDataBean();
		msgData.setInchgUnitId(inchg.getInchgUnitId());
		msgData.setGrpPos("0"); // always 0
		msgData.setMsgPos(String.valueOf(seq));
		msgData.setMsgRefNo(message.getControl());
		msgData.setMsgType(message.getDocType());
		msgData.setMsgVer(message.getVersion());
		msgData.setMsgRel(message.getRelease());
		msgData.setCtlagency(message.getAgency());
		msgData.setAssCode(message.getAssociation());
		// A new row starts at status "0" with an arrival time of now in YYYYMMDDHHMMSS form and no
		// processing time.
		msgData.setProcStatus("0");
		msgData.setArriDate(DateUtil.getNowYYYYMMDDHHMMSS());
		msgData.setProcessDateTime(null);
		msgData.setMerrcode("0000"); // always 0000
		// seq is used both as the message position and as the index that cuts this message out of
		// the full interchange text.
		msgData.setEdiData(EdiTextUtil.getMessage(seq, exchangeEdiText.getEdiText()));
		// Size is the character length of the extracted message text, so it must be set after
		// setEdiData.
		msgData.setMsgSize(msgData.getEdiData().length());
		// Each segment extraction has its own catch, so a failure is logged with the full EDI text
		// and leaves only that field unset; the row is still saved.
		try {
			msgData.setEdiFii(EdiTextUtil.getEDI_FII(exchangeEdiText.getEdiText()));
		} catch (Throwable t) {
			logger.error(new StringBuilder("Cannot extract FII segment from EDI text [").//
					append(exchangeEdiText.getEdiText()).//
					append("]"), t);
		}
		try {
			msgData.setEdiNad(EdiTextUtil.getEDI_NAD(exchangeEdiText.getEdiText()));
		} catch (Throwable t) {
			logger.error(new StringBuilder("Cannot extract NAD segment from EDI text [").//
					append(exchangeEdiText.getEdiText()).//
					append("]"), t);
		}
		try {
			msgData.setEdiInp(EdiTextUtil.getEDI_INP(exchangeEdiText.getEdiText()));
		} catch (Throwable t) {
			logger.error(new StringBuilder("Cannot extract INP segment from EDI text [").//
					append(exchangeEdiText.getEdiText()).//
					append("]"), t);
		}
		try {
			msgData.setEdiPrc(EdiTextUtil.getEDI_PRC(exchangeEdiText.getEdiText()));
		} catch (Throwable t) {
			logger.error(new StringBuilder("Cannot extract PRC segment from PRC text [").//
					append(exchangeEdiText.getEdiText()).//
					append("]"), t);
		}
		try {
			msgData.setEdiRff(EdiTextUtil.getEDI_RFF(exchangeEdiText.getEdiText()));
		} catch (Throwable t) {
			logger.error(new StringBuilder("Cannot extract RFF segment from RFF text [").//
					append(exchangeEdiText.getEdiText()).//
					append("]"), t);
		}
		// Saved without a flush; the insert reaches the database when the surrounding session
		// flushes or commits.
		msgDataDao.saveWithoutFlush(msgData);
	}

	/**
	 * 依據交易編號查詢待打包的電文資料
	 *
	 * @param inchgUnitId 交易編號
	 * @return 電文資料
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public List<MsgDataBean> queryMsgDataForPacking(String inchgUnitId) {
		List<MsgDataBean> assCodeList = msgDataDao.queryMsgDataForPacking(inchgUnitId);
		return assCodeList;
	}

	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public List<MsgDataBean> queryMsgDataByinchgUnitId(String inchgUnitId) {
		return msgDataDao.queryMsgDataByinchgUnitId(inchgUnitId);
	}

	/**
	 * 依據Oid 查詢電文資料
	 *
	 * @param msgDataOid 電文資料 Oid
	 * @return 電文資料
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public MsgDataBean getMsgData(long msgDataOid) {
		return msgDataDao.getMsgData(msgDataOid);
	}

	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateMsgDataProcStatus(long msgdataOid, String procStatus) {
		// Returns the DAO's int result unchanged, under READ_COMMITTED like the other write
		// methods.
		return msgDataDao.updateMsgDataProcStatus(msgdataOid, procStatus);
	}
}
