/*
 * Maps one row of dbo.APPV_REL to a Serializable JPA entity, annotated on the getters so that the
 * provider reads and writes it through the accessors. It pairs Sname and SnameType with EdiId and
 * EdiQual and records OptId, OptTime and a Reserved text; only the numeric key is required.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@BoundaryObject
@Entity
@Table(name = "APPV_REL", schema = "dbo")
public class AppvRelBean implements BeanInf {
	private static final long serialVersionUID = 5150911606888346558L;
	
	// Fields
	private long appvRelOid;
	private String sname;
	private String snameType;
	private String ediId;
	private String ediQual;
	private String optId;
	private String optTime;
	private String reserved;
	
	// Constructors
	public AppvRelBean() {
	}
	
	/**
	 * Key-only constructor; every string field stays null.
	 */
	public AppvRelBean(long appvRelOid) {
		this.appvRelOid = appvRelOid;
	}
	
	/**
	 * Arguments follow field order; the seven strings can be swapped without a compile error.
	 */
	public AppvRelBean(
		long appvRelOid,
		String sname,
		String snameType,
		String ediId,
		String ediQual,
		String optId,
		String optTime,
		String reserved
	) {
		this.appvRelOid = appvRelOid;
		this.sname = sname;
		this.snameType = snameType;
		this.ediId = ediId;
		this.ediQual = ediQual;
		this.optId = optId;
		this.optTime = optTime;
		this.reserved = reserved;
	}
	
	/**
	 * The key is a primitive long with no generation strategy, so an instance built with the
	 * no-argument constructor carries key 0 until a caller sets a real one.
	 */
	@Id
	@Column(name = "APPV_REL_OID", unique = true, nullable = false)
	public long getAppvRelOid() {
		return appvRelOid;
	}
	
	public void setAppvRelOid(long appvRelOid) {
		this.appvRelOid = appvRelOid;
	}
	
	@Column(name = "Sname", length = 17)
	public String getSname() {
		return sname;
	}
	
	public void setSname(String sname) {
		this.sname = sname;
	}
	
	@Column(name = "SnameType", length = 3)
	public String getSnameType() {
		return snameType;
	}
	
	public void setSnameType(String snameType) {
		this.snameType = snameType;
	}
	
	@Column(name = "EdiId", length = 35)
	public String getEdiId() {
		return ediId;
	}
	
	public void setEdiId(String ediId) {
		this.ediId = ediId;
	}
	
	@Column(name = "EdiQual", length = 4)
	public String getEdiQual() {
		return ediQual;
	}
	
	public void setEdiQual(String ediQual) {
		this.ediQual = ediQual;
	}
	
	/**
	 * OptId allows 16 characters, narrower than the 35-character EdiId.
	 */
	@Column(name = "OptId", length = 16)
	public String getOptId() {
		return optId;
	}
	
	public void setOptId(String optId) {
		this.optId = optId;
	}
	
	@Column(name = "OptTime", length = 14)
	public String getOptTime() {
		return optTime;
	}
	
	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}
	
	@Column(name = "Reserved", length = 256)
	public String getReserved() {
		return reserved;
	}
	
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
}
