/*
 * Maps one interchange record of dbo.INCHG and carries the code values its status columns take:
 * reply mode and state, interchange type, forward and retrieve states, CONTRL error codes,
 * MERRCODE values and direction. The mapping annotations sit on the getters, so the persistence
 * provider loads and stores through the accessors, and any setter logic runs both for values read
 * from the database and for values set by callers. Many string setters pass their argument through
 * TruncateUitl.truncate together with this bean and the property name, and store what that call
 * returns. setForwardStatus refuses one transition and logs it instead. The key is produced on
 * save by the generator named on getInchgUnitId.
 */
package com.syrorex.fedi.bean;

import com.syrorex.fedi.dao.hibernate.TruncateUitl;
import com.syrorex.stereotype.BoundaryObject;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

@BoundaryObject
@Entity
@Table(name = "INCHG", schema = "dbo")
public class InchgBean implements BeanInf {
	
	/**
	 * Control-Reply Types
	 */
	public static final String CONTROL_NO_REPLY = "0";
	public static final String CONTROL_REPLY_ON_ERROR = "1";
	public static final String CONTROL_REPLY_ALWAYS = "2";

	public static final String DO_CONTROL_PENDING = "0";
	public static final String DO_CONTROL_REPLIED = "1";
	public static final String DO_CONTROL_IS_NOT_REQUIRED = "2";

	/**
	 * Interchange Types
	 * 
	 * 1. FEDI 
	 * 2. FXML
	 * 3. Text
	 */
	public static final String TYPE_FEDI = "1";
	/**
	 * Stored in the one-character Type column.
	 */
	public static final String TYPE_FXML = "2";
	public static final String TYPE_TEXT = "3";

	/**
	 * Forward-related Status
	 * 
	 * '0': Is Not Required
	 * '1': Pending
	 * 'P': Packing
	 * '2': Outgoing
	 * '3': Succeed
	 * '4': Fail
	 * '6': By user
	 * '8': Retry pending
	 */
	public static final String FORWARD_IS_NOT_REQUIRED = "0";
	/**
	 * setForwardStatus compares against the literals "1" and "0", which equal FORWARD_PENDING and
	 * FORWARD_IS_NOT_REQUIRED. Editing these constants therefore would not move that guard.
	 */
	public static final String FORWARD_PENDING = "1";
	public static final String FORWARD_PACKING = "P";
	public static final String FORWARD_OUTGOING = "2";
	public static final String FORWARD_SUCCEED = "3";
	public static final String FORWARD_FAIL = "4";
	public static final String FORWARD_BY_USER = "6";
	public static final String FORWARD_RETRY_PENDING = "8";

	/**
	 * Retrieve-related Status
	 * 
	 * '0': Not Yet
	 * '1': Complete
	 * '2': Ignored
	 * '5': Text, By user
	 */
	public static final String RETRIEVE_NOT_YET = "0";
	public static final String RETRIEVE_COMPLETE = "1";
	public static final String RETRIEVE_IGNORED = "2";
	public static final String RETRIEVE_TEXT = "5";
	/**
	 * RETRIEVE_TEXT and RETRIEVE_BY_USER both hold "5", so a stored "5" compares equal to either
	 * constant and the column value alone cannot tell them apart.
	 */
	public static final String RETRIEVE_BY_USER = "5";

