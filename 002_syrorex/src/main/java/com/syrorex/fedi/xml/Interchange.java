/*
 * Holds the header data of one EDI interchange together with its parsed content, for JAXB
 * marshalling and later processing. The standard, syntax id and version, date, time, control
 * reference, application reference, acknowledgment request and decimal mark are written as XML
 * attributes, each with its own SegmentNumber and ElementInSegmentNumber attribute pair, while
 * sender, receiver and group become child elements. Beside these sit fields with no JAXB
 * annotation here: the raw EDI text, a duplicated flag, the FEDISyntaxExceptionHandler used while
 * parsing, an error message and a direction. Every setter is a plain assignment; nothing is
 * checked or derived.
 */
package com.syrorex.fedi.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Interchange implements Tag
{
  /**
   * Acknowledgment request codes kept as strings to match ackRequest; DEFAULT carries the same "2"
   * as REPLY_ALWAYS, so an equals test against either matches the same value.
   */
  public static final String ACKNOWLEDGMENT_REQUEST_NO_REPLY = "0";
  public static final String ACKNOWLEDGMENT_REQUEST_REPLY_ON_ERROR = "1";
  public static final String ACKNOWLEDGMENT_REQUEST_REPLY_ALWAYS = "2";
  public static final String ACKNOWLEDGMENT_REQUEST_DEFAULT = "2";
  /**
   * Interchange is Serializable through Tag, so each non-null field value must itself be
   * serializable when an instance is written out.
   */
  private static final long serialVersionUID = -259495574912009236L;
  /**
   * Starts false; only setDuplicated changes it, and no other field affects it.
   */
  private boolean duplicated;

  private String standard;
  /**
   *	識別碼
   */
  private String syntaxId;
  /**
   *	版本
   */
  private String syntaxVersion;
  /**
   * Date and time are kept as the exact text passed to the setters; no format is parsed or
   * checked.
   */
  private String date;
  private String time;
  /**
   *	交易檔序號. Interchange Control Reference
   */
  private String control;
  /**
   *	應用代碼
   */
  private String applRef;
  /**
   * Holds the code as text; the ACKNOWLEDGMENT_REQUEST_* constants above give the values "0" to
   * "2".
   */
  private String ackRequest;	//ackRequestReply
  /**
   *	十進位符號HALF -> ON (.) FULL -> ON (,)
   */
  private String decimal;
  
  private Sender sender;
  
  private Receiver receiver;
  
  private Group group;
  
  private String ediText;  // raw edi
  
  /**
   * Each header value has its own SegmentNumber and ElementInSegmentNumber pair, set and read
   * apart from the value; the pairs for AckRequest and Decimal use field names that start with a
   * capital letter.
   */
  private String standardSegmentNumber;
  private String standardElementInSegmentNumber;
  
  private String syntaxIdSegmentNumber;
  private String syntaxIdElementInSegmentNumber;
  
  private String syntaxVersionSegmentNumber;
  private String syntaxVersionElementInSegmentNumber;
  
  private String dateSegmentNumber;
  private String dateElementInSegmentNumber;
  
  private String timeSegmentNumber;
  private String timeElementInSegmentNumber;
  
  private String controlSegmentNumber;
  private String controlElementInSegmentNumber;
  
  private String applRefSegmentNumber;
  private String applRefElementInSegmentNumber;
  
  private String AckRequestSegmentNumber;
  private String AckRequestElementInSegmentNumber;
  
  private String DecimalSegmentNumber;
  private String DecimalElementInSegmentNumber;
  
  /**
   * Carries the handler that gathered syntax exceptions for this interchange, so its recoverable
   * and unrecoverable lists and rlogid can be read from here.
   */
  private FEDISyntaxExceptionHandler fediSyntaxExceptionHandler;
  
  /**
   * Null until setErrorMessage is called; nothing in this class reads it.
   */
  private String errorMessage;
  
  // IN/OUT
  private String direction;
  
  /**
   * Each JAXB mapping sits on the getter, used when marshalling, with the setter used when
   * unmarshalling; a null value writes no attribute.
   */
  @XmlAttribute(name = "Standard")
  public String getStandard()
  {
    return standard;
  }

  public void setStandard(String standard)
  {
    this.standard = standard;
  }
 
  @XmlAttribute(name = "SyntaxId")
  public String getSyntaxId()
  {
    return syntaxId;
  }

  public void setSyntaxId(String syntaxId)
  {
    this.syntaxId = syntaxId;
  }

  @XmlAttribute(name = "SyntaxVersion")
  public String getSyntaxVersion()
  {
    return syntaxVersion;
  }

  public void setSyntaxVersion(String syntaxVersion)
  {
    this.syntaxVersion = syntaxVersion;
  }

  @XmlAttribute(name = "Date")
  public String getDate()
  {
    return date;
  }

  public void setDate(String date)
  {
    this.date = date;
  }

  @XmlAttribute(name = "Time")
  public String getTime()
  {
    return time;
  }

  public void setTime(String time)
  {
    this.time = time;
  }

  @XmlAttribute(name = "Control")
  public String getControl()
  {
    return control;
  }

  public void setControl(String control)
  {
    this.control = control;
  }

  @XmlAttribute(name = "ApplRef")
  public String getApplRef()
  {
    return applRef;
  }

  public void setApplRef(String applRef)
  {
    this.applRef = applRef;
  }

  @XmlAttribute(name = "AckRequest")
  public String getAckRequest()
  {
    return ackRequest;
  }

  /**
   * Any string is accepted; it is not compared with the acknowledgment constants.
   */
  public void setAckRequest(String ackRequest)
  {
    this.ackRequest = ackRequest;
  }
  
  @XmlAttribute(name = "Decimal")
  public String getDecimal()
  {
    return decimal;
  }

  /**
   * Stored as given; neither of the two settings named at the field is enforced here.
   */
  public void setDecimal(String decimal)
  {
    this.decimal = decimal;
  }

  /**
   * required=true marks sender as mandatory in a generated schema; the getter still returns null
   * until setSender is called.
   */
  @XmlElement(name="sender", required=true)
  public Sender getSender()
  {
    return sender;
  }

  public void setSender(Sender sender)
  {
    this.sender = sender;
  }

  /**
   * Unlike sender and group, receiver carries no required flag.
   */
  @XmlElement(name="receiver")
  public Receiver getReceiver()
  {
    return receiver;
  }

  public void setReceiver(Receiver receiver)
  {
    this.receiver = receiver;
  }

  @XmlElement (name="group",required=true)
  public Group getGroup()
  {
    return group;
  }

  public void setGroup(Group group)
  {
    this.group = group;
  }

  public String getEdiText()
  {
    return ediText;
  }

  public void setEdiText(String ediText)
  {
    this.ediText = ediText;
  }

  @XmlAttribute(name = "StandardSegmentNumber")
  public String getStandardSegmentNumber()
  {
    return standardSegmentNumber;
  }

  public void setStandardSegmentNumber(String standardSegmentNumber)
  {
    this.standardSegmentNumber = standardSegmentNumber;
  }

  @XmlAttribute(name="StandardElementInSegmentNumber")
  public String getStandardElementInSegmentNumber()
  {
    return standardElementInSegmentNumber;
  }

  
  public void setStandardElementInSegmentNumber(
      String standardElementInSegmentNumber)
  {
    this.standardElementInSegmentNumber = standardElementInSegmentNumber;
  }

  @XmlAttribute(name ="SyntaxIdSegmentNumber")
  public String getSyntaxIdSegmentNumber()
  {
    return syntaxIdSegmentNumber;
  }

  public void setSyntaxIdSegmentNumber(String syntaxIdSegmentNumber)
  {
    this.syntaxIdSegmentNumber = syntaxIdSegmentNumber;
  }

  @XmlAttribute (name = "SyntaxIdElementInSegmentNumber")
  public String getSyntaxIdElementInSegmentNumber()
  {
    return syntaxIdElementInSegmentNumber;
  }

  public void setSyntaxIdElementInSegmentNumber(
      String syntaxIdElementInSegmentNumber)
  {
    this.syntaxIdElementInSegmentNumber = syntaxIdElementInSegmentNumber;
  }

  @XmlAttribute (name = "SyntaxVersionSegmentNumber")
  public String getSyntaxVersionSegmentNumber()
  {
    return syntaxVersionSegmentNumber;
  }

  public void setSyntaxVersionSegmentNumber(String syntaxVersionSegmentNumber)
  {
    this.syntaxVersionSegmentNumber = syntaxVersionSegmentNumber;
  }

  @XmlAttribute(name = "SyntaxVersionElementInSegmentNumber")
  public String getSyntaxVersionElementInSegmentNumber()
  {
    return syntaxVersionElementInSegmentNumber;
  }

  public void setSyntaxVersionElementInSegmentNumber(
      String syntaxVersionElementInSegmentNumber)
  {
    this.syntaxVersionElementInSegmentNumber = syntaxVersionElementInSegmentNumber;
  }

  @XmlAttribute(name = "DateSegmentNumber")
  public String getDateSegmentNumber()
  {
    return dateSegmentNumber;
  }

  public void setDateSegmentNumber(String dateSegmentNumber)
  {
    this.dateSegmentNumber = dateSegmentNumber;
  }

  @XmlAttribute(name = "DateElementInSegmentNumber")
  public String getDateElementInSegmentNumber()
  {
    return dateElementInSegmentNumber;
  }

  public void setDateElementInSegmentNumber(String dateElementInSegmentNumber)
  {
    this.dateElementInSegmentNumber = dateElementInSegmentNumber;
  }

  @XmlAttribute(name = "TimeSegmentNumber")
  public String getTimeSegmentNumber()
  {
    return timeSegmentNumber;
  }

  public void setTimeSegmentNumber(String timeSegmentNumber)
  {
    this.timeSegmentNumber = timeSegmentNumber;
  }

  @XmlAttribute(name = "TimeElementInSegmentNumber")
  public String getTimeElementInSegmentNumber()
  {
    return timeElementInSegmentNumber;
  }

  public void setTimeElementInSegmentNumber(String timeElementInSegmentNumber)
  {
    this.timeElementInSegmentNumber = timeElementInSegmentNumber;
  }

  @XmlAttribute(name = "ControlSegmentNumber")
  public String getControlSegmentNumber()
  {
    return controlSegmentNumber;
  }

  public void setControlSegmentNumber(String controlSegmentNumber)
  {
    this.controlSegmentNumber = controlSegmentNumber;
  }

  @XmlAttribute(name = "ControlElementInSegmentNumber")
  public String getControlElementInSegmentNumber()
  {
    return controlElementInSegmentNumber;
  }

  public void setControlElementInSegmentNumber(
      String controlElementInSegmentNumber)
  {
    this.controlElementInSegmentNumber = controlElementInSegmentNumber;
  }

  @XmlAttribute(name = "ApplRefSegmentNumber")
  public String getApplRefSegmentNumber()
  {
    return applRefSegmentNumber;
  }

  public void setApplRefSegmentNumber(String applRefSegmentNumber)
  {
    this.applRefSegmentNumber = applRefSegmentNumber;
  }

  @XmlAttribute (name = "ApplRefElementInSegmentNumber")
  public String getApplRefElementInSegmentNumber()
  {
    return applRefElementInSegmentNumber;
  }

  public void setApplRefElementInSegmentNumber(
      String applRefElementInSegmentNumber)
  {
    this.applRefElementInSegmentNumber = applRefElementInSegmentNumber;
  }

  @XmlAttribute(name = "AckRequestSegmentNumber")
  public String getAckRequestSegmentNumber()
  {
    return AckRequestSegmentNumber;
  }

  public void setAckRequestSegmentNumber(String ackRequestSegmentNumber)
  {
    // The field name starts with a capital letter, so this assignment reaches the field without
    // this.; renaming the field to match the parameter would turn it into a self-assignment that
    // leaves the field null.
    AckRequestSegmentNumber = ackRequestSegmentNumber;
  }

  @XmlAttribute(name="AckRequestElementInSegmentNumber")
  public String getAckRequestElementInSegmentNumber()
  {
    return AckRequestElementInSegmentNumber;
  }

  public void setAckRequestElementInSegmentNumber(
      String ackRequestElementInSegmentNumber)
  {
    AckRequestElementInSegmentNumber = ackRequestElementInSegmentNumber;
  }

  @XmlAttribute(name="DecimalSegmentNumber")
  public String getDecimalSegmentNumber()
  {
    return DecimalSegmentNumber;
  }

  public void setDecimalSegmentNumber(String decimalSegmentNumber)
  {
    DecimalSegmentNumber = decimalSegmentNumber;
  }

  @XmlAttribute(name = "DecimalElementInSegmentNumber")
  public String getDecimalElementInSegmentNumber()
  {
    return DecimalElementInSegmentNumber;
  }

  public void setDecimalElementInSegmentNumber(
      String decimalElementInSegmentNumber)
  {
    DecimalElementInSegmentNumber = decimalElementInSegmentNumber;
  }

 
  /**
   * Plain flag with no link to the control reference or any other field; whoever sets it decides
   * what counts as a duplicate.
   */
  public boolean isDuplicated() {
	 return duplicated;
  }

  public void setDuplicated(boolean duplicated) {
	this.duplicated = duplicated;
  }
  
  public FEDISyntaxExceptionHandler getFediSyntaxExceptionHandler() {
		return fediSyntaxExceptionHandler;
  }

  public void setFediSyntaxExceptionHandler(
			FEDISyntaxExceptionHandler fediSyntaxExceptionHandler) {
		this.fediSyntaxExceptionHandler = fediSyntaxExceptionHandler;
  }
  
  public String getErrorMessage() {
	return errorMessage;
  }

  /**
   * Set valid message, to indicate whether the input message is valid.
   * 
   * @param errorMessage
   *            textual message of invalid status
   */
  public void setErrorMessage(String errorMessage) {
	  this.errorMessage = errorMessage;
  }
  
  /**
   * Stored as given; nothing limits it to the two values noted at the field.
   */
  public String getDirection() {
	return direction;
  }
	
  public void setDirection(String direction) {
	this.direction = direction;
  }

}
