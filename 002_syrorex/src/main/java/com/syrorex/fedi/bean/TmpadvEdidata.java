/*
 * Maps rows of dbo.TMPAdvEDIDATA as a JPA entity keyed by UNITID, a string of up to ten characters
 * that the caller assigns. Each row holds an EDIDATA payload with sender, VABID and STAN values
 * plus NETTYPE and ProcStatus. The annotations are on the getters, so property access applies, and
 * every setter stores its value unchanged.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@BoundaryObject
@Entity
@Table(name = "TMPAdvEDIDATA", schema = "dbo")
public class TmpadvEdidata implements BeanInf {

	// Fields

	private static final long serialVersionUID = 6478782414662766762L;

	/**
	 * Primary key with no generator, so it must be supplied before persisting.
	 */
	private String unitid;

	private String sendid;

	private String sendqual;

	private String vabid;

	private String stan;

	private String edidata;

	private String nettype;

	private String procStatus;

	// Constructors

	/** default constructor */
	public TmpadvEdidata() {
	}

	/** minimal constructor */
	public TmpadvEdidata(String unitid, String edidata, String nettype,
			String procStatus) {
		// Takes the key plus the three columns declared non-null, EDIDATA, NETTYPE and ProcStatus,
		// which is the least a row needs; the sender, VABID and STAN stay null.
		this.unitid = unitid;
		this.edidata = edidata;
		this.nettype = nettype;
		this.procStatus = procStatus;
	}

	/** full constructor */
	public TmpadvEdidata(String unitid, String sendid, String sendqual,
			String vabid, String stan, String edidata, String nettype, String procStatus) {
		this.unitid = unitid;
		this.sendid = sendid;
		this.sendqual = sendqual;
		this.vabid = vabid;
		this.stan = stan;
		this.edidata = edidata;
		this.nettype = nettype;
		this.procStatus = procStatus;
	}

	// Property accessors
	@Id
	@Column(name = "UNITID", unique = true, nullable = false, length = 10)
	public String getUnitid() {
		return this.unitid;
	}

	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	@Column(name = "SENDID", length = 35)
	public String getSendid() {
		return this.sendid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	@Column(name = "SENDQUAL", length = 4)
	public String getSendqual() {
		return this.sendqual;
	}

	public void setSendqual(String sendqual) {
		this.sendqual = sendqual;
	}

	@Column(name = "VABID", length = 12)
	public String getVabid() {
		return this.vabid;
	}

	public void setVabid(String vabid) {
		this.vabid = vabid;
	}

	@Column(name = "STAN", length = 12)
	public String getStan() {
		return this.stan;
	}

	public void setStan(String STAN) {
		this.stan = STAN;
	}

	/**
	 * Non-null and declared without a length, unlike the other text columns.
	 */
	@Column(name = "EDIDATA", nullable = false)
	public String getEdidata() {
		return this.edidata;
	}

	public void setEdidata(String edidata) {
		this.edidata = edidata;
	}

	@Column(name = "NETTYPE", nullable = false, length = 4)
	public String getNettype() {
		return this.nettype;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	/**
	 * One character and non-null; this class defines no constants for its values.
	 */
	@Column(name = "ProcStatus", nullable = false, length = 1)
	public String getProcStatus() {
		return this.procStatus;
	}

	public void setProcStatus(String procStatus) {
		this.procStatus = procStatus;
	}

}
