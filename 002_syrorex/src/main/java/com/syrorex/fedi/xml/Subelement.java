/*
 * Sub-element for JAXB binding: a Sequence attribute, with the value as the element's own text
 * through @XmlValue. Both are strings held as set, with no checks.
 */
package com.syrorex.fedi.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

public class Subelement implements Tag {
	private static final long serialVersionUID = -1850712375186455283L;
	private String sequence;
	private String value;

	@XmlAttribute(name = "Sequence")
	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	@XmlValue
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
