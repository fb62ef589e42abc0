/*
 * Holds the second body block: the second parts of the payer and payee names and a reserved
 * string. For types "001"-"003", verify1 rejects a blank spartyName2 with FP06, and verify2 uses
 * rpartyName2 for FA18 or FR06.
 */
package com.syrorex.fedi.bean.host;

import java.io.Serializable;

/**
 * 轉帳通知訊息
 *
 */
public class RequestBody2 implements Serializable {
	private static final long serialVersionUID = -8627420020009671822L;

	private String spartyName2;					// - 付款人戶名 2/2

	private String rpartyName2;					// - 收款人戶名 2/2

	private String reserved;					// - 保留

	public String getSpartyName2() {
		return spartyName2;
	}

	public void setSpartyName2(String spartyName2) {
		this.spartyName2 = spartyName2;
	}

	public String getRpartyName2() {
		return rpartyName2;
	}

	public void setRpartyName2(String rpartyName2) {
		this.rpartyName2 = rpartyName2;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

}
