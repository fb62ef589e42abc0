/*
 * Maps rows of dbo.MSGDATA as a JPA entity whose key MSGDATA_OID is generated by the database and
 * whose InchgUnitId, GrpPos and MsgPos values must be unique together. Because the mapping
 * annotations sit on the getters, the provider reads and writes state through these accessors, so
 * the setters that route values through TruncateUitl.truncate also run when rows are loaded. The
 * status, message type and error code constants give values for the ProcStatus, MsgType and
 * MERRCODE columns, and each one fits its column's declared length. The Bean Validation size rules
 * on MsgPos, ProcStatus, ArriDate and ProcessDateTime are checked only where validation is
 * applied; the setters never check them.
 */
package com.syrorex.fedi.bean;

import com.syrorex.fedi.dao.hibernate.TruncateUitl;
import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.Size;

/**
 * MsgDataBean entity.
 */
@BoundaryObject
@Entity
@Table(name = "MSGDATA", schema = "dbo", uniqueConstraints = @UniqueConstraint(columnNames = {
		"InchgUnitId", "GrpPos", "MsgPos" }))
public class MsgDataBean implements BeanInf {

	// Four characters, the declared length of MERRCODE; nothing in this class assigns it, so
	// callers must set it through setMerrcode.
	public static final String MERRCODE_DEFAULT = "0000";

	// Single-character codes for procStatus, matching the one-character ProcStatus column and its
	// exact-size validation rule.
	public static final String PROCESS_STATUS_IGNORE = "0";
	public static final String PROCESS_STATUS_PENDING = "1";
	public static final String PROCESS_STATUS_PROCESING = "2";
	public static final String PROCESS_STATUS_SUCCEED = "3";
	public static final String PROCESS_STATUS_SYSTEM_FAIL = "4";

	// Each message type code is exactly the six characters the MsgType column allows.
	public static final String MSG_TYPE_PAYEXT = "PAYEXT";
	public static final String MSG_TYPE_FINPAY = "FINPAY";
	public static final String MSG_TYPE_AUTACK = "AUTACK";
	public static final String MSG_TYPE_BANSTA = "BANSTA";
	public static final String MSG_TYPE_DEBADV = "DEBADV";
	public static final String MSG_TYPE_CREEXT = "CREEXT";

	// Fields

	private static final long serialVersionUID = -6460714939178788192L;

	// Database-assigned identity; a new instance holds 0 until the insert returns a generated key,
	// unless a constructor was given a value.
	private long msgdataOid;

	private InchgBean inchg;

	// Together with inchgUnitId and msgPos this forms the table's unique key, so no two rows may
	// share all three values.
	private String grpPos;

	private String msgPos;

	private String msgRefNo;

	private String msgType;

	private String msgVer;

	private String msgRel;

	private String merrcode;

	private String merrmsg;

	private String ctlagency;

	private String assCode;

	// Boxed, so a missing size can be held as null, unlike the primitive id.
	private Integer msgSize;

	private String procStatus;

	private String arriDate;

	private String processDateTime;

	private String ediRff;

	private String ediFii;

	private String ediNad;

	private String ediInp;

	private String ediPrc;

	private String ediData;

	// Written only through setInchgUnitId, which stores the value unchanged; the full constructor
	// leaves this, merrcode and merrmsg null.
	private String inchgUnitId;

	// Constructors
	/** default constructor */
	public MsgDataBean() {
	}

	/** minimal constructor */
	public MsgDataBean(long msgdataOid) {
		this.msgdataOid = msgdataOid;
	}

	/** full constructor */
	public MsgDataBean(long msgdataOid, InchgBean inchg, String grpPos,
			String msgPos, String msgRefNo, String msgType, String msgVer,
			String msgRel, String ctlagency, String assCode, Integer msgSize,
			String procStatus, String arriDate, String processDateTime,
			String ediRff, String ediFii, String ediNad, String ediInp,
			String ediPrc, String ediData) {
		// Assigns fields directly, so none of these values pass through TruncateUitl.truncate as
		// they would through the setters.
		this.msgdataOid = msgdataOid;
		this.inchg = inchg;
		this.grpPos = grpPos;
		this.msgPos = msgPos;
		this.msgRefNo = msgRefNo;
		this.msgType = msgType;
		this.msgVer = msgVer;
		this.msgRel = msgRel;
		this.ctlagency = ctlagency;
		this.assCode = assCode;
		this.msgSize = msgSize;
		this.procStatus = procStatus;
		this.arriDate = arriDate;
		this.processDateTime = processDateTime;
		this.ediRff = ediRff;
		this.ediFii = ediFii;
		this.ediNad = ediNad;
		this.ediInp = ediInp;
		this.ediPrc = ediPrc;
		this.ediData = ediData;
	}

