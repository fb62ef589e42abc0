package com.syrorex.fedi.xml;

import com.berryworks.edireader.EDIAttributes;
import com.berryworks.edireader.EdifactReader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The EDIFACT reader registered by FEDIParserRegistry for UNA and UNB. It adds to the interchange,
 * sender and receiver elements the positions of their UNB data elements (segment number as counted
 * by the tokenizer, data element position in UNB), which InterchangeProcess puts into its error records.
 */
public class FEDIEdifactReader extends EdifactReader
{
  /**
   * Interchange attribute and the position of its data element in UNB.
   */
  private static final String[][] INTERCHANGE_POSITIONS = { { "Standard", "1" }, { "SyntaxId", "1" },
      { "SyntaxVersion", "1" }, { "Date", "4" }, { "Time", "4" }, { "Control", "5" } };

  @Override
  protected void startElement(String name, Attributes attributes) throws SAXException
  {
    String segmentNumber = String.valueOf(getTokenizer().getSegmentCount());
    if (name.equals(getXMLTags().getInterchangeTag()))
    {
      EDIAttributes positions = new EDIAttributes(attributes);
      for (String[] position : INTERCHANGE_POSITIONS)
      {
        positions.addCDATA(position[0] + "SegmentNumber", segmentNumber);
        positions.addCDATA(position[0] + "ElementInSegmentNumber", position[1]);
      }
      attributes = positions;
    }
    else if (name.equals(getXMLTags().getSenderTag()) || name.equals(getXMLTags().getReceiverTag()))
    {
      EDIAttributes positions = new EDIAttributes(attributes);
      positions.addCDATA("SegmentNumber", segmentNumber);
      positions.addCDATA("ElementInSegmentNumber", name.equals(getXMLTags().getSenderTag()) ? "2" : "3");
      attributes = positions;
    }
    super.startElement(name, attributes);
  }
}