	/**
	 *  CONTRL syntax error codes (UN)
	 */
	public static final String UN_CODE_ID_NOT_FOUND = "U100";				
	public static final String UN_SYNTAX_VERSION_OR_LEVEL_NOT_SUPPORTED = "U101";	
	public static final String UN_INTERCHANGE_RECIPIENT_NOT_ACTUAL_RECIPIENT = "U102";
	public static final String UN_INVALID_VALUE = "U103";
	public static final String UN_MISSING = "U104";
	public static final String UN_VALUE_NOT_SUPPORTED_IN_THIS_POSITION = "U105";
	public static final String UN_NOT_SUPPORTED_IN_THIS_POSITION = "U106";
	public static final String UN_TOO_MANY_CONSTITUENTS = "U107";
	public static final String UN_NO_AGREEMENT = "U108";
	public static final String UN_UNSPECIFIED_ERROR = "U109";	
	public static final String UN_CHARACTER_INVALID_AS_SERVICE_CHARACTER = "U110";	
	public static final String UN_INVALID_CHARACTERS = "U111";	
	public static final String UN_INVALID_SERVICE_CHARACTERS = "U112";	
	public static final String UN_UNKNOWN_INTERCHANGE_SENDER = "U113";	
	public static final String UN_TOO_OLD = "U114";	
	public static final String UN_TEST_INDICATOR_NOT_SUPPORTED = "U115";	
	public static final String UN_DUPLICATE_DETECTED = "U116";
	public static final String UN_REFERENCES_DO_NOT_MATCH = "U117";
	public static final String UN_CONTROL_OR_OCTET_COUNT_DOES_NOT_MATCH_NUMBER_OF_INSTANCES_RECEIVED = "U118";
	public static final String UN_GROUPS_AND_MESSAGES_OR_PACKAGES_MIXED = "U119";	
	public static final String UN_LOWER_LEVEL_EMPTY = "U120";			
	public static final String UN_INVALID_OCCURRENCE_OUTSIDE_MESSAGE_and_PACKAGE_OR_GROUP = "U121";	
	public static final String UN_TOO_MANY_REPETITIONS = "U122";
	public static final String UN_TOO_MANY_SEGMENT_GROUP_REPETITIONS = "U123";
	public static final String UN_INVALID_TYPE_OF_CHARACTERS = "U124";
	public static final String UN_DATA_ELEMENT_TOO_LONG = "U125";
	public static final String UN_DATA_ELEMENT_TOO_SHORT = "U126";
	public static final String UN_TRAILING_SEPARATOR = "U127";
	public static final String UN_CHARACTER_SET_NOT_SUPPORTED = "U128";
	public static final String UN_ENVELOPE_FUNCTIONALITY_NOT_SUPPORTED = "U129";

	/**
	 * MERRCODE
	 */
	public static final String MERRCODE_INIT = "SAV";		//initial
	/**
	 * Each MERRCODE value is three characters, within the four-character MERRCODE column.
	 * MERRCODE_INIT is the only one that is not numeric.
	 */
	public static final String MERRCODE_DEFAULT = "000";
	public static final String MERRCODE_MAIL_DUPICATED = "111";
	public static final String MERRCODE_WRONG_SENDDER = "138";
	public static final String MERRCODE_WRONG_RECEIVER = "139";
	
	/**
	 * INCHG Direction Flag
	 */
	public static final String DIRECTION_INBOUND = "I";
	/**
	 * Stored in the one-character Direction column. The full-argument constructor has no direction
	 * parameter, so the value stays null until setDirection is called.
	 */
	public static final String DIRECTION_OUTNBOUND = "O";
	
	/**
	 * AP number that marks a CONTRL message.
	 */
	public static final String AP_NO_CONTROL = "CONTRL";

	private static final long serialVersionUID = -7989714458658626252L;
	
	private String inchgUnitId;
	private String arriDate;
	private String firstTakeDate;
	private String putDate;
	private String takeDate;
	private String ictlNo;
	private String sendId;
	private String sendQual;
	private String recvId;
	private String recvQual;
	/**
	 * TakeCnt, ForwardCount and EdiSize are boxed Integers and read as null, not 0, until set.
	 * Adding to one before it is set throws a NullPointerException on unboxing.
	 */
	private Integer takeCnt;
	private String control;
	private String doControl;
	private String merrcode;
	private String type;
	private String forwardStatus;
	private Integer forwardCount;
	private String forwardDate;
	private String ediName;
	private Integer ediSize;
	private String apNo;
	private String rdStatus;
	private String rlogId;
	private String slogId;
	private String rcseType;
	private String filler;
	private String genDate;
	private String genTime;
	private String unbdata;
	private String unzdata;
	private String errorMessage;
	private String direction;

