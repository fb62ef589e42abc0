/*
 * JPA entity for one row of dbo.TXNCONTRL. Each row records where an error was found (group,
 * message, segment, element and component positions), the segment name, error code, error level,
 * processing status and arrival and processing dates, and links to a TxnDetailBean. The primary
 * key comes from a custom Hibernate generator when the row is saved. The DetailUnitId column is
 * mapped twice: through the txndetail association, which writes it, and as a plain string, which
 * only reads it.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * TxncontrlBean entity.
 */

@BoundaryObject
@Entity
@Table(name = "TXNCONTRL", schema = "dbo")
public class TxncontrlBean implements BeanInf {

	// constants
	public static final String PROCESS_STATUS_PENDING = "1";

	/**
	 * No status code "2" is declared here; each code is one character to fit the length-1
	 * ProcStatus column.
	 */
	public static final String PROCESS_STATUS_SUCCEED = "3";

	public static final String PROCESS_STATUS_FAIL = "4";

	/**
	 * Each error-level code is three characters, matching the length-3 ErrorLevel column.
	 */
	public static final String ERROR_LEVEL_INTERCHANGE = "UCI";

	public static final String ERROR_LEVEL_MESSAGE = "UCM";

	public static final String ERROR_LEVEL_SEGMENT = "UCS";

	public static final String ERROR_LEVEL_DATA_ELEMENT = "UCD";

	// Fields

	private static final long serialVersionUID = -7165911645103807157L;

	/**
	 * Primary key of at most 14 characters, normally filled by the identifier generator when the
	 * entity is persisted.
	 */
	private String contrlUnitId;

	/**
	 * Loaded lazily, so under Hibernate this may be a proxy whose data is fetched on first access,
	 * which needs an open session.
	 */
	private TxnDetailBean txndetail;

	private String inchgUnitId;

	private String grpPos;

	private String msgPos;

	private String segPos;

	private String elemDataPos;

	private String compDataPos;

	private String segName;

	private String errCode;

	private String procStatus;

	private String arriDate;

	private String procDate;

	private String errorLevel;

	/**
	 * Read-only copy of the join column: it holds the database value after a load, and changing it
	 * does not relink the row.
	 */
	private String detailUnitId;

	// Constructors

	/** default constructor */
	public TxncontrlBean() {
	}

	/** minimal constructor */
	public TxncontrlBean(String contrlUnitId) {
		// Sets only the key; every other field stays null.
		this.contrlUnitId = contrlUnitId;
	}

	/** full constructor */
	public TxncontrlBean(String contrlUnitId, TxnDetailBean txndetail,
			String inchgUnitId, String grpPos, String msgPos, String segPos,
			String elemDataPos, String compDataPos, String segName,
			String errCode, String procStatus, String arriDate,
			String procDate, String errorLevel) {
		// detailUnitId is not set here; it stays null until the entity is read back from the
		// database.
		this.contrlUnitId = contrlUnitId;
		this.txndetail = txndetail;
		this.inchgUnitId = inchgUnitId;
		this.grpPos = grpPos;
		this.msgPos = msgPos;
		this.segPos = segPos;
		this.elemDataPos = elemDataPos;
		this.compDataPos = compDataPos;
		this.segName = segName;
		this.errCode = errCode;
		this.procStatus = procStatus;
		this.arriDate = arriDate;
		this.procDate = procDate;
		this.errorLevel = errorLevel;
	}

	/**
	 * Because the mapping annotations sit on getters, the whole entity uses property access, so
	 * Hibernate reads and writes through these getters and setters rather than the fields.
	 */
	@Id
	@GenericGenerator(name = "txncontrlIdentifierGenerator", strategy = "com.syrorex.fedi.dao.hibernate.TxncontrlIdentifierGenerator")
	@GeneratedValue(generator = "txncontrlIdentifierGenerator")
	@Column(name = "ContrlUnitId", unique = true, nullable = false, length = 14)
	public String getContrlUnitId() {
		return this.contrlUnitId;
	}

	public void setContrlUnitId(String contrlUnitId) {
		this.contrlUnitId = contrlUnitId;
	}

	/**
	 * This association owns the DetailUnitId column, so setting txndetail, or setting it to null,
	 * is what changes the stored link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "DetailUnitId")
	public TxnDetailBean getTxndetail() {
		return this.txndetail;
	}

	public void setTxndetail(TxnDetailBean txndetail) {
		this.txndetail = txndetail;
	}

	/**
	 * insertable and updatable are false so this second mapping of DetailUnitId does not clash
	 * with the join column; without them Hibernate rejects the repeated column.
	 */
	@Column(name = "DetailUnitId", insertable = false, updatable = false, length = 14)
	public String getDetailUnitId() {
		return detailUnitId;
	}

	public void setDetailUnitId(String detailUnitId) {
		this.detailUnitId = detailUnitId;
	}

	@Column(name = "InchgUnitId", length = 14)
	public String getInchgUnitId() {
		return this.inchgUnitId;
	}

	public void setInchgUnitId(String inchgUnitId) {
		this.inchgUnitId = inchgUnitId;
	}

	@Column(name = "GrpPos", length = 4)
	public String getGrpPos() {
		return this.grpPos;
	}

	public void setGrpPos(String grpPos) {
		this.grpPos = grpPos;
	}

	@Column(name = "MsgPos", length = 4)
	public String getMsgPos() {
		return this.msgPos;
	}

	public void setMsgPos(String msgPos) {
		this.msgPos = msgPos;
	}

	@Column(name = "SegPos", length = 4)
	public String getSegPos() {
		return this.segPos;
	}

	public void setSegPos(String segPos) {
		this.segPos = segPos;
	}

	@Column(name = "ElemDataPos", length = 4)
	public String getElemDataPos() {
		return this.elemDataPos;
	}

	public void setElemDataPos(String elemDataPos) {
		this.elemDataPos = elemDataPos;
	}

	@Column(name = "CompDataPos", length = 4)
	public String getCompDataPos() {
		return this.compDataPos;
	}

	public void setCompDataPos(String compDataPos) {
		this.compDataPos = compDataPos;
	}

	@Column(name = "SegName", length = 4)
	public String getSegName() {
		return this.segName;
	}

	public void setSegName(String segName) {
		this.segName = segName;
	}

	@Column(name = "ErrCode", length = 4)
	public String getErrCode() {
		return this.errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	/**
	 * The PROCESS_STATUS_* constants are the one-character values that fit this column.
	 */
	@Column(name = "ProcStatus", length = 1)
	public String getProcStatus() {
		return this.procStatus;
	}

	public void setProcStatus(String procStatus) {
		this.procStatus = procStatus;
	}

	/**
	 * Dates are stored as plain strings of up to 14 characters, with no date conversion by the
	 * mapping.
	 */
	@Column(name = "ArriDate", length = 14)
	public String getArriDate() {
		return this.arriDate;
	}

	public void setArriDate(String arriDate) {
		this.arriDate = arriDate;
	}

	@Column(name = "ProcDate", length = 14)
	public String getProcDate() {
		return this.procDate;
	}

	public void setProcDate(String procDate) {
		this.procDate = procDate;
	}

	@Column(name = "ErrorLevel", length = 3)
	public String getErrorLevel() {
		return this.errorLevel;
	}

	public void setErrorLevel(String errorLevel) {
		this.errorLevel = errorLevel;
	}

}
