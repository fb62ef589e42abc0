/*
 * Maps rows of dbo.SECUSERKEY as a JPA entity with a database-generated SECUSERKEY_OID key and a
 * uniqueness rule over CSN, AP_ID and EDIQUAL together. The mapping annotations are on the
 * getters, so the provider uses property access through these setters, none of which alter or
 * check the value. The three date columns are held as primitive longs, not Date objects.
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
 * SecuserkeyBean entity.
 */
@BoundaryObject
@Entity
@Table(name = "SECUSERKEY", schema = "dbo", uniqueConstraints =
@UniqueConstraint(columnNames = { "CSN", "AP_ID", "EDIQUAL" }))
public class SecuserkeyBean implements BeanInf {

	// Fields

	private static final long serialVersionUID = -1803701614463623572L;

	// Identity assigned by the database on insert; 0 on a fresh instance.
	private long secuserkeyOid;

	// One of the three columns whose combined values must be unique, along with apId and ediqual.
	private String csn;

	private String userId;

	private String orgName;

	// Primitive longs, so begVaildate, endVaildate and revokeDate read 0 rather than null when
	// never set, and they cannot hold a null.
	private long begVaildate;

	private long endVaildate;

	private long revokeDate;

	private String derFilename;

	private String apId;

	private String askStatus;

	private String ediqual;

	// Constructors

	/** default constructor */
	public SecuserkeyBean() {
	}

	/** minimal constructor */
	public SecuserkeyBean(long secuserkeyOid) {
		this.secuserkeyOid = secuserkeyOid;
	}

	/** full constructor */
	public SecuserkeyBean(long secuserkeyOid, String csn, String userId, String orgName,
			long begVaildate, long endVaildate, long revokeDate,
			String derFilename, String apId, String askStatus, String ediqual) {
		// Copies every argument directly and covers every column, including all three parts of the
		// unique key.
		this.secuserkeyOid = secuserkeyOid;
		this.csn = csn;
		this.userId = userId;
		this.orgName = orgName;
		this.begVaildate = begVaildate;
		this.endVaildate = endVaildate;
		this.revokeDate = revokeDate;
		this.derFilename = derFilename;
		this.apId = apId;
		this.askStatus = askStatus;
		this.ediqual = ediqual;
	}

	// Property accessors
	@Id
	@Column(name = "SECUSERKEY_OID", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public long getSecuserkeyOid() {
		return this.secuserkeyOid;
	}

	public void setSecuserkeyOid(long secuserkeyOid) {
		this.secuserkeyOid = secuserkeyOid;
	}

	// The lengths here are only column declarations; setters store longer strings unchanged.
	@Column(name = "CSN", length = 35)
	public String getCsn() {
		return this.csn;
	}

	public void setCsn(String csn) {
		this.csn = csn;
	}

	@Column(name = "USER_ID", length = 70)
	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Column(name = "ORG_NAME", length = 70)
	public String getOrgName() {
		return this.orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	@Column(name = "BEG_VAILDATE")
	public long getBegVaildate() {
		return this.begVaildate;
	}

	public void setBegVaildate(long begVaildate) {
		this.begVaildate = begVaildate;
	}

	@Column(name = "END_VAILDATE")
	public long getEndVaildate() {
		return this.endVaildate;
	}

	public void setEndVaildate(long endVaildate) {
		this.endVaildate = endVaildate;
	}

	@Column(name = "REVOKE_DATE")
	public long getRevokeDate() {
		return this.revokeDate;
	}

	public void setRevokeDate(long revokeDate) {
		this.revokeDate = revokeDate;
	}

	@Column(name = "DER_FILENAME", length = 64)
	public String getDerFilename() {
		return this.derFilename;
	}

	public void setDerFilename(String derFilename) {
		this.derFilename = derFilename;
	}

	@Column(name = "AP_ID", length = 35)
	public String getApId() {
		return this.apId;
	}

	public void setApId(String apId) {
		this.apId = apId;
	}

	// One-character status column; this class defines no constants for its allowed values.
	@Column(name = "AskStatus", length = 1)
	public String getAskStatus() {
		return this.askStatus;
	}

	public void setAskStatus(String askStatus) {
		this.askStatus = askStatus;
	}

	@Column(name = "EDIQUAL", length = 4)
	public String getEdiqual() {
		return this.ediqual;
	}

	public void setEdiqual(String ediqual) {
		this.ediqual = ediqual;
	}

}
