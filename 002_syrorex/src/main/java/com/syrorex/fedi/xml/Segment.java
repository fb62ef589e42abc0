/*
 * JAXB holder for one EDI segment: an Id attribute, position attributes and a list of element
 * children. Setting the id derives groupId from a fixed table of eleven segment ids, the same
 * approach Element uses with three.
 */
package com.syrorex.fedi.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Segment implements Tag
{
	private static final long serialVersionUID = 66186623454078363L;
	private String id;
  private String groupId;
  private String              segmentNumber;
  private String              elementInSegmentNumber;
  private List<Element> elements;

  @XmlAttribute(name = "Id")
  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
    // groupId always comes from this call, e.g. setId("NAD") gives "4"; an id outside the table,
    // or null, leaves the previous groupId in place.
    setGroupId(this.id);
  }

  /**
   * Each Element in the list becomes one element child; the list is kept as passed, and a null
   * list writes none.
   */
  @XmlElement(name = "element")
  public List<Element> getElements()
  {
    return elements;
  }

  public void setElements(List<Element> elements)
  {
    this.elements = elements;
  }

  public String getGroupId()
  {
    return groupId;
  }

  /**
   * Tests the ids in order with equals, so matching is case-sensitive and "nad" sets nothing; the
   * codes are fixed strings, and DOC, AJT and DLI match Element's table.
   */
  private void setGroupId(String id)
  {
    if (id != null)
    {
      if ("RFF".equals(id))
      {
        this.groupId = "1";  // trade information
      }
      else if("MOA".equals(id))
      {
        this.groupId = "2";  // Monetary information
      }
      else if("FII".equals(id))
      {
        this.groupId = "3";  // Institution information
      }
      else if("NAD".equals(id))
      {
        this.groupId = "4";  // Name and address
      }
      else if("INP".equals(id))
      {
        this.groupId = "5";  // descision information
      }
      else if("PRC".equals(id))
      {
        this.groupId = "7";  // Price/commodity description
      }
      else if ("DOC".equals(id))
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
      else if("GIS".equals(id))
      {
        this.groupId = "14";  // General information
      }
      else if("AUT".equals(id))
      {
        this.groupId = "15";  // Authentication message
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
