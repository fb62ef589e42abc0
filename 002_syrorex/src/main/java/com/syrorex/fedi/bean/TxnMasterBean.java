/*
 * Maps one row of the dbo.TXNMASTER table onto a JPA/Hibernate entity, along with the code
 * constants that other code writes into and compares against its columns. Every mapping annotation
 * sits on a getter, so Hibernate uses property access: it reads each value through its getter and
 * fills the object through the matching setter when a row is loaded. The table-level unique
 * constraint means the database rejects a second row with the same vabId, Stan, TRANDATE,
 * ORDERBANK and PCODE. Callers build an instance with the no-argument, id-only or full constructor
 * and then persist it, and the primary key comes from a custom generator.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.GenericGenerator;

/**
 * TxnMasterBean entity.
 */
@BoundaryObject @Entity
@Table(name = "TXNMASTER", schema = "dbo", uniqueConstraints = @UniqueConstraint(columnNames = { "vabId", "Stan","TRANDATE","ORDERBANK","PCODE" }))
public class TxnMasterBean implements BeanInf {

	// Fields
	public static final String MERRCODE_DEFAULT ="0000";
	// The two fee collection codes are plain strings, and no field of this class is declared to
	// hold them, so they are only used by code outside this entity.
	public static final String FEE_COLLECTION_TYPE_PAYER="15";
	public static final String FEE_COLLECTION_TYPE_PAYEE="13";
	// These are the values for the four-character pcode column; since PCODE is part of the unique
	// key, the same STAN, date and order bank can appear once per pcode.
	public static final String PCODE_FEDI ="0001";//通匯匯款交易(含受理批次)
	public static final String PCODE_FXML ="0002";//xml檔交易(含受理批次)
	//下載狀態
	public static final String DOWNLOAD_TIMEOUT_TRUE="Y";
	// DOWNLOAD_TIMEOUT_TRUE and DOWNLOAD_TIMEOUT_FALSE fill the one-character DOWNLOADTIMEOUT
	// column.
	public static final String DOWNLOAD_TIMEOUT_FALSE="N";
	
	// 跨行主機連線失敗(可直接回覆 00170);
	public static final int STANSTATE_HOST_FAIL_110151 = 103;
	// 跨行主機回覆成功(回覆POS 00080);
	public static final int STANSTATE_HOST_OK_080100 = 104;
	// 跨行主機回覆成功(回覆POS 00150);
	public static final int STANSTATE_HOST_OK_000150= 105;
	// 跨行主機回覆失敗(回覆POS 00170);
	public static final int STANSTATE_HOST_FAIL_000170 = 111;
	// 跨行主機回覆成功(回覆POS 00180);
	public static final int STANSTATE_HOST_OK_080150 = 113;
	//未找到原交易 
	public static final int STANSTATE_HOST_OK_050100 = 116;
	// 跨行回存成功;
	public static final int STANSTATE_HOST_OK_REFUND = 201;

	// 跨行回存失敗;
	public static final int STANSTATE_HOST_FAIL_REFUND = 202;
	//壓帳送帳務系統timeout
	public static final int STANSTATE_HOST_TIMEOUT = 203;
	// The refund states come in triples of OK, FAIL and TIMEOUT, whose last digits are 1, 2 and 3:
	// 201 to 203, 211 to 213, 221 to 223 and 231 to 233, each triple tied to the reply code in its
	// constant names.
	public static final int STANSTATE_HOST_OK_REFUND_000160 = 211;
	// 跨行回存失敗;
	public static final int STANSTATE_HOST_FAIL_REFUND_000160 = 212;
	//壓帳送帳務系統timeout
	public static final int STANSTATE_HOST_TIMEOUT1 = 213;
	public static final int STANSTATE_HOST_OK_REFUND_000180 = 221;
	// 跨行回存失敗;
	public static final int STANSTATE_HOST_FAIL_REFUND_000180 = 222;
	//壓帳送帳務系統timeout
	public static final int STANSTATE_HOST_TIMEOUT2 = 223;	
	public static final int STANSTATE_HOST_OK_REFUND_110171 = 231;
	// 跨行回存失敗;
	public static final int STANSTATE_HOST_FAIL_REFUND_110171 = 232;
	//壓帳送帳務系統timeout
	public static final int STANSTATE_HOST_TIMEOUT3 = 233;

