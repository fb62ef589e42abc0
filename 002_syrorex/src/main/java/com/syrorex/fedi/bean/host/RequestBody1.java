/*
 * Holds the first body block of a transfer-notification message as strings, with a reference to
 * the owning RequestMessage. The reserved field means different things by message type, read from
 * that message's header on each call. For "002" its first character is a flag, for "001" and "002"
 * its second character is a flag, and for "012" the whole string is an error code. getReserved
 * hides the stored value for every other type.
 */
package com.syrorex.fedi.bean.host;

import java.io.Serializable;

public class RequestBody1 implements Serializable {
	private static final long serialVersionUID = 7320961983811773589L;
	private String rbankid; // - 收款銀行總行代碼

	private String rbranch; // - 收款分行代號

	private String raccount; // - 收款人帳號

	private String sbankid; // - 付款銀行總行代碼

	private String sbranch; // - 付款分行代號

	private String saccount; // - 付款人帳號

	/**
	 * verify1 requires exactly 7 characters, not earlier than today, for types "001"-"003" and
	 * "012".
	 */
	private String transdate; // - 入扣帳日期

	/**
	 * Kept as text; verify1 requires it to parse as a positive int.
	 */
	private String amount; // - 交易金額

	private String fcatype; // - 手續費別

	private String fca; // - 手續費金額

	private String rname; // - 收款人識別碼

	private String sname; // - 付款人識別碼

	private String rnameType; // - 收款人識別碼類別

	/**
	 * verify1 uses this to choose the required Sname length.
	 */
	private String snameType; // - 付款人識別碼類別

	private String spartyName; // - 付款人戶名 1/2

	private String rpartyName; // - 收款人戶名 1/2

	private String cleanDate; // - 清算日期

	private String reserved; // - 保留

	/**
	 * Owner message, consulted for MsgType by the reserved-field accessors.
	 */
	private RequestMessage hostMessage;

	public RequestBody1(RequestMessage hostMessage) {
		this.hostMessage = hostMessage;
	}

	/**
	 * 取得保留欄位1位狀態旗標 (僅限'002')
	 * 
	 */
	public char getBfBankNonFedi() {
		// A null reserved throws NullPointerException, and an empty one throws
		// StringIndexOutOfBoundsException. Types other than "002" and "012", including "001", get
		// a space.
		if ("002".equals(this.hostMessage.getHeader1().getMsgType())) {
			return this.reserved.charAt(0);
		} else if ("012".equals(this.hostMessage.getHeader1().getMsgType())) {
			throw new UnsupportedOperationException();
		}
		return ' ';
	}

	/**
	 * 取得保留欄位1位服務旗標 (僅限'001'及'002')
	 * 
	 */
	public char getBus() {
		// Needs reserved to hold at least two characters. Every other type throws.
		if ("001".equals(this.hostMessage.getHeader1().getMsgType()) || "002".equals(this.hostMessage.getHeader1().getMsgType())) {
			return this.reserved.charAt(1);
		}
		throw new UnsupportedOperationException();

	}

	/**
	 * 取得錯誤代碼 (僅限'012')
	 * 
	 */
	public String getErrorCode() {
		// Returns the stored value as is, possibly null.
		if ("012".equals(this.hostMessage.getHeader1().getMsgType())) {
			return this.reserved;
		}

		throw new UnsupportedOperationException();

	}

	public String getRbankid() {
		return rbankid;
	}

	public void setRbankid(String rbankid) {
		this.rbankid = rbankid;
	}

	public String getRbranch() {
		return rbranch;
	}

	public void setRbranch(String rbranch) {
		this.rbranch = rbranch;
	}

	public String getRaccount() {
		return raccount;
	}

	public void setRaccount(String raccount) {
		this.raccount = raccount;
	}

	public String getSbankid() {
		return sbankid;
	}

	public void setSbankid(String sbankid) {
		this.sbankid = sbankid;
	}

	public String getSbranch() {
		return sbranch;
	}

	public void setSbranch(String sbranch) {
		this.sbranch = sbranch;
	}

	public String getSaccount() {
		return saccount;
	}

	public void setSaccount(String saccount) {
		this.saccount = saccount;
	}

	public String getTransdate() {
		return transdate;
	}

	public void setTransdate(String transdate) {
		this.transdate = transdate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFcatype() {
		return fcatype;
	}

	public void setFcatype(String fcatype) {
		this.fcatype = fcatype;
	}

	public String getFca() {
		return fca;
	}

	public void setFca(String fca) {
		this.fca = fca;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getRnameType() {
		return rnameType;
	}

	public void setRnameType(String rnameType) {
		this.rnameType = rnameType;
	}

	public String getSnameType() {
		return snameType;
	}

	public void setSnameType(String snameType) {
		this.snameType = snameType;
	}

	public String getSpartyName() {
		return spartyName;
	}

	public void setSpartyName(String spartyName) {
		this.spartyName = spartyName;
	}

	public String getRpartyName() {
		return rpartyName;
	}

	public void setRpartyName(String rpartyName) {
		this.rpartyName = rpartyName;
	}

	public String getCleanDate() {
		return cleanDate;
	}

	public void setCleanDate(String cleanDate) {
		this.cleanDate = cleanDate;
	}

	public String getReserved() {
		// Types other than "012" get a single space instead of the stored flags. Those flags are
		// read through getBfBankNonFedi and getBus.
		if ("012".equals(hostMessage.getHeader1().getMsgType()))
			return reserved;
		else
			return " ";

	}

	/**
	 * Stores the raw value whatever the message type. Interpretation happens only in the getters.
	 */
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

}
