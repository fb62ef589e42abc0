/*
 * Maps one row of dbo.MANAGELOG to an entity whose mapped properties are read through the getters
 * and whose setters store values unchanged.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@BoundaryObject
@Entity
@Table(name = "MANAGELOG", schema = "dbo")
public class ManagelogBean implements BeanInf {
	private static final long serialVersionUID = -7640614482929903461L;

	/**
	 * This is a primitive key with no generator, so callers must assign it before saving. Beans
	 * from the no-argument constructor all hold 0 and would therefore share that key.
	 */
	private long managelogOid;
	/**
	 * Has the same 12-character length as ManagerBean's key, but no relation is mapped here, so a
	 * log row is not tied to a MANAGER row through this class.
	 */
	private String managerid;
	private String opname;
	private String opdatetime;
	private String resultcode;
	private String opparam;

	public ManagelogBean() {
	}

	public ManagelogBean(long managelogOid) {
		this.managelogOid = managelogOid;
	}

	public ManagelogBean(long managelogOid, String managerid, String opname, String opdatetime, String resultcode,
			String opparam) {
		this.managelogOid = managelogOid;
		this.managerid = managerid;
		this.opname = opname;
		this.opdatetime = opdatetime;
		this.resultcode = resultcode;
		this.opparam = opparam;
	}

	@Id
	@Column(name = "MANAGELOG_OID", unique = true, nullable = false)
	public long getManagelogOid() {
		return this.managelogOid;
	}

	public void setManagelogOid(long managelogOid) {
		this.managelogOid = managelogOid;
	}

	@Column(name = "MANAGERID", length = 12)
	public String getManagerid() {
		return this.managerid;
	}

	public void setManagerid(String managerid) {
		this.managerid = managerid;
	}

	@Column(name = "OPNAME", length = 20)
	public String getOpname() {
		return this.opname;
	}

	public void setOpname(String opname) {
		this.opname = opname;
	}

	/**
	 * A 14-character text column, not a date type, so ordering or comparing times depends on the
	 * text format callers write.
	 */
	@Column(name = "OPDATETIME", length = 14)
	public String getOpdatetime() {
		return this.opdatetime;
	}

	public void setOpdatetime(String opdatetime) {
		this.opdatetime = opdatetime;
	}

	@Column(name = "RESULTCODE", length = 4)
	public String getResultcode() {
		return this.resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	@Column(name = "OPPARAM", length = 128)
	public String getOpparam() {
		return this.opparam;
	}

	public void setOpparam(String opparam) {
		this.opparam = opparam;
	}

}
