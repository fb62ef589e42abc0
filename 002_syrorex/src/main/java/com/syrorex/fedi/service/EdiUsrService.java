package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.EdiUsrBean;
import com.syrorex.fedi.dao.EdiUsrDao;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * All methods run at READ_UNCOMMITTED, so lookups can return rows another transaction has written
 * but not yet committed.
 */
@Service
public class EdiUsrService extends BaseService {
	@Autowired
	private EdiUsrDao ediUsrDao;

	/**
	 * 根據 ediId,qualif 查詢使用者的 ediId，若該筆資料的 ediStatus = 正常，且 ediType = 匯入匯出。
	 * 
	 * @param ediId
	 * @param qualif
	 * @return ediId
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public String queryActivatedEdiUsrId(String ediId, String qualif) {
		// "0" and "U" select status normal and type import/export, as listed in queryEdiUsr's
		// javadoc. Returns null when no row matches.
		return queryEdiUsrId(ediId, qualif, "0", "U");
	}

	/**
	 * 根據 ediId,qualif 查詢使用者的資訊，若該筆資料的 ediStatus = 正常，且 ediType = 匯入匯出。
	 * 
	 * @param ediId
	 * @param qualif
	 * @return EdiUsrBean
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean queryActivatedEdiUsr(String ediId, String qualif) {
		return queryEdiUsr(ediId, qualif, "0", "U");
	}

	/**
	 * 根據 ediId,qualif 查詢使用者的 ediId。
	 * 
	 * @param ediId
	 * @param qualif
	 * @param ediStatus
	 * @param ediType
	 * @return ediId
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public String queryEdiUsrId(String ediId, String qualif, String ediStatus, String ediType) {
		// queryEdiUsr is called through this, so with Spring's default proxy-based transactions
		// its own @Transactional attributes are skipped and this method's read-only transaction
		// governs.
		EdiUsrBean user = queryEdiUsr(ediId, qualif, ediStatus, ediType);
		if (user == null)
			return null;
		return user.getEdiId();
	}

	/**
	 * 根據 ediId,qualif,ediStatus,ediType 查詢使用者的資訊。
	 * 
	 * @param ediId     ID碼
	 * @param qualif    ID種類
	 * @param ediStatus UserStatus(0:正常 1:停用 2:暫停 9:連線中止)
	 * @param ediType   業務種類 (指業務種類為 U:匯入匯出 D:只可發送 Y:後台自動產生EDI檔)
	 * @return EdiUsrBean
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean queryEdiUsr(String ediId, String qualif, String ediStatus, String ediType) {
		// The guard keeps the StringBuilder from being built when debug logging is off.
		if (logger.isDebugEnabled())
			logger.debug(
					new StringBuilder("finding Edi user, id=").append(ediId).append(", qual=").append(qualif).append(", status=").append(ediStatus).append(", ediType=").append(ediType));
		EdiUsrBean user = ediUsrDao.queryEdiUsrByEdiIdQualStatusEdiType(ediId, qualif, ediStatus, ediType);
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("found user=").append(user));
		return user;
	}

	/**
	 * 根據 ediId2 去取得 對方連線資料 EdiUsr bean
	 * 
	 * @param ediId
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean getEdiUsrByEDIid2(String ediId) {
		return ediUsrDao.getEdiUsrByEDIid2(ediId);
	}

	/**
	 * 根據 ediId2,ediQual 去取得 對方連線資料 EdiUsr bean
	 * 
	 * @param ediId2
	 * @param ediQual
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean getEdiUsrByEDIid2(String ediId2, String ediQual) {
		return ediUsrDao.getEdiUsrByEDIid2(ediId2, ediQual);
	}

	/**
	 * 根據 ediId2,ediQual 去取得 對方連線資料 EdiUsr bean
	 * 
	 * @param ediId2
	 * @param ediQual
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean getEdiUsrByEDIid(String ediId2, String ediQual) {
		// Calls the same DAO method as getEdiUsrByEDIid2(ediId2, ediQual). The only difference is
		// readOnly = true.
		return ediUsrDao.getEdiUsrByEDIid2(ediId2, ediQual);
	}

	/**
	 * 依據付款行,轉付行, qualify 取得對方連線資訊
	 *
	 * @param chkUserID_my_id 付款行
	 * @param sqlEdiID        轉付行
	 * @param qualify         國別、業別
	 * @return EdiUsrBean 對方連線資訊
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean getEdiUsrByEDIidEDIid12Qual(String chkUserID_my_id, String sqlEdiID, String qualify) {
		return ediUsrDao.getEdiUsrByEDIidEDIid12Qual(chkUserID_my_id, sqlEdiID, qualify);
	}

	/**
	 * 根據 idNumber,idType 去取得 對方連線資料 EdiUsr bean
	 * 
	 * @param idNumber
	 * @param idType
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean getEdiUsrByIdNumberIdType(String idNumber, String idType) {
		return ediUsrDao.getEdiUsrByIdNumberIdType(idNumber, idType);
	}

	/**
	 * 根據 idNumber,idType,qualify 去取得 對方連線資料 EdiUsr bean
	 * 
	 * @param idNumber
	 * @param idType
	 * @param qualify
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean getEdiUsrByIdNumberIdTypeQUAL(String idNumber, String idType, String qualify) {
		return ediUsrDao.getEdiUsrByIdNumberIdTypeQUAL(idNumber, idType, qualify);
	}

	/**
	 * 儲存連線資料
	 * 
	 * @param ediUsr 連線資料
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean saveEdiUsr(EdiUsrBean ediUsr) {
		// The protocol and router fields are rewritten into idType and idNumber before the save,
		// so they are never persisted as given. A null bean throws IllegalArgumentException.
		convertProtocolRouter(ediUsr);
		ediUsrDao.save(ediUsr);
		return ediUsr;
	}

	/**
	 * 更新連線資料
	 *
	 * @param ediUsr 連線資料
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public EdiUsrBean updateEdiUsr(EdiUsrBean ediUsr) {
		convertProtocolRouter(ediUsr);
		// An oid of 0 means the bean carries no key. A row with the same ediId and ediQual must
		// already exist, because ediUsr2 is dereferenced without a null check.
		if (ediUsr.getEdiusrOid() == 0) {
			EdiUsrBean ediUsr2 = ediUsrDao.queryEdiUsrByEdiIdQual(ediUsr.getEdiId(), ediUsr.getEdiQual());
			// The oid is copied first so copyProperties writes the existing key onto ediUsr2
			// instead of overwriting it with 0. The returned bean also ends up with the key.
			ediUsr.setEdiusrOid(ediUsr2.getEdiusrOid());
			BeanUtils.copyProperties(ediUsr, ediUsr2);
			// The looked-up instance is updated with every property of ediUsr, including nulls, so
			// fields left unset in ediUsr are cleared.
			ediUsrDao.update(ediUsr2);
		} else {
			ediUsrDao.update(ediUsr);
		}
		return ediUsr;
	}

	/**
	 * Moves the protocol and router fields into idType and idNumber, then nulls both sources. A
	 * second call on the same bean therefore changes nothing.
	 */
	private void convertProtocolRouter(EdiUsrBean ediUsr) {
		if (ediUsr == null)
			throw new IllegalArgumentException();

		if (ediUsr.getProtocol() != null) {
			switch (ediUsr.getProtocol()) {
			case "1":
				ediUsr.setIdType("53");
				break;
			case "2":
				ediUsr.setIdType("58");
				break;
			case "3":
				ediUsr.setIdType("61");
				break;
			case "4":
				ediUsr.setIdType("160");
				break;
			case "5":
				ediUsr.setIdType("174");
				break;
			default:
			}
			// Protocol is cleared even for codes outside 1 to 5. An unknown code is dropped and
			// idType keeps its previous value.
			ediUsr.setProtocol(null);
		}

		if (ediUsr.getRouter() != null) {
			// Router always replaces idNumber, even when idNumber is already set.
			ediUsr.setIdNumber(ediUsr.getRouter());
			ediUsr.setRouter(null);
		}
	}
}
