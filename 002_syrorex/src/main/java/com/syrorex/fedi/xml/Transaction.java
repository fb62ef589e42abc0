/*
 * Holds one transaction's header values and its body as a JAXB-bound bean. Seven header values map
 * to XML attributes. Twelve more attributes record, for six of those values, the segment number
 * and the element position where each value sits. The body is two child lists: repeated loop
 * elements and repeated segment elements. Mapping runs through the annotated getters, each paired
 * with a plain setter, and there is no logic beyond storing and returning.
 */
package com.syrorex.fedi.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Transaction implements Tag {
	private static final long serialVersionUID = 5629915511226537811L;
	/**
	 * Header values of the transaction, each exposed as an XML attribute by its getter; a null
	 * value leaves that attribute out when marshalling.
	 */
	private String control;
	private String docType;
	private String version;
	private String release;
	private String agency;
	private String association;
	private String name;
	/**
	 * Position pairs: for each header value, the number of the segment that carries it and that
	 * element's place inside the segment. Both are kept as text exactly as they appear in the XML,
	 * so no numeric or range check is applied here.
	 */
	private String controlSegmentNumber;
	private String controlElementInSegmentNumber;
	private String docTypeSegmentNumber;
	private String docTypeElementInSegmentNumber;
	private String versionSegmentNumber;
	private String versionElementInSegmentNumber;
	private String releaseSegmentNumber;
	private String releaseElementInSegmentNumber;
	private String agencySegmentNumber;
	private String agencyElementInSegmentNumber;
	private String assocationSegmentNumber;
	private String assocationElementInSegmentNumber;
	/**
	 * Body content; the getters hand back these same list objects, so a caller that adds or
	 * removes items changes this transaction directly, and either list may be null until set or
	 * unmarshalled.
	 */
	private List<Segment> segments;
	private List<Loop> loops;
	/**
	 * The annotation sits on the getter, so JAXB binds the property through this getter and
	 * setControl together; renaming one without the other breaks the pair.
	 */
	@XmlAttribute(name = "Control")
	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	@XmlAttribute(name = "DocType")
	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	@XmlAttribute(name = "Version")
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	@XmlAttribute(name = "Release")
	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	@XmlAttribute(name = "Agency")
	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	@XmlAttribute(name = "Association")
	public String getAssociation() {
		return association;
	}

	public void setAssociation(String association) {
		this.association = association;
	}

	@XmlAttribute(name = "Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Marked required, which only affects a generated schema and not unmarshalling; input without
	 * loop elements still yields a Transaction, so readers must handle a null or empty list.
	 */
	@XmlElement(name = "loop", required = true)
	public List<Loop> getLoops() {
		return loops;
	}

	public void setLoops(List<Loop> loops) {
		this.loops = loops;
	}
	/**
	 * Each repeated segment child element becomes one entry, in document order; unlike loops, this
	 * one is optional in a generated schema.
	 */
	@XmlElement(name = "segment")
	public List<Segment> getSegments() {
		return segments;
	}

	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

	@XmlAttribute(name = "ControlSegmentNumber")
	public String getControlSegmentNumber() {
		return controlSegmentNumber;
	}

	public void setControlSegmentNumber(String controlSegmentNumber) {
		this.controlSegmentNumber = controlSegmentNumber;
	}

	@XmlAttribute(name = "ControlElementInSegmentNumber")
	public String getControlElementInSegmentNumber() {
		return controlElementInSegmentNumber;
	}

	public void setControlElementInSegmentNumber(
			String controlElementInSegmentNumber) {
		this.controlElementInSegmentNumber = controlElementInSegmentNumber;
	}

	@XmlAttribute(name = "DocTypeSegmentNumber")
	public String getDocTypeSegmentNumber() {
		return docTypeSegmentNumber;
	}

	public void setDocTypeSegmentNumber(String docTypeSegmentNumber) {
		this.docTypeSegmentNumber = docTypeSegmentNumber;
	}

	@XmlAttribute(name = "DocTypeElementInSegmentNumber")
	public String getDocTypeElementInSegmentNumber() {
		return docTypeElementInSegmentNumber;
	}

	public void setDocTypeElementInSegmentNumber(
			String docTypeElementInSegmentNumber) {
		this.docTypeElementInSegmentNumber = docTypeElementInSegmentNumber;
	}

	@XmlAttribute(name = "VersionSegmentNumber")
	public String getVersionSegmentNumber() {
		return versionSegmentNumber;
	}

	public void setVersionSegmentNumber(String versionSegmentNumber) {
		this.versionSegmentNumber = versionSegmentNumber;
	}

	@XmlAttribute(name = "VersionElementInSegmentNumber")
	public String getVersionElementInSegmentNumber() {
		return versionElementInSegmentNumber;
	}

	public void setVersionElementInSegmentNumber(
			String versionElementInSegmentNumber) {
		this.versionElementInSegmentNumber = versionElementInSegmentNumber;
	}

	@XmlAttribute(name = "ReleaseSegmentNumber")
	public String getReleaseSegmentNumber() {
		return releaseSegmentNumber;
	}

	public void setReleaseSegmentNumber(String releaseSegmentNumber) {
		this.releaseSegmentNumber = releaseSegmentNumber;
	}

	@XmlAttribute(name = "ReleaseElementInSegmentNumber")
	public String getReleaseElementInSegmentNumber() {
		return releaseElementInSegmentNumber;
	}

	public void setReleaseElementInSegmentNumber(
			String releaseElementInSegmentNumber) {
		this.releaseElementInSegmentNumber = releaseElementInSegmentNumber;
	}

	@XmlAttribute(name = "AgencySegmentNumber")
	public String getAgencySegmentNumber() {
		return agencySegmentNumber;
	}

	public void setAgencySegmentNumber(String agencySegmentNumber) {
		this.agencySegmentNumber = agencySegmentNumber;
	}

	@XmlAttribute(name = "AgencyElementInSegmentNumber")
	public String getAgencyElementInSegmentNumber() {
		return agencyElementInSegmentNumber;
	}

	public void setAgencyElementInSegmentNumber(
			String agencyElementInSegmentNumber) {
		this.agencyElementInSegmentNumber = agencyElementInSegmentNumber;
	}

	/**
	 * The XML attribute names for the association positions are spelled Assocation, unlike the
	 * Association attribute above, and documents must match this text exactly; renaming the Java
	 * members alone leaves the XML unchanged.
	 */
	@XmlAttribute(name = "AssocationSegmentNumber")
	public String getAssocationSegmentNumber() {
		return assocationSegmentNumber;
	}

	public void setAssocationSegmentNumber(String assocationSegmentNumber) {
		this.assocationSegmentNumber = assocationSegmentNumber;
	}

	@XmlAttribute(name = "AssocationElementInSegmentNumber")
	public String getAssocationElementInSegmentNumber() {
		return assocationElementInSegmentNumber;
	}

	public void setAssocationElementInSegmentNumber(
			String assocationElementInSegmentNumber) {
		this.assocationElementInSegmentNumber = assocationElementInSegmentNumber;
	}
}
