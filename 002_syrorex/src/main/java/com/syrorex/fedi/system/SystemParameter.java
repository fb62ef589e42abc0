/*
 * Carries bank EDI identity, date-check flags and a mode setting as private fields, beside methods
 * for a trade date and new unit and log ids.
 */
package com.syrorex.fedi.system;

public class SystemParameter {

	private String bankEdiId;

	private String bankEdiQual;

	private boolean ediBusinessDateCheck;

	private boolean ediAdvanceDateCheck;

	private boolean ediInternalTrade24H;

	private String nonFedibankMode;

	public String getTradeDate() {
		return "";
	}

	public long newUnitId() {

		return 0;
	}

	public long newRLogId() {

		return 0;
	}

	@Override
	public void finalize() throws Throwable {

	}

}
