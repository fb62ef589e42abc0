/*
 * Turns an EDIFACT interchange into SAX element events, so it can serve wherever an XMLReader is
 * expected. parse loads the whole input as one string and hands it to read. read splits segments
 * and tracks the open message and its segment groups in the open list. For each segment, place
 * picks the group that holds it, and segment then writes it out by the static LAYOUTS. The
 * separators that read finds are kept in fields that split relies on afterwards, and
 * contentHandler has to be set before parse, since every event goes to it.
 */
package com.syrorex.fedi.edifact.parser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Reads an EDIFACT interchange as SAX events for the mapperin processors' XPaths:
 * <code>EDIFACT/S_UNB, M_&lt;type&gt;/G_SG&lt;n&gt;/S_&lt;tag&gt;/C_&lt;composite&gt;/D_&lt;element&gt;</code>.
 * <p>
 * Only the segments and segment groups those XPaths read are in the tables below. A segment without
 * a layout is an empty S_ element; a segment that no open group takes goes flat under M_.
 * Data keep their release sequences (?* stays ?*): the callers escape before and unescape after.
 */
public class EdifactParser implements XMLReader {

	/**
	 * getFeature reports namespaces as on and namespace prefixes as off, and setFeature accepts
	 * only those values.
	 */
	private static final String NAMESPACES = "http://xml.org/sax/features/namespaces";
	private static final String NAMESPACE_PREFIXES = "http://xml.org/sax/features/namespace-prefixes";

	/** Segment layouts: elements separated by blanks, a composite as NAME:component:component... */
	private static final Map<String, String[]> LAYOUTS = new HashMap<String, String[]>();

	/** Segment groups per message type. */
	private static final Map<String, Group> MESSAGES = new HashMap<String, Group>();

	static {
		// For example, in UNB+UNOC:3+..., element 1 UNOC:3 becomes C_S001 with D_0001 UNOC and
		// D_0002 3. A plain name such as 0020 becomes one D_0020 element holding the whole data
		// element.
		layout("UNB", "S001:0001:0002 S002:0004:0007:0008 S003:0010:0007:0014 S004:0017:0019 0020");
		layout("UNH", "0062 S009:0065:0052:0054:0051:0057");
		layout("USA", "S502:0523:0525:0533:0527:0529");
		layout("USC", "0536 S500:0577:0538:0511:0513:0515:0586:0586:0586");
		layout("USX", "0020 S002:0004:0007:0008");
		layout("USY", "0534 S508:0563:0560 0571");
		layout("USR", "S508:0563:0560");
		layout("BGM", "C002:1001:1131:3055:1000 1004 1225 4343");
		// the Taiwan directory D.95 (FINPAY) has the document number in C106
		layout("D95 BGM", "C002:1001:1131:3055:1000 C106:1004:1056:1060 1225 4343");
		layout("DTM", "C507:2005:2380:2379");
		layout("RFF", "C506:1153:1154:1156:4000");
		layout("MOA", "C516:5025:5004:6345:6343:4405");
		layout("FII", "3035 C078:3194:3192:3192:6345 C088:3433:1131:3055:3434:1131:3055:3432:3436 3207");
		layout("NAD", "3035 C082:3039:1131:3055 C058:3124:3124:3124:3124:3124 C080:3036:3036:3036:3036:3036:3045");
		layout("FTX", "4451 4453 C107:4441:1131:3055 C108:4440:4440:4440:4440:4440 3453");
		layout("BUS", "C521:4027:4025:1131:3055:4022 3279 4487");
		layout("FCA", "4471");
		layout("PAI", "C534:4439:4431:4461:1131:3055:4435");
		layout("INP", "C849:3301:3285 C522:4403:4401:1131:3055:4400");
		layout("GIS", "C529:7365:1131:3055:7187");

		// Each group is written as its trigger segment, then the other segments it takes, then its
		// nested groups. SG7 opens on PRC and also takes FTX, while SG2 takes only MOA.
		MESSAGES.put("PAYEXT", message(group("SG2", "MOA"), group("SG3", "FII"), group("SG4", "NAD"),
				group("SG7", "PRC FTX")));
		// In FINPAY, LIN opens SG3 and a following FII opens SG4 inside it. A DTM after that
		// closes SG4, since only SG3 lists DTM, and a second LIN closes SG3 and opens a fresh one.
		MESSAGES.put("FINPAY", message(group("SG1", "RFF DTM"),
				group("SG3", "LIN DTM", group("SG4", "FII"), group("SG5", "RFF DTM"), group("SG6", "MOA"),
						group("SG10", "FCA", group("SG11", "ALC MOA")),
						group("SG12", "SEQ BUS DTM", group("SG13", "FII"), group("SG14", "RFF DTM"),
								group("SG16", "MOA"), group("SG17", "NAD"), group("SG19", "INP FTX"),
								group("SG20", "FCA", group("SG21", "ALC MOA"))))));
		MESSAGES.put("CREEXT", message(group("SG1", "RFF DTM"), group("SG5", "INP FTX"), group("SG10", "PRC FTX")));
		MESSAGES.put("DEBADV", message(group("SG1", "RFF DTM"), group("SG8", "FCA MOA", group("SG9", "ALC MOA"))));
		MESSAGES.put("BANSTA", message(group("SG1", "RFF DTM"),
				group("SG4", "LIN", group("SG5", "RFF DTM"), group("SG6", "SEQ GIS FTX"))));
		MESSAGES.put("AUTACK", message(group("SG3", "USX USY"), group("SG4", "UST USR")));
	}

