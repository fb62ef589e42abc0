/*
 * SAX handler whose element-start callback does nothing, so all events are ignored as in
 * DefaultHandler.
 */
package com.syrorex.fedi.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FEDIContentHandler extends DefaultHandler
{
  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException
  {
  }
}