	/**
	 * Both collections start as empty sets, so a new bean never begins with a null collection. The
	 * full-argument constructor replaces them with whatever sets it is given, null included.
	 */
	private Set<MsgDataBean> msgdatas = new HashSet<MsgDataBean>(0);

	private Set<TxnDetailBean> txndetails = new HashSet<TxnDetailBean>(0);

	public InchgBean() {
	}

	public InchgBean(String inchgUnitId) {
		this.inchgUnitId = inchgUnitId;
	}

	/**
	 * Assigns fields directly instead of calling the setters. None of the TruncateUitl calls run
	 * and the forwardStatus guard is skipped. errorMessage and direction are not parameters and
	 * stay null.
	 */
	public InchgBean(String inchgUnitId, String arriDate, String firstTakeDate, String putDate, String takeDate,
			String ictlNo, String sendId, String sendQual, String recvId, String recvQual, Integer takeCnt,
			String control, String doControl, String merrcode, String type, String forwardStatus, Integer forwardCount,
			String forwardDate, String ediName, Integer ediSize, String apNo, String rdStatus, String rlogId,
			String slogId, String rcseType, String filler, String genDate, String genTime, String unbdata,
			String unzdata, Set<MsgDataBean> msgdatas, Set<TxnDetailBean> txndetails) {
		this.inchgUnitId = inchgUnitId;
		this.arriDate = arriDate;
		this.firstTakeDate = firstTakeDate;
		this.putDate = putDate;
		this.takeDate = takeDate;
		this.ictlNo = ictlNo;
		this.sendId = sendId;
		this.sendQual = sendQual;
		this.recvId = recvId;
		this.recvQual = recvQual;
		this.takeCnt = takeCnt;
		this.control = control;
		this.doControl = doControl;
		this.merrcode = merrcode;
		this.type = type;
		this.forwardStatus = forwardStatus;
		this.forwardCount = forwardCount;
		this.forwardDate = forwardDate;
		this.ediName = ediName;
		this.ediSize = ediSize;
		this.apNo = apNo;
		this.rdStatus = rdStatus;
		this.rlogId = rlogId;
		this.slogId = slogId;
		this.rcseType = rcseType;
		this.filler = filler;
		this.genDate = genDate;
		this.genTime = genTime;
		this.unbdata = unbdata;
		this.unzdata = unzdata;
		this.msgdatas = msgdatas;
		this.txndetails = txndetails;
	}

	@Id
	@GenericGenerator(name = "interchangeIdentifierGenerator", strategy = "com.syrorex.fedi.dao.hibernate.InterchangeIdentifierGenerator")
	@GeneratedValue(generator = "interchangeIdentifierGenerator")
	@Column(name = "InchgUnitId", unique = true, nullable = false, length = 14)
	@Size(min = 14, max = 14)
	public String getInchgUnitId() {
		return this.inchgUnitId;
	}

	public void setInchgUnitId(String inchgUnitId) {
		this.inchgUnitId = inchgUnitId;
	}

	@Column(name = "ArriDate", length = 14)
	public String getArriDate() {
		return this.arriDate;
	}

	public void setArriDate(String arriDate) {
		// Stores whatever TruncateUitl.truncate returns for this bean, the name "arriDate" and the
		// raw value. The string must name this same property, as each truncating setter below
		// names its own.
		this.arriDate = TruncateUitl.truncate(this, "arriDate", arriDate);
	}

	@Column(name = "FirstTakeDate", length = 14)
	public String getFirstTakeDate() {
		return this.firstTakeDate;
	}

