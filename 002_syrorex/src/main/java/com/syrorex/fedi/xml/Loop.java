/*
 * Loop for JAXB binding, with an Id attribute, segment elements and nested loop elements, so loops
 * can nest to any depth. Unlike Group's getter, the list getters return null until a list is set.
 */
package com.syrorex.fedi.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Loop implements Tag {
	private static final long serialVersionUID = 6097718327345529542L;
	private String id;
	private List<Segment> segments;
	private List<Loop> loops;

	@XmlAttribute(name = "Id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlElement(name = "segment")
	public List<Segment> getSegments() {
		return segments;
	}

	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

	@XmlElement(name = "loop")
	public List<Loop> getLoops() {
		return loops;
	}

	public void setLoops(List<Loop> loops) {
		this.loops = loops;
	}
}
