/*
 * JAXB root of a parsed EDI document: the ediroot element holding its interchange elements as a
 * list, which stays null until set or unmarshalled.
 */
package com.syrorex.fedi.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ediroot")
public class EdiRoot implements Tag {
	private static final long serialVersionUID = 2817094113557606231L;
	private List<Interchange> interchanges;

	@XmlElement(name = "interchange")
	public List<Interchange> getInterchanges() {
		return interchanges;
	}

	public void setInterchanges(List<Interchange> interchanges) {
		this.interchanges = interchanges;
	}
}
