/*
 * SAX entity resolver that returns null for every entity, which lets the parser open the system
 * identifier itself.
 */
package com.syrorex.fedi.xml;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FEDIEntityResolver implements EntityResolver
{

  @Override
  public InputSource resolveEntity(String publicId, String systemId)
      throws SAXException, IOException
  {
    return null;
  }
}
