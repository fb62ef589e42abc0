/*
 * Holds the request trailer as string fields; header1 and pcode start with fixed values and the
 * rest start null.
 */
package com.syrorex.fedi.bean.host;

import java.io.Serializable;

public class RequestTrailer implements Serializable {

	private static final long serialVersionUID = 6402948759218296530L;

	private String header1 = "VABT";

	private String pcode = "0001";

	/**
	 * van, svabId, stan and rvabId share names with RequestHeader1 fields, but nothing here copies
	 * them across, so a caller must set both objects.
	 */
	private String van;

	private String svabId;

	private String stan;

	private String rvabId;

	/**
	 * Unlike RequestHeader2, whose totRecNo defaults to a ten-digit count, this totRecNo has no
	 * default and stays null until set.
	 */
	private String totRecNo;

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

	public String getVan() {
		return van;
	}

	public void setVan(String van) {
		this.van = van;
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

	public String getTotRecNo() {
		return totRecNo;
	}

	public void setTotRecNo(String totRecNo) {
		this.totRecNo = totRecNo;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

}