	/**
	 * Every event goes here, and parse calls it without a null check, so it has to be set before
	 * parsing.
	 */
	private ContentHandler contentHandler;
	private ErrorHandler errorHandler;
	private DTDHandler dtdHandler;
	private EntityResolver entityResolver;

	/**
	 * Set by each read, from UNA or from the defaults, before the first split, which depends on
	 * them.
	 */
	private char componentSeparator;
	private char release;
	/**
	 * Element name of the open message, M_ plus its type, which close uses to end the message
	 * entry.
	 */
	private String messageName;
	/** Version and release of the open message, e.g. D95A. */
	private String directory;

	/** The open message (first) and its open segment groups. */
	private final List<Group> open = new ArrayList<Group>();

	public EdifactParser() {
	}

	/**
	 * Takes characters from the source's reader, else from its byte stream, else from the URL in
	 * its system id. Bytes are decoded with the given encoding or UTF-8, and the whole text is
	 * read into memory first.
	 */
	public void parse(InputSource input) throws IOException, SAXException {
		Reader reader = input.getCharacterStream();
		if (reader == null) {
			reader = new InputStreamReader(input.getByteStream() != null ? input.getByteStream()
					: new URL(input.getSystemId()).openStream(), input.getEncoding() != null ? input.getEncoding() : "UTF-8");
		}
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[4096];
		for (int n; (n = reader.read(buffer)) != -1;) {
			text.append(buffer, 0, n);
		}
		// Dropping every CR and LF lets segments sit on separate lines, but it also drops any line
		// break inside a data value.
		read(text.toString().trim().replace("\r", "").replace("\n", ""));
	}

	public void parse(String systemId) throws IOException, SAXException {
		parse(new InputSource(systemId));
	}