	// The succeed code is the same four-character string as MERRCODE_DEFAULT, and both fit the
	// four-character MERRCODE and DERRCODE columns.
	public static final String RESULT_CODE_HOST_RESULT_SUCCEED = "0000";
	public static final String RESULT_CODE_HOST_RESULT_OTHER_ERROR = "A999";	
	
	/*****[forHistory begin]******************************************/
//	匯出資料UPDATE 305H/312H/316H/317H/349H)時setPending為N
	public static final String TRANSACTION_STATUS_COMPLETE = "N";
	// All three status values are single characters for the PENDING column, and E is a third state
	// besides the Y/N pair described in the comments around it.
	public static final String TRANSACTION_STATUS_ERROR = "E";
//	投遞前為Y,所有TXNMASTER setPending都為Y
	public static final String TRANSACTION_STATUS_PENDING = "Y";

	// These Y/N values fit the one-character RMTFLAG column.
	public static final String REMITTANCE_TRANSACTION_TRUE = "Y";
	public static final String REMITTANCE_TRANSACTION_FALSE = "N";
	
	// Each network type is a single letter, though the NETTYPE column allows three characters; O
	// and P are the VAN variants of A and B.
	public static final String NETTYPE_WITHDRAW_SELF_DEPOSIT_SELF = "A";
	//VAN退匯,從本行VAN帳戶轉出自行VAB帳戶
	public static final String NETTYPE_WITHDRAW_SELF_DEPOSIT_SELF_VAN = "O";	
	public static final String NETTYPE_WITHDRAW_SELF_DEPOSIT_OTHER = "B";
	//VAN退匯,從本行VAN帳戶轉出他行VAB帳戶
	public static final String NETTYPE_WITHDRAW_SELF_DEPOSIT_OTHER_VAN = "P";	
	// C and D are the two cases where the withdrawal side is another bank.
	public static final String NETTYPE_WITHDRAW_OTHER_DEPOSIT_OTHER = "C";
	public static final String NETTYPE_WITHDRAW_OTHER_DEPOSIT_SELF = "D";
	/*****[forHistory end]******************************************/
	
	private static final long serialVersionUID = -8375590963502029635L;
	// Primary key, at most 14 characters, normally filled by the custom identifier generator
	// declared on its getter.
	private String masterUnitId;
	// vabId, stan, trandate, orderbank and pcode together form the unique key of the table.
	private String vabId;
	private String stan;
	private String pcode;
	private String mailaddress;
	// Boxed, so it may be null for a new or unloaded row; when set it holds one of the STANSTATE_*
	// codes.
	private Integer stanstate;
	private String downloadtimeout;
	// Stored in a one-character column and matched against the TRANSACTION_STATUS_* constants.
	private String pending;//N:已匯出批次，Y:尚未匯出批次
	private String cancelflag;//消單轉檔註記:Y表示消單轉檔之消單
	private String cancelrcode;
	// Both timestamps are 14-character strings rather than date types, so any ordering of them is
	// by text.
	private String statedatetime;
	private String merrcode;
	private String startdatetime;
	private String orderbank;//轉出行->押BND
	private String benefbank;//入帳行->看內容
	// A primitive long, so a new object starts at 0, and the AMOUNT column must not be NULL for a
	// row to load into it.
	private long amount;//金額
	// Kept as a 14-character string and part of the unique key, so differing text for the same
	// moment counts as a different key.
	private String trandate;//交易日期
	private String advanceflag;//Y
	private String nettype;
	private String memo;
	private String memoCns;
	private String node;
	private String bus;
	private String paymode;
	private String rmtflag;//通匯註記：以網銀/FXML上來的為Y，POS為N
	private String aekno;
	// paydate and cleardate are eight-character strings.
	private String paydate;
	private String cleardate;
	private String rbranchbank;//轉入帳局號
	private String sbranchbank;//轉出帳局號
	private String raccount;//轉入行帳號
	private String saccount;//轉出行帳號
	// Like amount, clearamount and fcaamount are primitive and need non-NULL columns to load.
	private long clearamount;//沖銷金額
	private String fcatype;//CUR：英,NTD：台
	private long fcaamount;//外匯參考金額
	// fcabank, fcafisc and vanfee are boxed Integers, so unlike the long amounts they can stay
	// null in both the object and the column.
	private Integer fcabank;
	private Integer fcafisc;
	private Integer vanfee;
	private String rid;
	private String ridtype;
	private String sid;
	private String sidtype;
	private String rnameCns;
	private String snameCns;
	private String rname;//轉入帳戶名稱
	private String sname;//轉出帳戶名稱
	private String derrcode;//自訂結果碼
	private String derrmsg;//自訂結果碼描述
	// The field starts at 0, which matches the column default declared on its getter.
	private long ofcaamount = 0l;//外幣原始金額VC_CNY：人民幣  VC_USD：美金名目金額
	// The three counters are nullable, and nothing in this class keeps cntTotal equal to
	// cntSuccess plus cntFailure.
	private Integer cntTotal;
	private Integer cntSuccess;
	private Integer cntFailure;
	//01:一般匯入,02:外幣匯入
	private String noteType;
	// Boxed Long; the full constructor takes a primitive long and boxes it, so that path never
	// leaves it null.
	private Long msgdata_Oid;
	
