/*
 * Maps rows of dbo.SEQNOSTORE as a JPA entity keyed by the database-generated SEQNOSTORE_OID,
 * holding an AppName and AppType with a SeqDate string, a numeric lastUse value and the
 * LastDateTime timestamp. The annotations are on the accessors, so property access applies, and
 * the capitalised SeqDate field is exposed as the seqDate property through getSeqDate and
 * setSeqDate.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * SeqNoStoreBean entity.
 */
@BoundaryObject
@Entity
@Table(name = "SEQNOSTORE", schema = "dbo")
public class SeqNoStoreBean implements BeanInf {

	// Fields

	private static final long serialVersionUID = 4038744223831736474L;

	private long seqnostoreOid;

	private String appName;

	private String appType;

	/**
	 * Capitalised field name, but mapped through getSeqDate and setSeqDate; the full constructor
	 * does not set it, so it stays null there.
	 */
	private String SeqDate;

	/**
	 * Primitive, so it is 0 until set and cannot hold null.
	 */
	private long lastUse;

	private Date lastDateTime;

	// Constructors

	/** default constructor */
	public SeqNoStoreBean() {
	}

	/** minimal constructor */
	public SeqNoStoreBean(long seqnostoreOid) {
		this.seqnostoreOid = seqnostoreOid;
	}

	/** full constructor */
	public SeqNoStoreBean(long seqnostoreOid, String appName, String appType,
			long lastUse, Date lastDateTime) {
		// SeqDate is not among the parameters and must be set separately with setSeqDate.
		this.seqnostoreOid = seqnostoreOid;
		this.appName = appName;
		this.appType = appType;
		this.lastUse = lastUse;
		this.lastDateTime = lastDateTime;
	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "SEQNOSTORE_OID", unique = true, nullable = false)
	public long getSeqnostoreOid() {
		return this.seqnostoreOid;
	}

	public void setSeqnostoreOid(long seqnostoreOid) {
		this.seqnostoreOid = seqnostoreOid;
	}

	@Column(name = "AppName", length = 50)
	public String getAppName() {
		return this.appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	@Column(name = "AppType", length = 10)
	public String getAppType() {
		return this.appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	/**
	 * Ten characters at most, stored as a plain string with no date conversion.
	 */
	@Column(name = "SeqDate", length =10)
	public String getSeqDate() {
		return this.SeqDate;
	}

	public void setSeqDate(String seqDate) {
		this.SeqDate = seqDate;
	}

	
	@Column(name = "LastUse", length = 50)
	public long getLastUse() {
		return this.lastUse;
	}

	public void setLastUse(long lastUse) {
		this.lastUse = lastUse;
	}

	
	/**
	 * TIMESTAMP keeps both the date and the time of day of the Date value.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LastDateTime", length = 23)
	public Date getLastDateTime() {
		return this.lastDateTime;
	}

	public void setLastDateTime(Date lastDateTime) {
		this.lastDateTime = lastDateTime;
	}

}
