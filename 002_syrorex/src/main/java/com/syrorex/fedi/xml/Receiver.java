/*
 * JAXB holder for an interchange's receiver: a list of Address entries written as address child
 * elements, plus SegmentNumber and ElementInSegmentNumber attributes, field for field like Sender.
 */
package com.syrorex.fedi.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Receiver implements Tag
{
  private static final long serialVersionUID = 551633254010987843L;
  private List<Address> addresses;
   
  private String segmentNumber;
  private String elementInSegmentNumber;

  /**
   * The list is stored as passed to setAddresses, so later changes to it show when marshalling; a
   * null list writes no address elements.
   */
  @XmlElement (name = "address") 
  public List<Address> getAddresses()
  {
    return addresses;
  }

  public void setAddresses(List<Address> addresses)
  {
    this.addresses = addresses;
  }

  @XmlAttribute(name = "SegmentNumber")
  public String getSegmentNumber()
  {
    return segmentNumber;
  }

  public void setSegmentNumber(String segmentNumber)
  {
    this.segmentNumber = segmentNumber;
  }

  @XmlAttribute(name = "ElementInSegmentNumber")
  public String getElementInSegmentNumber()
  {
    return elementInSegmentNumber;
  }

  public void setElementInSegmentNumber(String elementInSegmentNumber)
  {
    this.elementInSegmentNumber = elementInSegmentNumber;
  }

}