	// Starts as an empty set so a fresh entity has no detail rows; the full constructor and the
	// setter replace the reference with the caller's set without copying it.
	private Set<TxnDetailBean> txndetails = new HashSet<>(0);

	// Constructors

	/** default constructor */
	public TxnMasterBean() {

	}

	/** minimal constructor */
	public TxnMasterBean(String masterUnitId) {
		// Only the key is set; every other reference field stays null and the long amounts stay 0.
		this.masterUnitId = masterUnitId;

	}

	/** full constructor */
	public TxnMasterBean(String masterUnitId, String vabId, String stan,
			String pcode, String mailaddress, Integer stanstate,
			String downloadtimeout, String pending, String cancelflag,
			String cancelrcode, String statedatetime, String merrcode,
			String startdatetime, String orderbank, String benefbank,
			long amount, String trandate, String advanceflag, String nettype,
			String memo, String memoCns, String node, String bus, String paymode,
			String rmtflag, String aekno, String paydate, String cleardate,
			String rbranchbank, String sbranchbank, String raccount,
			String saccount, long clearamount, String fcatype, long fcaamount,
			Integer fcabank, Integer fcafisc, Integer vanfee, String rid,
			String ridtype, String sid, String sidtype, String rnameCns, String snameCns,
			String rname, String sname, String derrcode, String derrmsg,
			Integer cntTotal, Integer cntSuccess, Integer cntFailure,
			long msgdata_Oid, long ofcaamount, Set<TxnDetailBean> txndetails) {
		// Each argument is stored as given, with no null, length or range checks, so oversize
		// values surface only when the row is written.
		this.masterUnitId = masterUnitId;
		this.vabId = vabId;
		this.stan = stan;
		this.pcode = pcode;
		this.mailaddress = mailaddress;
		this.stanstate = stanstate;
		this.downloadtimeout = downloadtimeout;
		this.pending = pending;
		this.cancelflag = cancelflag;
		this.cancelrcode = cancelrcode;
		this.statedatetime = statedatetime;
		this.merrcode = merrcode;
		this.startdatetime = startdatetime;
		this.orderbank = orderbank;
		this.benefbank = benefbank;
		this.amount = amount;
		this.trandate = trandate;
		this.advanceflag = advanceflag;
		this.nettype = nettype;
		this.memo = memo;
		this.memoCns = memoCns;
		this.node = node;
		this.bus = bus;
		this.paymode = paymode;
		this.rmtflag = rmtflag;
		this.aekno = aekno;
		this.paydate = paydate;
		this.cleardate = cleardate;
		this.rbranchbank = rbranchbank;
		this.sbranchbank = sbranchbank;
		this.raccount = raccount;
		this.saccount = saccount;
		this.clearamount = clearamount;
		this.fcatype = fcatype;
		this.fcaamount = fcaamount;
		this.fcabank = fcabank;
		this.fcafisc = fcafisc;
		this.vanfee = vanfee;
		this.rid = rid;
		this.ridtype = ridtype;
		this.sid = sid;
		this.sidtype = sidtype;
		this.rnameCns = rnameCns;
		this.snameCns = snameCns;
		this.rname = rname;
		this.sname = sname;
		this.derrcode = derrcode;
		this.derrmsg = derrmsg;
		this.cntTotal = cntTotal;
		this.cntSuccess = cntSuccess;
		this.cntFailure = cntFailure;
		this.msgdata_Oid = msgdata_Oid;
		this.ofcaamount = ofcaamount;
		// The caller's set object is kept, so later changes to it through the caller also change
		// this entity.
		this.txndetails = txndetails;
	}

