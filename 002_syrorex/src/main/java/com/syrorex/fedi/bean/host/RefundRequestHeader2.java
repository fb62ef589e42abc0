/*
 * Exposes the inherited caName field under the name companyId through the superclass accessors.
 */
package com.syrorex.fedi.bean.host;

public class RefundRequestHeader2 extends RequestHeader2 {
	private static final long serialVersionUID = -6661168575552833739L;

	public String getCompanyId() {
		return super.getCaName();
	}

	public void setCompanyId(String companyId) {
		super.setCaName(companyId);
	}
}
