/*
 * Holds one log entry as a mutable bean whose getters carry JPA column and key annotations. An
 * entry records a timestamp, the process, thread and function names, the AEKNO and AEKDATE values,
 * master and detail unit ids, and a free-text description. Every setter stores its argument
 * unchanged.
 */
package com.syrorex.fedi.bean;

import javax.persistence.Column;
import javax.persistence.Id;

public class ErrlogBean implements BeanInf {
	
	private static final long serialVersionUID = -4067031038455228049L;
	
	private long errlogOid;
	private String logdatetime;
	private String processname;
	/**
	 * Its column caps this at 5 characters, and setThreadid does not shorten longer values.
	 */
	private String threadid;
	private String funcname;
	private String aekno;
	private String aekdate;
	private String masterUnitId;
	private String detailUnitId;
	/**
	 * The widest column here at 4096 characters; setDescribe performs no length check.
	 */
	private String describe;

	public ErrlogBean() {
	}
	
	public ErrlogBean(long errlogOid) {
		this.errlogOid = errlogOid;
	}

	public ErrlogBean(long errlogOid, String logdatetime, String processname,
			String threadid, String funcname, String aekno, String aekdate,
			String masterUnitId, String detailUnitId, String describe) {
		// Assigns in parameter order with no trimming or validation of any value.
		this.errlogOid = errlogOid;
		this.logdatetime = logdatetime;
		this.processname = processname;
		this.threadid = threadid;
		this.funcname = funcname;
		this.aekno = aekno;
		this.aekdate = aekdate;
		this.masterUnitId = masterUnitId;
		this.detailUnitId = detailUnitId;
		this.describe = describe;
	}

	@Id
	@Column(name="ERRLOG_OID", unique=true, nullable=false)
	public long getErrlogOid() {
		return this.errlogOid;
	}

	public void setErrlogOid(long errlogOid) {
		this.errlogOid = errlogOid;
	}

	@Column(name="LOGDATETIME", length=14)
	public String getLogdatetime() {
		return this.logdatetime;
	}

	public void setLogdatetime(String logdatetime) {
		this.logdatetime = logdatetime;
	}

	@Column(name="PROCESSNAME", length=20)
	public String getProcessname() {
		return this.processname;
	}

	public void setProcessname(String processname) {
		this.processname = processname;
	}

	@Column(name="THREADID", length=5)
	public String getThreadid() {
		return this.threadid;
	}

	public void setThreadid(String threadid) {
		this.threadid = threadid;
	}

	@Column(name="FUNCNAME", length=20)
	public String getFuncname() {
		return this.funcname;
	}

	public void setFuncname(String funcname) {
		this.funcname = funcname;
	}

	@Column(name="AEKNO", length=35)
	public String getAekno() {
		return this.aekno;
	}

	public void setAekno(String aekno) {
		this.aekno = aekno;
	}

	@Column(name="AEKDATE", length=14)
	public String getAekdate() {
		return this.aekdate;
	}

	public void setAekdate(String aekdate) {
		this.aekdate = aekdate;
	}

	@Column(name="MasterUnitId", length=14)
	public String getMasterUnitId() {
		return this.masterUnitId;
	}

	public void setMasterUnitId(String masterUnitId) {
		this.masterUnitId = masterUnitId;
	}

	@Column(name="DetailUnitId", length=14)
	public String getDetailUnitId() {
		return this.detailUnitId;
	}

	public void setDetailUnitId(String detailUnitId) {
		this.detailUnitId = detailUnitId;
	}

	@Column(name="DESCRIBE", length=4096)
	public String getDescribe() {
		return this.describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
