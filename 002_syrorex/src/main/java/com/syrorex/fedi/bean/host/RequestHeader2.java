/*
 * Holds the second request header as string fields; RequestMessage stores one in its header2 slot,
 * where the default object is a RefundRequestHeader2 subtype. header2, recordLen and totRecNo
 * start with fixed values and the rest start null.
 */
package com.syrorex.fedi.bean.host;

import java.io.Serializable;

public class RequestHeader2 implements Serializable {

	private static final long serialVersionUID = 5090493122085296652L;

	private String header2 = "VABH2";

	private String logDate;

	private String logTime;

	private String caName;

	private String personalId;

	private String csn;

	/**
	 * recordLen and totRecNo are fixed-width, zero-padded digit strings (four and ten characters
	 * here); setters store whatever they get, so callers must pad to the same widths themselves.
	 */
	private String recordLen = "0200";

	private String totRecNo = "0000000001";

	/**
	 * csnLen is set independently of csn; nothing here derives one from the other.
	 */
	private String csnLen;

	private String caName2;

	private String reserved;

	public String getHeader2() {
		return header2;
	}

	public void setHeader2(String header2) {
		this.header2 = header2;
	}

	public String getLogDate() {
		return logDate;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}

	public String getLogTime() {
		return logTime;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public String getCaName() {
		return caName;
	}

	public void setCaName(String caName) {
		this.caName = caName;
	}

	public String getPersonalId() {
		return personalId;
	}

	public void setPersonalId(String personalId) {
		this.personalId = personalId;
	}

	public String getCsn() {
		return csn;
	}

	public void setCsn(String csn) {
		this.csn = csn;
	}

	public String getRecordLen() {
		return recordLen;
	}

	public void setRecordLen(String recordLen) {
		this.recordLen = recordLen;
	}

	public String getTotRecNo() {
		return totRecNo;
	}

	public void setTotRecNo(String totRecNo) {
		this.totRecNo = totRecNo;
	}

	public String getCsnLen() {
		return csnLen;
	}

	public void setCsnLen(String csnLen) {
		this.csnLen = csnLen;
	}

	public String getCaName2() {
		return caName2;
	}

	public void setCaName2(String caName2) {
		this.caName2 = caName2;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

}
