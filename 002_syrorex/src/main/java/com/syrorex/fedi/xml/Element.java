/*
 * Holds one data element of a segment for JAXB: an Id attribute, position attributes, optional
 * subelement children and a Composite child element. Setting the id also derives groupId, a code
 * string taken from a fixed table of three ids.
 */
package com.syrorex.fedi.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Element implements Tag
{
	private static final long serialVersionUID = -4822716722154705138L;
	private String id;
  private List<Subelement> subelements;
  private String composite;
  private String segmentNumber;
  private String elementInSegmentNumber;
  private String groupId;

  @XmlAttribute(name = "Id")
  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
    // groupId is derived here, not set on its own; an id outside the table, or null, leaves
    // groupId as it was, so setId("AJT") then setId("XYZ") still reports "10".
    setGroupId(this.id);
  }
  
  @XmlElement(name = "subelement")
  public List<Subelement> getSubelements()
  {
    return subelements;
  }

  public void setSubelements(List<Subelement> subelements)
  {
    this.subelements = subelements;
  }
  
  @XmlElement (name = "Composite")
  public String getComposite()
  {
    return composite;
  }

  public void setComposite(String composite)
  {
    this.composite = composite;
  }

  public String getGroupId()
  {
    return groupId;
  }

  /**
   * Private, so groupId changes only through setId; DOC, AJT and DLI map to the same codes as in
   * Segment's table, and matching is case-sensitive.
   */
  private void setGroupId(String id)
  {
    if (id != null)
    {
      if ("DOC".equals(id))
      {
        this.groupId = "8";  // Document/message name
      }
      else if("AJT".equals(id))
      {
        this.groupId = "10";  // Adjustment
      }
      else if("DLI".equals(id))
      {
        this.groupId = "11";  // Deliveries/line item details
      }
    }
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