	private void read(String text) throws SAXException {
		// EDIFACT defaults, kept when the text has no UNA service string.
		char elementSeparator = '+';
		char terminator = '\'';
		componentSeparator = ':';
		release = '?';
		int position = 0;
		// UNA is followed by six characters: component separator, element separator, decimal mark,
		// release, a reserved position and terminator. So UNA:+.? ' gives :, +, ? and '. The
		// decimal mark and the reserved position are not read, and UNA counts as segment 1 in
		// error numbers.
		if (text.startsWith("UNA") && text.length() >= 9) {
			componentSeparator = text.charAt(3);
			elementSeparator = text.charAt(4);
			release = text.charAt(6);
			terminator = text.charAt(8);
			text = text.substring(9);
			position++;
		}
		if (!text.startsWith("UNB")) {
			throw error("An interchange begins with UNA or UNB", position + 1);
		}
		// Splitting at the terminator leaves one extra part after the last terminator, and that
		// part must be empty. For example, UNB+...'UNZ+1+1' splits into UNB+..., UNZ+1+1 and an
		// empty string.
		List<String> segments = split(text, terminator);
		if (segments.remove(segments.size() - 1).length() > 0) {
			throw error("Segment without terminator", position + segments.size() + 1);
		}

		// Resetting this state lets one parser read several inputs. An empty directory makes
		// layout lookups outside a message fall back to the plain tag.
		open.clear();
		directory = "";
		contentHandler.startDocument();
		start("EDIFACT");
		for (String segment : segments) {
			position++;
			List<String> elements = split(segment, elementSeparator);
			// The tag is the first component of element 0.
			String tag = split(elements.get(0), componentSeparator).get(0);
			if ("UNH".equals(tag)) {
				if (!open.isEmpty()) {
					throw error("UNH before the UNT of the previous message", position);
				}
				// Element 2 is S009, so PAYEXT:D:96A:UN gives the type PAYEXT, messageName
				// M_PAYEXT and directory D96A. A type with no MESSAGES entry gets a message
				// without groups, so all its segments go flat under M_.
				List<String> type = split(elements.size() > 2 ? elements.get(2) : "", componentSeparator);
				Group message = MESSAGES.get(type.get(0));
				open.add(message != null ? message : message());
				messageName = "M_" + type.get(0);
				start(messageName);
				// The directory is set before segment writes UNH, so UNH is already laid out for
				// the new directory.
				directory = type.size() > 2 ? type.get(1) + type.get(2) : "";
			} else if (!open.isEmpty()) {
				// Segments outside a message, such as UNB and UNZ, skip placing and go straight
				// under EDIFACT.
				place(tag);
			}
			segment(tag, elements);
			// place has already closed every group for UNT, which no group takes, so close(0) then
			// ends only the message.
			if ("UNT".equals(tag) && !open.isEmpty()) {
				close(0);
			}
		}
		// A message still open at the end of the text means its UNT never came.
		if (!open.isEmpty()) {
			throw error("Message without UNT", position);
		}
		end("EDIFACT");
		contentHandler.endDocument();
	}

	/**
	 * Opens the segment group that the segment begins, or closes groups until one takes it;
	 * a segment that no open group takes stays in the message.
	 */
	private void place(String tag) throws SAXException {
		// Searches from the innermost open group outwards. The first group that has the tag as a
		// child trigger or as one of its own segments wins, and every group inside it is closed
		// first.
		for (int level = open.size() - 1; level >= 0; level--) {
			Group group = open.get(level);
			Group child = group.child(tag);
			if (child != null || group.segments.contains(tag)) {
				close(level + 1);
				if (child != null) {
					open.add(child);
					start("G_" + child.id);
				}
				return;
			}
		}
		// No open group takes the tag, so all groups close and the segment lands directly in the
		// message.
		close(1);
	}

	/** Ends the open groups (and the message) above the given level. */
	private void close(int level) throws SAXException {
		// Keeps the first level entries: close(1) leaves the message open, and close(0) ends it
		// too.
		while (open.size() > level) {
			Group group = open.remove(open.size() - 1);
			// Only message entries have a null id.
			end(group.id != null ? "G_" + group.id : messageName);
		}
	}

	private void segment(String tag, List<String> elements) throws SAXException {
		start("S_" + tag);
		// The key of directory plus tag is tried before the plain tag.
		String[] layout = LAYOUTS.get(directory + " " + tag);
		if (layout == null) {
			layout = LAYOUTS.get(tag);
		}
		// Element 0 is the tag, so data start at 1. Elements past the layout are dropped, missing
		// trailing elements write nothing, and an empty element still writes an element with empty
		// text.
		for (int i = 1; layout != null && i < elements.size() && i <= layout.length; i++) {
			String[] names = layout[i - 1].split(":");
			if (names.length == 1) {
				data("D_" + names[0], elements.get(i));
			} else {
				start("C_" + names[0]);
				List<String> components = split(elements.get(i), componentSeparator);
				// Components past the layout's names are dropped. S009 PAYEXT:D:96A:UN gives
				// D_0065 PAYEXT, D_0052 D, D_0054 96A and D_0051 UN.
				for (int j = 0; j < components.size() && j + 1 < names.length; j++) {
					data("D_" + names[j + 1], components.get(j));
				}
				end("C_" + names[0]);
			}
		}
		end("S_" + tag);
	}

