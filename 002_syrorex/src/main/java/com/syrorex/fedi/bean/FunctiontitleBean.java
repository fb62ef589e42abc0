/*
 * Maps one row of dbo.FUNCTIONTITLE to an entity. The mapping annotations sit on the getters, so
 * the persistence provider reads and writes the entity through its getters and setters. None of
 * the setters change their argument.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Because of the unique constraint, no two rows may share the same FC_CODE, FC_LEVEL and FC_NUM
 * together, though any one of these values alone may repeat.
 */
@BoundaryObject
@Entity
@Table(name = "FUNCTIONTITLE"
    , schema = "dbo"
    , uniqueConstraints = @UniqueConstraint(columnNames = { "FC_CODE", "FC_LEVEL", "FC_NUM" })
)
public class FunctiontitleBean implements BeanInf {
	private static final long serialVersionUID = -2178275809829044332L;
	
	// This is a primitive key with no generator, so callers must assign it before saving. A bean
	// from the no-argument constructor starts at 0.
	private long functiontitleOid;
	private String fcSeq;
	private String fcCode;
	private String fcLevel;
	private String fcNum;
	private String fcName;
	private String fcRank;
	// Boxed so that an absent FC_ORDER can be held as null rather than 0.
	private Integer fcOrder;
	private String fcNote;
	private String fcLink;

	public FunctiontitleBean() {
	}

	// Fills exactly the seven columns declared not null. It leaves fcOrder, fcNote and fcLink
	// null, which their nullable mappings allow.
	public FunctiontitleBean(long functiontitleOid, String fcSeq, String fcCode, String fcLevel, String fcNum,
			String fcName, String fcRank) {
		this.functiontitleOid = functiontitleOid;
		this.fcSeq = fcSeq;
		this.fcCode = fcCode;
		this.fcLevel = fcLevel;
		this.fcNum = fcNum;
		this.fcName = fcName;
		this.fcRank = fcRank;
	}

	public FunctiontitleBean(long functiontitleOid, String fcSeq, String fcCode, String fcLevel, String fcNum,
			String fcName, String fcRank, Integer fcOrder, String fcNote, String fcLink) {
		this.functiontitleOid = functiontitleOid;
		this.fcSeq = fcSeq;
		this.fcCode = fcCode;
		this.fcLevel = fcLevel;
		this.fcNum = fcNum;
		this.fcName = fcName;
		this.fcRank = fcRank;
		this.fcOrder = fcOrder;
		this.fcNote = fcNote;
		this.fcLink = fcLink;
	}

	@Id
	@Column(name = "FUNCTIONTITLE_OID", unique = true, nullable = false)
	public long getFunctiontitleOid() {
		return this.functiontitleOid;
	}

	public void setFunctiontitleOid(long functiontitleOid) {
		this.functiontitleOid = functiontitleOid;
	}

	// Column lengths here run 3, 3, 2, 2, 40 and 1 for the not-null text columns. The setters do
	// not check them, so a longer string reaches the database unchanged.
	@Column(name = "FC_SEQ", nullable = false, length = 3)
	public String getFcSeq() {
		return this.fcSeq;
	}

	public void setFcSeq(String fcSeq) {
		this.fcSeq = fcSeq;
	}

	@Column(name = "FC_CODE", nullable = false, length = 3)
	public String getFcCode() {
		return this.fcCode;
	}

	public void setFcCode(String fcCode) {
		this.fcCode = fcCode;
	}

	@Column(name = "FC_LEVEL", nullable = false, length = 2)
	public String getFcLevel() {
		return this.fcLevel;
	}

	public void setFcLevel(String fcLevel) {
		this.fcLevel = fcLevel;
	}

	@Column(name = "FC_NUM", nullable = false, length = 2)
	public String getFcNum() {
		return this.fcNum;
	}

	public void setFcNum(String fcNum) {
		this.fcNum = fcNum;
	}

	@Column(name = "FC_NAME", nullable = false, length = 40)
	public String getFcName() {
		return this.fcName;
	}

	public void setFcName(String fcName) {
		this.fcName = fcName;
	}

	@Column(name = "FC_RANK", nullable = false, length = 1)
	public String getFcRank() {
		return this.fcRank;
	}

	public void setFcRank(String fcRank) {
		this.fcRank = fcRank;
	}

	@Column(name = "FC_ORDER")
	public Integer getFcOrder() {
		return this.fcOrder;
	}

	public void setFcOrder(Integer fcOrder) {
		this.fcOrder = fcOrder;
	}

	@Column(name = "FC_NOTE", length = 40)
	public String getFcNote() {
		return this.fcNote;
	}

	public void setFcNote(String fcNote) {
		this.fcNote = fcNote;
	}

	@Column(name = "FC_LINK", length = 40)
	public String getFcLink() {
		return this.fcLink;
	}

	public void setFcLink(String fcLink) {
		this.fcLink = fcLink;
	}

}
