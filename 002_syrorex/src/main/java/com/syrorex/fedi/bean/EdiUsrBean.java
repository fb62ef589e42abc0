/*
 * Maps one row of dbo.EDIUSR to a mutable JPA entity. The mapping annotations sit on the getters,
 * so the provider reads and writes state through the getters and setters. Three setters trim their
 * input: setEdiId, setEdiQual and setEdiId12, which cover the columns of the table's unique key
 * (EdiId, EdiQual, EdiID12). Those values are therefore stored and compared without surrounding
 * spaces, while every other setter stores what it is given. The string constants give the
 * one-character codes meant for the Status, TxMode and EdiType columns, though no setter checks
 * against them.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@BoundaryObject
@Entity(name="EdiUsrBean")
@Table(name="EDIUSR", 
       schema="dbo", uniqueConstraints = { @UniqueConstraint(columnNames = { "EdiId", "EdiQual","EdiID12" }) })
public class EdiUsrBean implements BeanInf{

	// Codes for the one-character Status column; setStatus accepts any string, so keeping to these
	// two values is left to callers.
	public static final String STATUS_ACTIVATED = "0";
	public static final String STATUS_DEACTIVATED = "1";
    // Codes for the one-character TxMode column; the digits pair differently from Status, since
    // here "1" is forward while in Status "0" is the activated state.
    public static final String TX_MODE_FORWARD = "1";
    public static final String TX_MODE_RETRIEVE = "0";
    // Codes for the one-character EdiType column, which setEdiType likewise stores without
    // checking.
    public static final String EDI_TYPE_USER = "U";
    public static final String EDI_TYPE_NODE = "N";
	private static final long serialVersionUID = -9024019928932171162L;
	
	// Primitive, so an instance that has not been persisted reads 0 rather than null; the Integer
	// fields below can hold null and persist as NULL.
	private long ediusrOid;
	private String ediId;
	private String ediName;
	private String ediQual;
	private String router;
	private String ediType;
	private String ediPwd;
	private String vanUsrId;
	private String status;
	private String txMode;
	private String protocol;
	private String createDate;
	private String applyDate;
	private String startDate;
	private String stopDate;
	private Integer revDay;
	private String optId;
	private String optTime;
	private String feeDate;
	private String email;
	private String modem;
	private Integer dis;
	private String bilAdr;
	private Integer feeDay;
	private Integer overDay;
	private Integer rate;
	private String ediId12;
	private String idType;
	private String idNumber;

	public EdiUsrBean() {
	}
	
	// Sets only the key and leaves every other field null.
	public EdiUsrBean(long ediusrOid) {
		this.ediusrOid = ediusrOid;
	}

	public EdiUsrBean(long ediusrOid, String ediId, String ediName,
			String ediQual, String router, String ediType, String ediPwd,
			String vanUsrId, String status, String txMode, String protocol,
			String createDate, String applyDate, String startDate,
			String stopDate, Integer revDay, String optId, String optTime,
			String feeDate, String email, String modem, Integer dis,
			String bilAdr, Integer feeDay, Integer overDay, Integer rate,
			String ediId12, String idType, String idNumber) {
		// Assigns each field directly, so unlike setEdiId, setEdiQual and setEdiId12 this
		// constructor does not trim. An ediId of " A01 " keeps its spaces, and under property
		// access the getter hands them to the provider unchanged.
		this.ediusrOid = ediusrOid;
		this.ediId = ediId;
		this.ediName = ediName;
		this.ediQual = ediQual;
		this.router = router;
		this.ediType = ediType;
		this.ediPwd = ediPwd;
		this.vanUsrId = vanUsrId;
		this.status = status;
		this.txMode = txMode;
		this.protocol = protocol;
		this.createDate = createDate;
		this.applyDate = applyDate;
		this.startDate = startDate;
		this.stopDate = stopDate;
		this.revDay = revDay;
		this.optId = optId;
		this.optTime = optTime;
		this.feeDate = feeDate;
		this.email = email;
		this.modem = modem;
		this.dis = dis;
		this.bilAdr = bilAdr;
		this.feeDay = feeDay;
		this.overDay = overDay;
		this.rate = rate;
		this.ediId12 = ediId12;
		this.idType = idType;
		this.idNumber = idNumber;
	}

	// With IDENTITY the database assigns the key when the row is inserted, and because mapping is
	// by property the provider writes it back through setEdiusrOid.
	@Id
	@Column(name="EDIUSR_OID", unique=true, nullable=false)
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	public long getEdiusrOid() {
		return this.ediusrOid;
	}

	public void setEdiusrOid(long ediusrOid) {
		this.ediusrOid = ediusrOid;
	}

	@Column(name="EdiId", length=35)
	public String getEdiId() {
		return this.ediId;
	}

	// The trim runs on every call, including when the provider loads a row, since access goes
	// through the setters. For example, " AB12  " becomes "AB12" and null stays null, and the
	// unique constraint compares these trimmed values.
	public void setEdiId(String ediId) {
		// char padding, trimming value before persistence
		if (ediId != null) {
			this.ediId = ediId.trim();
		} else {
			this.ediId = ediId;
		}
	}

	// Setters do not enforce the declared lengths, such as six characters here; a longer value
	// goes to the database as given.
	@Column(name="EdiName", length=6)
	public String getEdiName() {
		return this.ediName;
	}

	public void setEdiName(String ediName) {
		this.ediName = ediName;
	}

	@Column(name="EdiQual", length=4)
	public String getEdiQual() {
		return this.ediQual;
	}

	// Trimmed the same way as setEdiId, as the second unique-key column; with a length of 4, " ZZ
	// " is stored as the two characters "ZZ".
	public void setEdiQual(String ediQual) {
		// char padding, trimming value before persistence
		if (ediQual != null) {
			this.ediQual = ediQual.trim();
		} else {
			this.ediQual = ediQual;
		}
	}

	@Column(name="Router", length=14)
	public String getRouter() {
		return this.router;
	}

	public void setRouter(String router) {
		this.router = router;
	}

	@Column(name="EdiType", length=1)
	public String getEdiType() {
		return this.ediType;
	}

	public void setEdiType(String ediType) {
		this.ediType = ediType;
	}

	@Column(name="EdiPwd", length=32)
	public String getEdiPwd() {
		return this.ediPwd;
	}

	public void setEdiPwd(String ediPwd) {
		this.ediPwd = ediPwd;
	}

	@Column(name="VanUsrId", length=16)
	public String getVanUsrId() {
		return this.vanUsrId;
	}

	public void setVanUsrId(String vanUsrId) {
		this.vanUsrId = vanUsrId;
	}

	@Column(name="Status", length=1)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name="TxMode", length=1)
	public String getTxMode() {
		return this.txMode;
	}

	public void setTxMode(String txMode) {
		this.txMode = txMode;
	}

	@Column(name="Protocol", length=1)
	public String getProtocol() {
		return this.protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	// Date columns in this class are plain text of up to 8 characters rather than a date type, so
	// any sorting or comparison of them is by string order.
	@Column(name="CreateDate", length=8)
	public String getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	@Column(name="ApplyDate", length=8)
	public String getApplyDate() {
		return this.applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	@Column(name="StartDate", length=8)
	public String getStartDate() {
		return this.startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	@Column(name="StopDate", length=8)
	public String getStopDate() {
		return this.stopDate;
	}

	public void setStopDate(String stopDate) {
		this.stopDate = stopDate;
	}

	// The Integer columns (RevDay, Dis, FeeDay, OverDay, Rate) are wrappers, so an unset value is
	// null and persists as NULL rather than 0.
	@Column(name="RevDay")
	public Integer getRevDay() {
		return this.revDay;
	}

	public void setRevDay(Integer revDay) {
		this.revDay = revDay;
	}

	@Column(name="OptId", length=16)
	public String getOptId() {
		return this.optId;
	}

	public void setOptId(String optId) {
		this.optId = optId;
	}

	@Column(name="OptTime", length=14)
	public String getOptTime() {
		return this.optTime;
	}

	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}

	@Column(name="FeeDate", length=8)
	public String getFeeDate() {
		return this.feeDate;
	}

	public void setFeeDate(String feeDate) {
		this.feeDate = feeDate;
	}

	@Column(name="Email", length=40)
	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name="Modem", length=20)
	public String getModem() {
		return this.modem;
	}

	public void setModem(String modem) {
		this.modem = modem;
	}

	@Column(name="Dis")
	public Integer getDis() {
		return this.dis;
	}

	public void setDis(Integer dis) {
		this.dis = dis;
	}

	@Column(name="BilAdr", length=60)
	public String getBilAdr() {
		return this.bilAdr;
	}

	public void setBilAdr(String bilAdr) {
		this.bilAdr = bilAdr;
	}

	@Column(name="FeeDay")
	public Integer getFeeDay() {
		return this.feeDay;
	}

	public void setFeeDay(Integer feeDay) {
		this.feeDay = feeDay;
	}

	@Column(name="OverDay")
	public Integer getOverDay() {
		return this.overDay;
	}

	public void setOverDay(Integer overDay) {
		this.overDay = overDay;
	}

	@Column(name="Rate")
	public Integer getRate() {
		return this.rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	@Column(name="EdiID12", length=12)
	public String getEdiId12() {
		return this.ediId12;
	}

	// Third unique-key column, trimmed like setEdiId; the 12-character limit applies after
	// trimming, though the setter itself does not check it.
	public void setEdiId12(String ediId12) {
		// char padding, trimming value before persistence
		if (ediId12 != null) {
			this.ediId12 = ediId12.trim();
		} else {
			this.ediId12 = ediId12;
		}
	}

	@Column(name="IdType", length=3)
	public String getIdType() {
		return this.idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	@Column(name="IdNumber", length=17)
	public String getIdNumber() {
		return this.idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
}
