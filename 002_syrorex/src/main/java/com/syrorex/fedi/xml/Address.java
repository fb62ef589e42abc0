/*
 * JAXB value holder for one address entry: Id, Qual, SegmentNumber and ElementInSegmentNumber each
 * become an attribute of its element, and Sender and Receiver keep lists of these.
 */
package com.syrorex.fedi.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class Address implements Tag
{
  private static final long serialVersionUID = -840127292855121732L;
  private String id;
  private String qual;
  private String              segmentNumber;
  private String              elementInSegmentNumber;

  /**
   * JAXB reads each attribute mapping from the annotated getter, so the setters need none; a value
   * still null at marshalling time writes no attribute.
   */
  @XmlAttribute(name = "Id")
  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  @XmlAttribute(name = "Qual")
  public String getQual()
  {
    return qual;
  }

  public void setQual(String qual)
  {
    this.qual = qual;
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
