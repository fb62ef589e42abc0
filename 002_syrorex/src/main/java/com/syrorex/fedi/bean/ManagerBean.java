/*
 * Maps one row of dbo.MANAGER, keyed by a caller-assigned string id, to an entity accessed through
 * its getters. Every setter stores its argument unchanged, and only the key column is declared not
 * null.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@BoundaryObject
@Entity
@Table(name = "MANAGER", schema = "dbo")
public class ManagerBean implements BeanInf {
	private static final long serialVersionUID = 4915836839804966360L;
	
	/**
	 * A key of up to 12 characters with no generator, so it must be set by constructor or setter
	 * before the bean is saved.
	 */
	private String managerid;
	private String managername;
	/**
	 * The setter stores the string exactly as passed, within 32 characters. Any transformation has
	 * to happen before setManagerpwd is called.
	 */
	private String managerpwd;
	private String managerprivilege;
	private String manageractive;
	private String onlinedate;
	private String isnew;

	public ManagerBean() {
	}

	/**
	 * Leaves every column except the key null, which their nullable mappings allow.
	 */
	public ManagerBean(String managerid) {
		this.managerid = managerid;
	}

	public ManagerBean(String managerid, String managername, String managerpwd, String managerprivilege,
			String manageractive, String onlinedate, String isnew) {
		this.managerid = managerid;
		this.managername = managername;
		this.managerpwd = managerpwd;
		this.managerprivilege = managerprivilege;
		this.manageractive = manageractive;
		this.onlinedate = onlinedate;
		this.isnew = isnew;
	}

	@Id
	@Column(name = "MANAGERID", unique = true, nullable = false, length = 12)
	public String getManagerid() {
		return this.managerid;
	}

	public void setManagerid(String managerid) {
		this.managerid = managerid;
	}

	@Column(name = "MANAGERNAME", length = 30)
	public String getManagername() {
		return this.managername;
	}

	public void setManagername(String managername) {
		this.managername = managername;
	}

	@Column(name = "MANAGERPWD", length = 32)
	public String getManagerpwd() {
		return this.managerpwd;
	}

	public void setManagerpwd(String managerpwd) {
		this.managerpwd = managerpwd;
	}

	@Column(name = "MANAGERPRIVILEGE", length = 64)
	public String getManagerprivilege() {
		return this.managerprivilege;
	}

	public void setManagerprivilege(String managerprivilege) {
		this.managerprivilege = managerprivilege;
	}

	/**
	 * MANAGERACTIVE and ISNEW are one-character text columns, not booleans, so callers compare
	 * string codes.
	 */
	@Column(name = "MANAGERACTIVE", length = 1)
	public String getManageractive() {
		return this.manageractive;
	}

	public void setManageractive(String manageractive) {
		this.manageractive = manageractive;
	}

	/**
	 * ONLINEDATE allows 8 characters, fewer than the 14-character date-time strings used in
	 * MANAGELOG and INCHG.
	 */
	@Column(name = "ONLINEDATE", length = 8)
	public String getOnlinedate() {
		return this.onlinedate;
	}

	public void setOnlinedate(String onlinedate) {
		this.onlinedate = onlinedate;
	}

	@Column(name = "ISNEW", length = 1)
	public String getIsnew() {
		return this.isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

}
