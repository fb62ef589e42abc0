/*
 * Parser contract fed by a SimpleCharStream and reporting to a SAX ContentHandler; both parse
 * methods may throw ParseException.
 */
package com.syrorex.fedi.edifact.parser;

import org.xml.sax.ContentHandler;

public interface EdifactDirectoryParser {

    void setContentHandler(ContentHandler handler);

    ContentHandler getContentHandler();

    void setCharStream(SimpleCharStream stream);

    void parseMessage(String msgType) throws ParseException;

    boolean parseServiceSegment() throws ParseException;
}