	public void setFirstTakeDate(String firstTakeDate) {
		this.firstTakeDate = TruncateUitl.truncate(this, "firstTakeDate", firstTakeDate);
	}

	@Column(name = "PutDate", length = 14)
	public String getPutDate() {
		return this.putDate;
	}

	public void setPutDate(String putDate) {
		// Unlike arriDate and firstTakeDate, which share the same column length of 14, PutDate and
		// TakeDate are stored as given with no TruncateUitl call.
		this.putDate = putDate;
	}

	@Column(name = "TakeDate", length = 14)
	public String getTakeDate() {
		return this.takeDate;
	}

	public void setTakeDate(String takeDate) {
		this.takeDate = takeDate;
	}

	@Column(name = "IctlNo", length = 14)
	public String getIctlNo() {
		return this.ictlNo;
	}

	public void setIctlNo(String ictlNo) {
		this.ictlNo = TruncateUitl.truncate(this, "ictlNo", ictlNo);
	}

	@Column(name = "SendId", length = 35)
	public String getSendId() {
		return this.sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = TruncateUitl.truncate(this, "sendId", sendId);
	}

	@Column(name = "SendQual", length = 4)
	public String getSendQual() {
		return this.sendQual;
	}

	public void setSendQual(String sendQual) {
		this.sendQual = TruncateUitl.truncate(this, "sendQual", sendQual);
	}

	@Column(name = "RecvId", length = 35)
	public String getRecvId() {
		return this.recvId;
	}

	public void setRecvId(String recvId) {
		this.recvId = TruncateUitl.truncate(this, "recvId", recvId);
	}

	@Column(name = "RecvQual", length = 4)
	public String getRecvQual() {
		return this.recvQual;
	}

	public void setRecvQual(String recvQual) {
		this.recvQual = TruncateUitl.truncate(this, "recvQual", recvQual);
	}

	@Column(name = "TakeCnt")
	public Integer getTakeCnt() {
		return this.takeCnt;
	}

	public void setTakeCnt(Integer takeCnt) {
		this.takeCnt = takeCnt;
	}

	@Column(name = "Control", length = 1)
	@Size(min = 1, max = 1)
	public String getControl() {
		return this.control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	@Column(name = "DoControl", length = 1)
	@Size(min = 1, max = 1)
	public String getDoControl() {
		return this.doControl;
	}

	public void setDoControl(String doControl) {
		this.doControl = doControl;
	}

	@Column(name = "MERRCODE", length = 4)
	public String getMerrcode() {
		return this.merrcode;
	}

	public void setMerrcode(String merrcode) {
		this.merrcode = merrcode;
	}

	@Column(name = "Type", length = 1)
	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "ForwardStatus", length = 1)
	@Size(min = 1, max = 1)
	public String getForwardStatus() {
		return this.forwardStatus;
	}

	/**
	 * For example, with the current value "1", setForwardStatus("0") logs an error and keeps "1",
	 * while setForwardStatus("3") stores "3". When the current value is null or anything other
	 * than "1", "0" is accepted. A row loaded with "0" into a fresh bean is stored, because the
	 * field is still null at that point.
	 */
	public void setForwardStatus(String forwardStatus) {
		// a pending forward must not be reset to "not required"
		if ("1".equals(this.forwardStatus) && "0".equals(forwardStatus)) {
			// No exception is thrown, so the caller is not told that the value was kept; only the
			// log records the refused change.
			logger.error("No allow: inchg.forwardStatus 1 -> 0");
		} else {
			this.forwardStatus = forwardStatus;
		}
	}
	
	/**
	 * This per-instance logger is named after the runtime class, so a subclass logs under its own
	 * name. It has no getter, so under property access it is not a mapped column.
	 */
	protected Logger logger = Logger.getLogger(getClass());

	@Column(name = "ForwardCount")
	public Integer getForwardCount() {
		return this.forwardCount;
	}

