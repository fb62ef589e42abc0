/*
 * Represents one privilege row as a mutable JPA entity, accessed through its getters and setters.
 * Six of its columns are declared non-null, and only PRIVILEGE may be null. The six-argument
 * constructor leaves PRIVILEGE null, while the seven-argument one sets it too. The key is not
 * generated, so callers supply functionprivilegeOid.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * This class provides a mapping with table named "FUNCTIONPRIVILEGE".
 */
@BoundaryObject
@Entity(name="FunctionprivilegeBean")
@Table(
	name="FUNCTIONPRIVILEGE",
	schema="dbo"
)
public class FunctionprivilegeBean implements BeanInf {

	private static final long serialVersionUID = -8339477197393973695L;
	 
	private long functionprivilegeOid;
	private String fcpCode;
	private String fcpLevle;
	private String fcpNum;
	private String acpCode;
	private String managerid;
	private String privilege;

	/**
	 * Leaves every string null, so the five non-null text columns must be filled through the
	 * setters before the row is persisted.
	 */
	public FunctionprivilegeBean() {
	}
	
	/**
	 * Omits privilege, leaving it null; PRIVILEGE is the only mapped column that allows NULL, so
	 * such a row can still be stored.
	 */
	public FunctionprivilegeBean(long functionprivilegeOid, String fcpCode,
			String fcpLevle, String fcpNum, String acpCode, String managerid) {
		this.functionprivilegeOid = functionprivilegeOid;
		this.fcpCode = fcpCode;
		this.fcpLevle = fcpLevle;
		this.fcpNum = fcpNum;
		this.acpCode = acpCode;
		this.managerid = managerid;
	}

	public FunctionprivilegeBean(long functionprivilegeOid, String fcpCode,
			String fcpLevle, String fcpNum, String acpCode, String managerid,
			String privilege) {
		this.functionprivilegeOid = functionprivilegeOid;
		this.fcpCode = fcpCode;
		this.fcpLevle = fcpLevle;
		this.fcpNum = fcpNum;
		this.acpCode = acpCode;
		this.managerid = managerid;
		this.privilege = privilege;
	}

	@Id
	@Column(name="FUNCTIONPRIVILEGE_OID", unique=true, nullable=false)
	public long getFunctionprivilegeOid() {
		return this.functionprivilegeOid;
	}

	public void setFunctionprivilegeOid(long functionprivilegeOid) {
		this.functionprivilegeOid = functionprivilegeOid;
	}

	/**
	 * The non-null rules are declared on the getters only; the setters accept null, so a missing
	 * value is not caught in this class.
	 */
	@Column(name="FCP_CODE", nullable=false, length=3)
	public String getFcpCode() {
		return this.fcpCode;
	}

	public void setFcpCode(String fcpCode) {
		this.fcpCode = fcpCode;
	}

	@Column(name="FCP_LEVLE", nullable=false, length=2)
	public String getFcpLevle() {
		return this.fcpLevle;
	}

	public void setFcpLevle(String fcpLevle) {
		this.fcpLevle = fcpLevle;
	}

	@Column(name="FCP_NUM", nullable=false, length=2)
	public String getFcpNum() {
		return this.fcpNum;
	}

	public void setFcpNum(String fcpNum) {
		this.fcpNum = fcpNum;
	}

	@Column(name="ACP_CODE", nullable=false, length=2)
	public String getAcpCode() {
		return this.acpCode;
	}

	public void setAcpCode(String acpCode) {
		this.acpCode = acpCode;
	}

	@Column(name="MANAGERID", nullable=false, length=12)
	public String getManagerid() {
		return this.managerid;
	}

	public void setManagerid(String managerid) {
		this.managerid = managerid;
	}

	@Column(name="PRIVILEGE", length=1)
	public String getPrivilege() {
		return this.privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

}
