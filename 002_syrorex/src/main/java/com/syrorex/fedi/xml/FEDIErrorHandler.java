package com.syrorex.fedi.xml;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The Class FEDIErrorHandler logs the parser's warnings and errors; a fatal error stops the parse.
 */
public class FEDIErrorHandler implements ErrorHandler
{
  /**
   * FEDIErrorHandler's log
   */
  protected Logger logger = Logger.getLogger(getClass());

  public void warning(SAXParseException exception) throws SAXException
  {
    logger.warn(exception.getMessage());
  }

  public void error(SAXParseException exception) throws SAXException
  {
    logger.error(exception.getMessage());
  }

  public void fatalError(SAXParseException exception) throws SAXException
  {
    logger.error(exception.getMessage());
    throw exception;
  }
}
