/*
 * Holder for JAXB of a group's transactions, each bound to a transaction element. The getter
 * creates an empty list on first call, so it never returns null and callers can add to it.
 */
package com.syrorex.fedi.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class Group implements Tag {
	private static final long serialVersionUID = -3526185044938516203L;
	private List<Transaction> transactions;

	@XmlElement(name = "transaction")
	public List<Transaction> getTransactions() {
		if (transactions == null) {
			transactions = new ArrayList<Transaction>();
		}
		return transactions;
	}

	public void setTransactions(List<Transaction> transactions) {
		this.transactions = transactions;
	}
}
