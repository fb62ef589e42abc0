/*
 * Plain holder for four integer fee amounts, each starting at zero. totalFee is stored exactly as
 * set and is never summed from fiscFee, bankFee and tranFee.
 */
package com.syrorex.fedi.bean.host;

public class FeeReport {

	private int totalFee = 0;
	private int fiscFee = 0;
	private int bankFee = 0;
	private int tranFee = 0;

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getFiscFee() {
		return fiscFee;
	}

	public void setFiscFee(int fiscFee) {
		this.fiscFee = fiscFee;
	}

	public int getBankFee() {
		return bankFee;
	}

	public void setBankFee(int bankFee) {
		this.bankFee = bankFee;
	}

	public int getTranFee() {
		return tranFee;
	}

	public void setTranFee(int tranFee) {
		this.tranFee = tranFee;
	}

}