	// Property accessors
    @Id 
    @GenericGenerator(name = "txnMasterIdentifierGenerator", strategy = "com.syrorex.fedi.dao.hibernate.TxnMasterIdentifierGenerator")
    @GeneratedValue(generator = "txnMasterIdentifierGenerator")
	@Column(name = "MasterUnitId", unique = true, nullable = false, length = 14)
	public String getMasterUnitId() {
		// Because @Id is on this getter, Hibernate uses property access for every mapped column of
		// the entity.
		return this.masterUnitId;
	}

	public void setMasterUnitId(String masterUnitId) {
		this.masterUnitId = masterUnitId;
	}

	// vabId holds at most 12 characters in the database.
	@Column(name = "vabId", length = 12)
	public String getVabId() {
		return this.vabId;
	}

	public void setVabId(String vabId) {
		this.vabId = vabId;
	}

	// STAN holds at most seven characters, and no code here checks that.
	@Column(name = "Stan", length = 7)
	public String getStan() {
		return this.stan;
	}

	public void setStan(String stan) {
		this.stan = stan;
	}

	@Column(name = "PCODE", length = 4)
	public String getPcode() {
		return this.pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	@Column(name = "MAILADDRESS", length = 64)
	public String getMailaddress() {
		return this.mailaddress;
	}

	public void setMailaddress(String mailaddress) {
		this.mailaddress = mailaddress;
	}

	// No length applies; the column holds the integer STANSTATE codes.
	@Column(name = "STANSTATE")
	public Integer getStanstate() {
		return this.stanstate;
	}

	public void setStanstate(Integer stanstate) {
		this.stanstate = stanstate;
	}

	@Column(name = "DOWNLOADTIMEOUT", length = 1)
	public String getDownloadtimeout() {
		return this.downloadtimeout;
	}

	public void setDownloadtimeout(String downloadtimeout) {
		this.downloadtimeout = downloadtimeout;
	}

	// One character, written with the TRANSACTION_STATUS_* values.
	@Column(name = "PENDING", length = 1)
	public String getPending() {
		return this.pending;
	}

	public void setPending(String pending) {
		this.pending = pending;
	}

	@Column(name = "CANCELFLAG", length = 1)
	public String getCancelflag() {
		return this.cancelflag;
	}

	public void setCancelflag(String cancelflag) {
		this.cancelflag = cancelflag;
	}

	@Column(name = "CANCELRCODE", length = 4)
	public String getCancelrcode() {
		return this.cancelrcode;
	}

	public void setCancelrcode(String cancelrcode) {
		this.cancelrcode = cancelrcode;
	}

	@Column(name = "STATEDATETIME", length = 14)
	public String getStatedatetime() {
		return this.statedatetime;
	}

	public void setStatedatetime(String statedatetime) {
		this.statedatetime = statedatetime;
	}

	@Column(name = "MERRCODE", length = 4)
	public String getMerrcode() {
		return this.merrcode;
	}

	public void setMerrcode(String merrcode) {
		this.merrcode = merrcode;
	}

	@Column(name = "STARTDATETIME", length = 14)
	public String getStartdatetime() {
		return this.startdatetime;
	}

	public void setStartdatetime(String startdatetime) {
		this.startdatetime = startdatetime;
	}

	// Three-character bank code, also one of the unique-key columns.
	@Column(name = "ORDERBANK", length = 3)
	public String getOrderbank() {
		return this.orderbank;
	}

	public void setOrderbank(String orderbank) {
		this.orderbank = orderbank;
	}

	@Column(name = "BENEFBANK", length = 3)
	public String getBenefbank() {
		return this.benefbank;
	}

	public void setBenefbank(String benefbank) {
		this.benefbank = benefbank;
	}

	// Returns a primitive, so a missing amount reads as 0 on a new object.
	@Column(name = "AMOUNT")
	public long getAmount() {
		return this.amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	// The same 14-character text that takes part in the unique constraint.
	@Column(name = "TRANDATE", length = 14)
	public String getTrandate() {
		return this.trandate;
	}

	public void setTrandate(String trandate) {
		this.trandate = trandate;
	}

	@Column(name = "ADVANCEFLAG", length = 1)
	public String getAdvanceflag() {
		return this.advanceflag;
	}

	public void setAdvanceflag(String advanceflag) {
		this.advanceflag = advanceflag;
	}

	// Holds the one-letter NETTYPE_* codes inside a three-character column.
	@Column(name = "NETTYPE", length = 3)
	public String getNettype() {
		return this.nettype;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	@Column(name = "MEMO", length = 105)
	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Column(name = "MEMO_CNS", length = 105)
	public String getMemoCns() {
		return this.memoCns;
	}

	public void setMemoCns(String memoCns) {
		this.memoCns = memoCns;
	}

	@Column(name = "NODE", length = 4)
	public String getNode() {
		return this.node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	@Column(name = "BUS", length = 3)
	public String getBus() {
		return this.bus;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	@Column(name = "PAYMODE", length = 3)
	public String getPaymode() {
		return this.paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}
	
	// One character, filled with REMITTANCE_TRANSACTION_TRUE or REMITTANCE_TRANSACTION_FALSE.
	@Column(name = "RMTFLAG", length = 1)
	public String getRmtflag() {
		return this.rmtflag;
	}

	public void setRmtflag(String rmtflag) {
		this.rmtflag = rmtflag;
	}

	@Column(name = "AEKNO", length = 35)
	public String getAekno() {
		return this.aekno;
	}

	public void setAekno(String aekno) {
		this.aekno = aekno;
	}

	@Column(name = "PAYDATE", length = 8)
	public String getPaydate() {
		return this.paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	@Column(name = "CLEARDATE", length = 8)
	public String getCleardate() {
		return this.cleardate;
	}

	public void setCleardate(String cleardate) {
		this.cleardate = cleardate;
	}

	@Column(name = "RBRANCHBANK", length = 4)
	public String getRbranchbank() {
		return this.rbranchbank;
	}

	public void setRbranchbank(String rbranchbank) {
		this.rbranchbank = rbranchbank;
	}

	@Column(name = "SBRANCHBANK", length = 4)
	public String getSbranchbank() {
		return this.sbranchbank;
	}

	public void setSbranchbank(String sbranchbank) {
		this.sbranchbank = sbranchbank;
	}

	@Column(name = "RACCOUNT", length = 17)
	public String getRaccount() {
		return this.raccount;
	}

	public void setRaccount(String raccount) {
		this.raccount = raccount;
	}

	@Column(name = "SACCOUNT", length = 17)
	public String getSaccount() {
		return this.saccount;
	}

	public void setSaccount(String saccount) {
		this.saccount = saccount;
	}

	// A primitive column, so a NULL in the database cannot be loaded into it.
	@Column(name = "CLEARAMOUNT")
	public long getClearamount() {
		return this.clearamount;
	}

	public void setClearamount(long clearamount) {
		this.clearamount = clearamount;
	}

	@Column(name = "FCATYPE", length = 3)
	public String getFcatype() {
		return this.fcatype;
	}

	public void setFcatype(String fcatype) {
		this.fcatype = fcatype;
	}

	// Same rule as clearamount: it must not be NULL in stored rows.
	@Column(name = "FCAAMOUNT")
	public long getFcaamount() {
		return this.fcaamount;
	}

	public void setFcaamount(long fcaamount) {
		this.fcaamount = fcaamount;
	}

	// Boxed, so a NULL column loads as null here.
	@Column(name = "FCABANK")
	public Integer getFcabank() {
		return this.fcabank;
	}

	public void setFcabank(Integer fcabank) {
		this.fcabank = fcabank;
	}

	@Column(name = "FCAFISC")
	public Integer getFcafisc() {
		return this.fcafisc;
	}

	public void setFcafisc(Integer fcafisc) {
		this.fcafisc = fcafisc;
	}

	@Column(name = "VANFEE")
	public Integer getVanfee() {
		return this.vanfee;
	}

	public void setVanfee(Integer vanfee) {
		this.vanfee = vanfee;
	}

	@Column(name = "RID", length = 17)
	public String getRid() {
		return this.rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	@Column(name = "RIDTYPE", length = 3)
	public String getRidtype() {
		return this.ridtype;
	}

	public void setRidtype(String ridtype) {
		this.ridtype = ridtype;
	}

	@Column(name = "SID", length = 17)
	public String getSid() {
		return this.sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	@Column(name = "SIDTYPE", length = 3)
	public String getSidtype() {
		return this.sidtype;
	}

	public void setSidtype(String sidtype) {
		this.sidtype = sidtype;
	}

	
	@Column(name = "RNAME_CNS", length = 105)
	public String getRnameCns() {
		return this.rnameCns;
	}

	public void setRnameCns(String rnameCns) {
		this.rnameCns = rnameCns;
	}

	@Column(name = "SNAME_CNS", length = 105)
	public String getSnameCns() {
		return this.snameCns;
	}

	public void setSnameCns(String snameCns) {
		this.snameCns = snameCns;
	}
	
	// The plain names allow 256 characters, while the _CNS variants are limited to 105.
	@Column(name = "RNAME", length = 256)
	public String getRname() {
		return this.rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	@Column(name = "SNAME", length = 256)
	public String getSname() {
		return this.sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	@Column(name = "DERRCODE", length = 4)
	public String getDerrcode() {
		return this.derrcode;
	}

	public void setDerrcode(String derrcode) {
		this.derrcode = derrcode;
	}

	@Column(name = "DERRMSG", length = 70)
	public String getDerrmsg() {
		return this.derrmsg;
	}

	public void setDerrmsg(String derrmsg) {
		this.derrmsg = derrmsg;
	}

	// The three counter columns map to nullable Integers, so each can be read back as null.
	@Column(name = "CntTotal")
	public Integer getCntTotal() {
		return this.cntTotal;
	}

	public void setCntTotal(Integer cntTotal) {
		this.cntTotal = cntTotal;
	}

	@Column(name = "CntSuccess")
	public Integer getCntSuccess() {
		return this.cntSuccess;
	}

	public void setCntSuccess(Integer cntSuccess) {
		this.cntSuccess = cntSuccess;
	}

	@Column(name = "CntFailure")
	public Integer getCntFailure() {
		return this.cntFailure;
	}

	public void setCntFailure(Integer cntFailure) {
		this.cntFailure = cntFailure;
	}

	// May return null for rows whose MSGDATA_OID is NULL or for objects built without the full
	// constructor.
	@Column(name = "MSGDATA_OID")
	public Long getMsgdata_Oid() {
		return this.msgdata_Oid;
	}

	public void setMsgdata_Oid(Long msgdata_Oid) {
		this.msgdata_Oid = msgdata_Oid;
	}

	// Stores the reference directly; the previous set, including the initial empty one, is
	// dropped.
	public void setTxndetails(Set<TxnDetailBean> txndetails) {
		this.txndetails = txndetails;
	}

	// Three characters allowed, while the field comment lists two-digit codes.
	@Column(name = "NOTETYPE", length = 3)
	public String getNoteType() {
		return noteType;
	}

	public void setNoteType(String noteType) {
		this.noteType = noteType;
	}
	
	// The columnDefinition text is only used when Hibernate generates the schema, where it gives
	// the column a default of 0.
	@Column(name = "OFCAAMOUNT", columnDefinition="long default 0")
	public long getOfcaamount() {
		return ofcaamount;
	}

	public void setOfcaamount(long ofcaamount) {
		this.ofcaamount = ofcaamount;
	}
}