	// Annotating the getter selects property access for every mapped column, and IDENTITY means
	// the key is read back after the insert.
	@Id
	@Column(name = "MSGDATA_OID", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public long getMsgdataOid() {
		return this.msgdataOid;
	}

	public void setMsgdataOid(long msgdataOid) {
		this.msgdataOid = msgdataOid;
	}

	@Column(name = "InchgUnitId", length = 14)
	public String getInchgUnitId() {
		return inchgUnitId;
	}

	public void setInchgUnitId(String inchgUnitId) {
		this.inchgUnitId = inchgUnitId;
	}

	@Column(name = "GrpPos", length = 4)
	public String getGrpPos() {
		return this.grpPos;
	}

	public void setGrpPos(String grpPos) {
		// Stores whatever TruncateUitl.truncate returns for this bean, the property name and the
		// value; msgPos, msgRefNo, msgType, msgVer, msgRel, ctlagency, assCode and merrmsg follow
		// the same pattern.
		this.grpPos = TruncateUitl.truncate(this, "grpPos", grpPos);
	}

	// Validation requires one to four characters, which matches the column length; @Size treats
	// null as valid.
	@Column(name = "MsgPos", length = 4)
	@Size(min = 1, max = 4)
	public String getMsgPos() {
		return this.msgPos;
	}

	public void setMsgPos(String msgPos) {
		this.msgPos = TruncateUitl.truncate(this, "msgPos", msgPos);
	}

	@Column(name = "MsgRefNo", length = 14)
	public String getMsgRefNo() {
		return this.msgRefNo;
	}

	public void setMsgRefNo(String msgRefNo) {
		this.msgRefNo = TruncateUitl.truncate(this, "msgRefNo", msgRefNo);
	}

	@Column(name = "MsgType", length = 6)
	public String getMsgType() {
		return this.msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = TruncateUitl.truncate(this, "msgType", msgType);
	}

	@Column(name = "MsgVer", length = 3)
	public String getMsgVer() {
		return this.msgVer;
	}

	public void setMsgVer(String msgVer) {
		this.msgVer = TruncateUitl.truncate(this, "msgVer", msgVer);
	}

	@Column(name = "MsgRel", length = 3)
	public String getMsgRel() {
		return this.msgRel;
	}

	public void setMsgRel(String msgRel) {
		this.msgRel = TruncateUitl.truncate(this, "msgRel", msgRel);
	}

	@Column(name = "Ctlagency", length = 2)
	public String getCtlagency() {
		return this.ctlagency;
	}

	public void setCtlagency(String ctlagency) {
		this.ctlagency = TruncateUitl.truncate(this, "ctlagency", ctlagency);
	}

	@Column(name = "AssCode", length = 6)
	public String getAssCode() {
		return this.assCode;
	}

	public void setAssCode(String assCode) {
		this.assCode = TruncateUitl.truncate(this, "assCode", assCode);
	}

	@Column(name = "MsgSize")
	public Integer getMsgSize() {
		return this.msgSize;
	}

	public void setMsgSize(Integer msgSize) {
		this.msgSize = msgSize;
	}

	// The size rule demands exactly one character, which every PROCESS_STATUS constant satisfies;
	// the setter below stores any value unchanged.
	@Column(name = "ProcStatus", length = 1)
	@Size(min = 1, max = 1)
	public String getProcStatus() {
		return this.procStatus;
	}

	public void setProcStatus(String procStatus) {
		this.procStatus = procStatus;
	}

	// ArriDate must be exactly 14 characters when validated, while its setter accepts any length
	// and stores it as given.
	@Column(name = "ArriDate", length = 14)
	@Size(min = 14, max = 14)
	public String getArriDate() {
		return this.arriDate;
	}

	public void setArriDate(String arriDate) {
		this.arriDate = arriDate;
	}

	// Same exact-length rule as ArriDate; null passes validation.
	@Column(name = "ProcessDateTime", length = 14)
	@Size(min = 14, max = 14)
	public String getProcessDateTime() {
		return this.processDateTime;
	}

	public void setProcessDateTime(String processDateTime) {
		this.processDateTime = processDateTime;
	}

	// The EDI_ columns declare no length, and their setters store values unchanged.
	@Column(name = "EDI_RFF")
	public String getEdiRff() {
		return this.ediRff;
	}

	public void setEdiRff(String ediRff) {
		this.ediRff = ediRff;
	}

	@Column(name = "EDI_FII")
	public String getEdiFii() {
		return this.ediFii;
	}

	public void setEdiFii(String ediFii) {
		this.ediFii = ediFii;
	}

	@Column(name = "EDI_NAD")
	public String getEdiNad() {
		return this.ediNad;
	}

	public void setEdiNad(String ediNad) {
		this.ediNad = ediNad;
	}

	@Column(name = "EDI_INP")
	public String getEdiInp() {
		return this.ediInp;
	}

	public void setEdiInp(String ediInp) {
		this.ediInp = ediInp;
	}

	@Column(name = "EDI_PRC")
	public String getEdiPrc() {
		return this.ediPrc;
	}

	public void setEdiPrc(String ediPrc) {
		this.ediPrc = ediPrc;
	}

	@Column(name = "EdiData")
	public String getEdiData() {
		return this.ediData;
	}

	public void setEdiData(String ediData) {
		this.ediData = ediData;
	}

	// Unlike setMerrmsg, the setter for this column does no truncation, so callers should pass
	// four-character codes such as MERRCODE_DEFAULT.
	@Column(name = "MERRCODE", length = 4)
	public String getMerrcode() {
		return merrcode;
	}

	public void setMerrcode(String merrcode) {
		this.merrcode = merrcode;
	}

	@Column(name = "MERRmsg", length = 80)
	public String getMerrmsg() {
		return merrmsg;
	}

	public void setMerrmsg(String merrmsg) {
		// MERRmsg is declared with length 80, and this setter goes through TruncateUitl.truncate
		// like the other length-limited text setters.
		this.merrmsg = TruncateUitl.truncate(this, "merrmsg", merrmsg);
	}

}
