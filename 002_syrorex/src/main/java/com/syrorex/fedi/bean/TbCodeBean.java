/*
 * Maps rows of dbo.TB_CODE as a JPA entity with a database-generated TB_CODE_OID key, where each
 * CodeType and CodeId pair may occur only once. The CODE_TYPE constants name values for CodeType,
 * and the HOST_ACTION constants and the actList enum give the one-letter values used in the Action
 * column. There are constructors with and without the id, so a new row can leave its key to the
 * database.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * TbCodeBean entity.
 */
@BoundaryObject
@Entity
@Table(name = "TB_CODE", schema = "dbo", uniqueConstraints = @UniqueConstraint(columnNames = {
		"CodeType", "CodeId" }))
public class TbCodeBean implements BeanInf {

	// Fields

	public static final String CODE_TYPE_UN = "UN";
	// Every code type constant fits the ten-character CodeType column; STANSTATE, the longest, has
	// nine.
	public static final String CODE_TYPE_HOST = "HOST";
	public static final String CODE_TYPE_EDIHUB = "EDIHUB";
	public static final String CODE_TYPE_SFTP = "SFTP";
	public static final String CODE_TYPE_MAPPER = "MAPPER";
	public static final String CODE_TYPE_TH = "TH";

	public static final String CODE_TYPE_CD = "CD";
	public static final String CODE_TYPE_RT = "RT";
	public static final String CODE_TYPE_STANSTATE = "STANSTATE";
	public static final String CODE_TYPE_AUTACK = "AUTACK";

	// Each action letter fits the one-character Action column.
	public static final String HOST_ACTION_CONTINUE = "O";
	public static final String HOST_ACTION_FAIL = "C";
	public static final String HOST_ACTION_DISCARD = "D";

	public static final String HOST_ACTION_PENDING_FOR_USER = "B";
	public static final String HOST_ACTION_HOST_TIME_OUT_PENDING = "E";

	// The constants O, C, B, D and E use the same letters as the five HOST_ACTION values, so
	// actList.valueOf(getAction()) converts a stored action; valueOf throws
	// IllegalArgumentException for any other letter and NullPointerException for null.
	public static enum actList {
		O, C, B, D, E
	}

	private static final long serialVersionUID = 6752185267366911726L;

	// Holds 0 until the database assigns an identity on insert.
	private long tbCodeOid;
	private String codeType;
	private String codeId;
	private String codeName;

	private String action;
	private String ediCode;

	// Constructors

	/** default constructor */
	public TbCodeBean() {
	}

	/** minimal constructor */
	public TbCodeBean(long tbCodeOid) {
		this.tbCodeOid = tbCodeOid;
	}

	/** full constructor */
	public TbCodeBean(long tbCodeOid, String codeType, String codeId,
			String codeName, String action, String ediCode) {
		this.tbCodeOid = tbCodeOid;
		this.codeType = codeType;
		this.codeId = codeId;
		this.codeName = codeName;
		this.action = action;
		this.ediCode = ediCode;
	}

	/** constructor without the generated id */
	public TbCodeBean(String codeType, String codeId, String codeName,
			String action, String ediCode) {
		// tbCodeOid keeps its default of 0, leaving the key to the IDENTITY generator when the
		// entity is persisted.
		this.codeType = codeType;
		this.codeId = codeId;
		this.codeName = codeName;
		this.action = action;
		this.ediCode = ediCode;
	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "TB_CODE_OID", unique = true, nullable = false)
	public long getTbCodeOid() {
		return this.tbCodeOid;
	}

	public void setTbCodeOid(long tbCodeOid) {
		this.tbCodeOid = tbCodeOid;
	}

	// Must be unique together with CodeId, so a second row with the same type and id is rejected.
	@Column(name = "CodeType", length = 10)
	public String getCodeType() {
		return this.codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	@Column(name = "CodeId", length = 12)
	public String getCodeId() {
		return this.codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	@Column(name = "CodeName", length = 1024)
	public String getCodeName() {
		return this.codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	@Column(name = "Action", length = 1)
	public String getAction() {
		return this.action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Column(name = "EdiCode", length = 3)
	public String getEdiCode() {
		return this.ediCode;
	}

	public void setEdiCode(String ediCode) {
		this.ediCode = ediCode;
	}

}
