/*
 * Holds one request header as plain string fields with getters and setters, serializable so it can
 * travel with the rest of a RequestMessage, which creates one per message. pcode and rcode start
 * with fixed defaults; every other field, header1 included, stays null until a caller sets it.
 */
package com.syrorex.fedi.bean.host;

import java.io.Serializable;

public class RequestHeader1 implements Serializable {

	private static final long serialVersionUID = -182957417235705365L;

	private String header1;

	/**
	 * Defaults stand until a setter replaces them; nothing here checks the length, padding or
	 * digits of any value.
	 */
	private String pcode = "0001";

	private String rcode = "9999";

	private String svabId;

	private String stan;

	private String rvabId;

	private String van;

	private String procDate;

	private String mailAddress;

	private String msgType;

	/**
	 * queryData is the one field here with no counterpart in ResponseHeader, which carries fee,
	 * cleanDate and bfBankNonFEDI in its place.
	 */
	private String queryData;

	private String reserved;

	public String getHeader1() {
		return header1;
	}

	public void setHeader1(String header1) {
		this.header1 = header1;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getRcode() {
		return rcode;
	}

	public void setRcode(String rcode) {
		this.rcode = rcode;
	}

	public String getSvabId() {
		return svabId;
	}

	public void setSvabId(String svabId) {
		this.svabId = svabId;
	}

	public String getStan() {
		return stan;
	}

	public void setStan(String stan) {
		this.stan = stan;
	}

	public String getRvabId() {
		return rvabId;
	}

	public void setRvabId(String rvabId) {
		this.rvabId = rvabId;
	}

	public String getVan() {
		return van;
	}

	public void setVan(String van) {
		this.van = van;
	}

	public String getProcDate() {
		return procDate;
	}

	public void setProcDate(String procDate) {
		this.procDate = procDate;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getQueryData() {
		return queryData;
	}

	public void setQueryData(String queryData) {
		this.queryData = queryData;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

}
