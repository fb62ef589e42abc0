/*
 * Maps one row of dbo.ENTERACCT_SC to a mutable JPA entity, with the mapping annotations on the
 * getters so the provider reads and writes state through them. Every setter stores its argument
 * unchanged, with no trimming and no check against the declared column lengths. The key is not
 * generated, so a caller sets enteracctScOid before persisting. The combination of AEKDATE, AEKNO
 * and ORDERBANK must be unique across rows. Besides the key, the S-prefixed and R-prefixed fields
 * form two groups with matching column sizes.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@BoundaryObject
@Entity(name="EnteracctScBean")
@Table(name="ENTERACCT_SC", 
	   schema="dbo", uniqueConstraints = { @UniqueConstraint(columnNames = { "AEKDATE", "AEKNO", "ORDERBANK" }) })
public class EnteracctScBean implements BeanInf {

	private static final long serialVersionUID = -2634758827315505482L;

	
	// Primitive key with no generator: it defaults to 0, so each new row needs a distinct value
	// assigned by the caller before it is persisted.
	private long enteracctScOid;
	private String msgtype;
	private String aekdate;
	private String ictlno;
	// PAYDATE is an Integer, while the other date-named fields are strings of 8 or 14 characters;
	// a null here persists as NULL.
	private Integer paydate;
	private String cleandate;
	private String redate;
	// An Integer, so it holds whole numbers only, limited to the 32-bit int range (at most
	// 2,147,483,647), and it may be null.
	private Integer amount;
	private String orderbank;
	private String sbranchbank;
	private String saccount;
	private String sname;
	private String spartyname;
	private String benefbank;
	private String rbranchbank;
	private String raccount;
	private String rname;
	private String rpartyname;
	private String bgmno;
	private String bgmdate;
	private String aekno;
	private String aikno;
	private String rcode;
	private String procStatus;
	private String filename;
	private String fedidata;
	private String processdate;
	private String operator;
	

	public EnteracctScBean() {
	}
	
	public EnteracctScBean(long enteracctScOid) {
		this.enteracctScOid = enteracctScOid;
	}
	
	public EnteracctScBean(long enteracctScOid, String msgtype, String aekdate,
			String ictlno, Integer paydate, String cleandate, String redate,
			Integer amount, String orderbank, String sbranchbank,
			String saccount, String sname, String spartyname, String benefbank,
			String rbranchbank, String raccount, String rname,
			String rpartyname, String bgmno, String bgmdate, String aekno,
			String aikno, String rcode, String procStatus,
			String filename, String fedidata, String processdate,
			String operator) {
		// Assigns every field as given, in parameter order; unlike EdiUsrBean nothing is trimmed,
		// so spaces in aekno or orderbank become part of the unique key.
		this.enteracctScOid = enteracctScOid;
		this.msgtype = msgtype;
		this.aekdate = aekdate;
		this.ictlno = ictlno;
		this.paydate = paydate;
		this.cleandate = cleandate;
		this.redate = redate;
		this.amount = amount;
		this.orderbank = orderbank;
		this.sbranchbank = sbranchbank;
		this.saccount = saccount;
		this.sname = sname;
		this.spartyname = spartyname;
		this.benefbank = benefbank;
		this.rbranchbank = rbranchbank;
		this.raccount = raccount;
		this.rname = rname;
		this.rpartyname = rpartyname;
		this.bgmno = bgmno;
		this.bgmdate = bgmdate;
		this.aekno = aekno;
		this.aikno = aikno;
		this.rcode = rcode;
		this.procStatus = procStatus;
		this.filename = filename;
		this.fedidata = fedidata;
		this.processdate = processdate;
		this.operator = operator;
	}

	// Without @GeneratedValue the provider uses whatever enteracctScOid holds at persist time.
	@Id
	@Column(name="ENTERACCT_SC_OID", unique=true, nullable=false)
	public long getEnteracctScOid() {
		return this.enteracctScOid;
	}

	public void setEnteracctScOid(long enteracctScOid) {
		this.enteracctScOid = enteracctScOid;
	}

	@Column(name="MSGTYPE", length=6)
	public String getMsgtype() {
		return this.msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	// First of the three unique-key columns; two rows may share an AEKDATE as long as AEKNO or
	// ORDERBANK differs.
	@Column(name="AEKDATE", length=14)
	public String getAekdate() {
		return this.aekdate;
	}

	public void setAekdate(String aekdate) {
		this.aekdate = aekdate;
	}

	@Column(name="ICTLNO", length=14)
	public String getIctlno() {
		return this.ictlno;
	}

	public void setIctlno(String ictlno) {
		this.ictlno = ictlno;
	}

	@Column(name="PAYDATE")
	public Integer getPaydate() {
		return this.paydate;
	}

	public void setPaydate(Integer paydate) {
		this.paydate = paydate;
	}

	@Column(name="CLEANDATE", length=8)
	public String getCleandate() {
		return this.cleandate;
	}

	public void setCleandate(String cleandate) {
		this.cleandate = cleandate;
	}

	@Column(name="REDATE", length=8)
	public String getRedate() {
		return this.redate;
	}

	public void setRedate(String redate) {
		this.redate = redate;
	}

	@Column(name="AMOUNT")
	public Integer getAmount() {
		return this.amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	@Column(name="ORDERBANK", length=3)
	public String getOrderbank() {
		return this.orderbank;
	}

	public void setOrderbank(String orderbank) {
		this.orderbank = orderbank;
	}

	// SBRANCHBANK, SACCOUNT, SNAME and SPARTYNAME declare the same lengths (4, 17, 17, 80) as
	// RBRANCHBANK, RACCOUNT, RNAME and RPARTYNAME, so a value that fits a column on one side fits
	// its counterpart.
	@Column(name="SBRANCHBANK", length=4)
	public String getSbranchbank() {
		return this.sbranchbank;
	}

	public void setSbranchbank(String sbranchbank) {
		this.sbranchbank = sbranchbank;
	}

	@Column(name="SACCOUNT", length=17)
	public String getSaccount() {
		return this.saccount;
	}

	public void setSaccount(String saccount) {
		this.saccount = saccount;
	}

	@Column(name="SNAME", length=17)
	public String getSname() {
		return this.sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	@Column(name="SPARTYNAME", length=80)
	public String getSpartyname() {
		return this.spartyname;
	}

	public void setSpartyname(String spartyname) {
		this.spartyname = spartyname;
	}

	@Column(name="BENEFBANK", length=3)
	public String getBenefbank() {
		return this.benefbank;
	}

	public void setBenefbank(String benefbank) {
		this.benefbank = benefbank;
	}

	@Column(name="RBRANCHBANK", length=4)
	public String getRbranchbank() {
		return this.rbranchbank;
	}

	public void setRbranchbank(String rbranchbank) {
		this.rbranchbank = rbranchbank;
	}

	@Column(name="RACCOUNT", length=17)
	public String getRaccount() {
		return this.raccount;
	}

	public void setRaccount(String raccount) {
		this.raccount = raccount;
	}

	@Column(name="RNAME", length=17)
	public String getRname() {
		return this.rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	@Column(name="RPARTYNAME", length=80)
	public String getRpartyname() {
		return this.rpartyname;
	}

	public void setRpartyname(String rpartyname) {
		this.rpartyname = rpartyname;
	}

	@Column(name="BGMNO", length=35)
	public String getBgmno() {
		return this.bgmno;
	}

	public void setBgmno(String bgmno) {
		this.bgmno = bgmno;
	}

	@Column(name="BGMDATE", length=14)
	public String getBgmdate() {
		return this.bgmdate;
	}

	public void setBgmdate(String bgmdate) {
		this.bgmdate = bgmdate;
	}

	// AEKNO (35) and AEKDATE (14) have the same lengths as in ErrlogBean, so these values can be
	// copied between the two beans without exceeding either column.
	@Column(name="AEKNO", length=35)
	public String getAekno() {
		return this.aekno;
	}

	public void setAekno(String aekno) {
		this.aekno = aekno;
	}

	@Column(name="AIKNO", length=35)
	public String getAikno() {
		return this.aikno;
	}

	public void setAikno(String aikno) {
		this.aikno = aikno;
	}

	@Column(name="RCODE", length=4)
	public String getRcode() {
		return this.rcode;
	}

	public void setRcode(String rcode) {
		this.rcode = rcode;
	}

	// Single character; this class defines no constants for its values.
	@Column(name="ProcStatus", length=1)
	public String getProcStatus() {
		return this.procStatus;
	}

	public void setProcStatus(String procStatus) {
		this.procStatus = procStatus;
	}

	@Column(name="FILENAME", length=64)
	public String getFilename() {
		return this.filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	// At 1000 characters this is the widest column in the table, and the setter does not cut
	// longer strings.
	@Column(name="FEDIDATA", length=1000)
	public String getFedidata() {
		return this.fedidata;
	}

	public void setFedidata(String fedidata) {
		this.fedidata = fedidata;
	}

	@Column(name="PROCESSDATE", length=14)
	public String getProcessdate() {
		return this.processdate;
	}

	public void setProcessdate(String processdate) {
		this.processdate = processdate;
	}

	@Column(name="OPERATOR", length=20)
	public String getOperator() {
		return this.operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	

}
