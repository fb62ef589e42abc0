/*
 * Maps one row of the dbo.TXNAUTACK table as a Hibernate/JPA entity whose fields are all strings,
 * keyed by autackUnitId. Because @Id sits on a getter, persistence uses property access, so each
 * annotated getter and its setter define a column and the fields are reached only through them.
 * The key is filled in by a custom generator when the entity is saved, and the other columns are
 * plain strings with length limits.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@BoundaryObject
@Entity
@Table(name = "TXNAUTACK", schema = "dbo")
public class TxnAutackBean implements BeanInf {
	/**
	 * These are string codes, not booleans or enums, so any comparison against a stored value must
	 * use equals rather than ==.
	 */
	public static final String VERIFY_SUCCEED = "0";
	public static final String VERIFY_FAIL = "1";
	private static final long serialVersionUID = -2005237402476693708L;
	private String autackUnitId; // PK
	/**
	 * No getter or setter for this field appears in the class, so under property access it is not
	 * mapped to a column and only travels with the object in memory.
	 */
	private TxnDetailBean txndetail;
	private String inchgUnitId;
	private String grpPos;
	private String msgPos;
	private String sendId;
	private String sendQual;
	private String ictlNo;
	private String msgRefNo;
	private String secStatus;
	private String procDate;
	private String preSec1;
	private String preSec2;
	private String procStatus;
	private String hashType;
	private String arriDate;
	private String msgType;
	private String assCode;
	private String detailUnitId;

	public TxnAutackBean() {
	}

	/**
	 * Sets only the key and leaves every other field null.
	 */
	public TxnAutackBean(String autackUnitId) {
		this.autackUnitId = autackUnitId;
	}

	/**
	 * The parameters follow neither field nor column order: detailUnitId comes after hashType and
	 * before arriDate. Every argument except txndetail is a String, so a swapped argument still
	 * compiles and lands in the wrong column.
	 */
	public TxnAutackBean(String autackUnitId, TxnDetailBean txndetail,
			String inchgUnitId, String grpPos, String msgPos, String sendId,
			String sendQual, String ictlNo, String msgRefNo, String secStatus,
			String procDate, String preSec1, String preSec2,
			String procStatus, String hashType, String detailUnitId, String arriDate,
			String msgType, String assCode) {
		super();
		this.autackUnitId = autackUnitId;
		this.txndetail = txndetail;
		this.inchgUnitId = inchgUnitId;
		this.grpPos = grpPos;
		this.msgPos = msgPos;
		this.sendId = sendId;
		this.sendQual = sendQual;
		this.ictlNo = ictlNo;
		this.msgRefNo = msgRefNo;
		this.secStatus = secStatus;
		this.procDate = procDate;
		this.preSec1 = preSec1;
		this.preSec2 = preSec2;
		this.procStatus = procStatus;
		this.hashType = hashType;
		this.detailUnitId = detailUnitId;
		this.arriDate = arriDate;
		this.msgType = msgType;
		this.assCode = assCode;
	}

	/**
	 * On save, Hibernate asks the named generator class for the key. The column must be unique,
	 * non-null and at most 14 characters.
	 */
	@Id
	@GenericGenerator(name = "txnAutackIdentifierGenerator", strategy = "com.syrorex.fedi.dao.hibernate.TxnAutackIdentifierGenerator")
	@GeneratedValue(generator = "txnAutackIdentifierGenerator")
	@Column(name = "AutackUnitId", unique = true, nullable = false, length = 14)
	public String getAutackUnitId() {
		return this.autackUnitId;
	}

	public void setAutackUnitId(String autackUnitId) {
		this.autackUnitId = autackUnitId;
	}

	/**
	 * Column lengths here feed schema generation and validation. The setters neither trim nor
	 * check values, so an overlong string is caught only by the database on write.
	 */
	@Column(name = "DetailUnitId", length = 14)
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

	@Column(name = "SendId", length = 35)
	public String getSendId() {
		return this.sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	@Column(name = "SendQual", length = 4)
	public String getSendQual() {
		return sendQual;
	}

	public void setSendQual(String sendQual) {
		this.sendQual = sendQual;
	}

	@Column(name = "IctlNo", length = 14)
	public String getIctlNo() {
		return this.ictlNo;
	}

	public void setIctlNo(String ictlNo) {
		this.ictlNo = ictlNo;
	}

	@Column(name = "MsgRefNo", length = 14)
	public String getMsgRefNo() {
		return this.msgRefNo;
	}

	public void setMsgRefNo(String msgRefNo) {
		this.msgRefNo = msgRefNo;
	}

	/**
	 * Unlike its neighbours, this column name is written with a lower-case first letter. It must
	 * match the table's actual column name exactly as given.
	 */
	@Column(name = "secStatus", length = 4)
	public String getSecStatus() {
		return this.secStatus;
	}

	public void setSecStatus(String secStatus) {
		this.secStatus = secStatus;
	}

	/**
	 * Dates are kept as strings of up to 14 characters, and this class neither parses nor enforces
	 * any format.
	 */
	@Column(name = "ProcDate", length = 14)
	public String getProcDate() {
		return this.procDate;
	}

	public void setProcDate(String procDate) {
		this.procDate = procDate;
	}

	@Column(name = "PreSec1", length = 256)
	public String getPreSec1() {
		return this.preSec1;
	}

	public void setPreSec1(String preSec1) {
		this.preSec1 = preSec1;
	}

	@Column(name = "PreSec2", length = 256)
	public String getPreSec2() {
		return this.preSec2;
	}

	public void setPreSec2(String preSec2) {
		this.preSec2 = preSec2;
	}

	/**
	 * A single-character column, so any longer value will not fit.
	 */
	@Column(name = "ProcStatus", length = 1)
	public String getProcStatus() {
		return this.procStatus;
	}

	public void setProcStatus(String procStatus) {
		this.procStatus = procStatus;
	}

	@Column(name = "HashType", length = 3)
	public String getHashType() {
		return hashType;
	}

	public void setHashType(String hashType) {
		this.hashType = hashType;
	}

	@Column(name = "ArriDate", length = 14)
	public String getArriDate() {
		return arriDate;
	}

	public void setArriDate(String arriDate) {
		this.arriDate = arriDate;
	}

	@Column(name = "MsgType", length = 6)
	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	@Column(name = "AssCode", length = 6)
	public String getAssCode() {
		return assCode;
	}

	public void setAssCode(String assCode) {
		this.assCode = assCode;
	}

}