	/** Splits at the separator, keeping each release character and the character it releases. */
	private List<String> split(String text, char separator) {
		// Always returns at least one part, so an empty text gives one empty string. "A?+B+C"
		// split at + gives "A?+B" and "C", and a release as the very last character stays as plain
		// text.
		List<String> parts = new ArrayList<String>();
		StringBuilder part = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == release && i + 1 < text.length()) {
				part.append(c).append(text.charAt(++i));
			} else if (c == separator) {
				parts.add(part.toString());
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		parts.add(part.toString());
		return parts;
	}

	private void data(String name, String value) throws SAXException {
		start(name);
		// Release sequences go out as they stand, so ?+ stays ?+.
		contentHandler.characters(value.toCharArray(), 0, value.length());
		end(name);
	}

	private void start(String name) throws SAXException {
		contentHandler.startElement("", name, name, new AttributesImpl());
	}

	private void end(String name) throws SAXException {
		contentHandler.endElement("", name, name);
	}

	private SAXParseException error(String message, int segment) {
		// The segment number goes into the line number, with column 0.
		return new SAXParseException(message + " at segment " + segment, null, null, segment, 0);
	}

	private static void layout(String tag, String elements) {
		// Splits at single blanks, one entry per data element.
		LAYOUTS.put(tag, elements.split(" "));
	}

	private static Group message(Group... groups) {
		// A message entry has a null id, which close ends by messageName, and no segments of its
		// own.
		return new Group(null, "", groups);
	}

	private static Group group(String id, String segments, Group... groups) {
		return new Group(id, segments, groups);
	}

	/** A segment group: its trigger segment, its other segments and its nested groups. */
	private static class Group {
		private final String id;
		private final String trigger;
		private final List<String> segments;
		private final List<Group> groups;

		private Group(String id, String segments, Group... groups) {
			// The first tag is the trigger and the rest are the other segments the group takes. A
			// group given one tag takes nothing but its trigger.
			List<String> tags = Arrays.asList(segments.split(" "));
			this.id = id;
			this.trigger = tags.get(0);
			this.segments = tags.subList(1, tags.size());
			this.groups = Arrays.asList(groups);
		}

		private Group child(String tag) {
			// Returns the first nested group whose trigger is the tag, or null; only direct
			// children are checked.
			for (Group group : groups) {
				if (group.trigger.equals(tag)) {
					return group;
				}
			}
			return null;
		}
	}

	public boolean getFeature(String name) throws SAXNotRecognizedException {
		if (NAMESPACES.equals(name)) {
			return true;
		}
		if (NAMESPACE_PREFIXES.equals(name)) {
			return false;
		}
		throw new SAXNotRecognizedException(name);
	}

	public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
		// Only the value getFeature already reports is accepted. An unknown name fails in
		// getFeature with SAXNotRecognizedException.
		if (getFeature(name) != value) {
			throw new SAXNotSupportedException(name);
		}
	}

	/**
	 * No properties are recognized, for reading or for writing.
	 */
	public Object getProperty(String name) throws SAXNotRecognizedException {
		throw new SAXNotRecognizedException(name);
	}

	public void setProperty(String name, Object value) throws SAXNotRecognizedException {
		throw new SAXNotRecognizedException(name);
	}

	public void setEntityResolver(EntityResolver resolver) {
		this.entityResolver = resolver;
	}

	public EntityResolver getEntityResolver() {
		return entityResolver;
	}

	public void setDTDHandler(DTDHandler handler) {
		this.dtdHandler = handler;
	}

	public DTDHandler getDTDHandler() {
		return dtdHandler;
	}

	public void setContentHandler(ContentHandler handler) {
		this.contentHandler = handler;
	}

	public ContentHandler getContentHandler() {
		return contentHandler;
	}

	public void setErrorHandler(ErrorHandler handler) {
		this.errorHandler = handler;
	}

	public ErrorHandler getErrorHandler() {
		return errorHandler;
	}
}