	public void setForwardCount(Integer forwardCount) {
		this.forwardCount = forwardCount;
	}

	@Column(name = "ForwardDate", length = 14)
	public String getForwardDate() {
		return this.forwardDate;
	}

	public void setForwardDate(String forwardDate) {
		this.forwardDate = forwardDate;
	}

	@Column(name = "EdiName", length = 60)
	public String getEdiName() {
		return this.ediName;
	}

	public void setEdiName(String ediName) {
		this.ediName = ediName;
	}

	@Column(name = "EdiSize")
	public Integer getEdiSize() {
		return this.ediSize;
	}

	public void setEdiSize(Integer ediSize) {
		this.ediSize = ediSize;
	}

	@Column(name = "ApNo", length = 14)
	public String getApNo() {
		return this.apNo;
	}

	public void setApNo(String apNo) {
		this.apNo = apNo;
	}

	@Column(name = "RdStatus", length = 1)
	public String getRdStatus() {
		return this.rdStatus;
	}

	public void setRdStatus(String rdStatus) {
		this.rdStatus = rdStatus;
	}

	/**
	 * RlogId and SlogId must each be exactly 14 characters under bean validation, yet their
	 * setters store values unchanged, so a wrong length surfaces only at validation time.
	 */
	@Column(name = "RlogId", length = 14)
	@Size(min = 14, max = 14)
	public String getRlogId() {
		return this.rlogId;
	}

	public void setRlogId(String rlogId) {
		this.rlogId = rlogId;
	}

	@Column(name = "SlogId", length = 14)
	@Size(min = 14, max = 14)
	public String getSlogId() {
		return this.slogId;
	}

	public void setSlogId(String slogId) {
		this.slogId = slogId;
	}
	
	@Column(name = "RcseType", length = 10)
	public String getRcseType() {
		return this.rcseType;
	}

	public void setRcseType(String rcseType) {
		this.rcseType = TruncateUitl.truncate(this, "rcseType", rcseType);
	}

	@Column(name = "Filler", length = 1)
	public String getFiller() {
		return this.filler;
	}

	public void setFiller(String filler) {
		this.filler = TruncateUitl.truncate(this, "filler", filler);
	}

	/**
	 * GenDate holds up to 6 characters and GenTime up to 4, and both setters route through
	 * TruncateUitl.
	 */
	@Column(name = "GenDate", length = 6)
	public String getGenDate() {
		return this.genDate;
	}

	public void setGenDate(String genDate) {
		this.genDate = TruncateUitl.truncate(this, "genDate", genDate);
	}

	@Column(name = "GenTime", length = 4)
	public String getGenTime() {
		return this.genTime;
	}

	public void setGenTime(String genTime) {
		this.genTime = TruncateUitl.truncate(this, "genTime", genTime);
	}

	/**
	 * UNBdata and ErrorMessage allow 512 characters and UNZdata allows 128. All three setters
	 * store the result of TruncateUitl.truncate rather than the raw string.
	 */
	@Column(name = "UNBdata", length = 512)
	public String getUnbdata() {
		return this.unbdata;
	}

	/**
	 * ErrorMessage is absent from the full-argument constructor, so setErrorMessage is the only
	 * way this class fills it.
	 */
	@Column(name = "ErrorMessage", length = 512)
	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = TruncateUitl.truncate(this, "errorMessage", errorMessage);
	}

	public void setUnbdata(String unbdata) {
		this.unbdata = TruncateUitl.truncate(this, "unbdata", unbdata);
	}

	@Column(name = "UNZdata", length = 128)
	public String getUnzdata() {
		return this.unzdata;
	}

	public void setUnzdata(String unzdata) {
		this.unzdata = TruncateUitl.truncate(this, "unzdata", unzdata);
	}  

	@Column(name = "Direction", length = 1)
	public String getDirection() {
		return direction;
	}		

	public void setDirection(String direction) {
		this.direction = direction;
	}
}
