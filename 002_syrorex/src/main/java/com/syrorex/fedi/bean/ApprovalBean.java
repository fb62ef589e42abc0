/*
 * Maps one row of the dbo.APPROVAL table to a JPA entity that, through BeanInf, is also
 * Serializable. Because the mapping annotations sit on the getters, the persistence provider uses
 * property access and reads and writes state through each getter and setter pair, so renaming one
 * of them changes the mapping. The key is the UnitId string, set by the caller since no generation
 * strategy is declared, and every other column is nullable. Amount and FCAamount hold BigDecimal
 * values and all other fields are strings.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@BoundaryObject
@Entity
@Table(name = "APPROVAL", schema = "dbo")
public class ApprovalBean implements BeanInf {
	/**
	 * Fixed so that serialized instances stay readable after the class is recompiled; change it
	 * only when old serialized forms should stop matching.
	 */
	private static final long serialVersionUID = -2937251572400176553L;
	
	// Fields
	private String unitId;
	private String ediId;
	private String ediQual;
	private String stan;
	private String payDate;
	private String orderBank;
	private String sbranchBank;
	private String saccount;
	private String sname;
	private String snameType;
	private String spartyName;
	private String benefBank;
	private String rbranchBank;
	private String raccount;
	private String rname;
	private String rnameType;
	private String rpartyName;
	private BigDecimal amount;
	private String fcatype;
	private BigDecimal fcaamount;
	private String memo;
	private String caname;
	private String userCn;
	private String csn;
	private String status;
	private String optTime;
	private String appvUser;
	private String appvTime;
	private String reserved;
	
	// Constructors
	public ApprovalBean() {
	}
	
	/**
	 * Sets only the key and leaves every other field null.
	 */
	public ApprovalBean(String unitId) {
		this.unitId = unitId;
	}
	
	/**
	 * Takes all twenty-nine fields in declaration order; almost all are strings, so arguments
	 * passed in the wrong position still compile and end up under the wrong columns.
	 */
	public ApprovalBean(
		String unitId,
		String ediId,
		String ediQual,
		String stan,
		String payDate,
		String orderBank,
		String sbranchBank,
		String saccount,
		String sname,
		String snameType,
		String spartyName,
		String benefBank,
		String rbranchBank,
		String raccount,
		String rname,
		String rnameType,
		String rpartyName,
		BigDecimal amount,
		String fcatype,
		BigDecimal fcaamount,
		String memo,
		String caname,
		String userCn,
		String csn,
		String status,
		String optTime,
		String appvUser,
		String appvTime,
		String reserved
	) {
		this.unitId = unitId;
		this.ediId = ediId;
		this.ediQual = ediQual;
		this.stan = stan;
		this.payDate = payDate;
		this.orderBank = orderBank;
		this.sbranchBank = sbranchBank;
		this.saccount = saccount;
		this.sname = sname;
		this.snameType = snameType;
		this.spartyName = spartyName;
		this.benefBank = benefBank;
		this.rbranchBank = rbranchBank;
		this.raccount = raccount;
		this.rname = rname;
		this.rnameType = rnameType;
		this.rpartyName = rpartyName;
		this.amount = amount;
		this.fcatype = fcatype;
		this.fcaamount = fcaamount;
		this.memo = memo;
		this.caname = caname;
		this.userCn = userCn;
		this.csn = csn;
		this.status = status;
		this.optTime = optTime;
		this.appvUser = appvUser;
		this.appvTime = appvTime;
		this.reserved = reserved;
	}
	
	@Id
	@Column(name = "UnitId", unique = true, nullable = false, length = 14)
	public String getUnitId() {
		return unitId;
	}
	
	/**
	 * Setters store values as given, with no length or null check; the column lengths declared on
	 * the getters are not checked here.
	 */
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	
	@Column(name = "EdiId", length = 35)
	public String getEdiId() {
		return ediId;
	}
	
	public void setEdiId(String ediId) {
		this.ediId = ediId;
	}
	
	@Column(name = "EdiQual", length = 4)
	public String getEdiQual() {
		return ediQual;
	}
	
	public void setEdiQual(String ediQual) {
		this.ediQual = ediQual;
	}
	
	@Column(name = "Stan", length = 7)
	public String getStan() {
		return stan;
	}
	
	public void setStan(String stan) {
		this.stan = stan;
	}
	
	/**
	 * Stored as text of up to eight characters; this class does no parsing or validation of it.
	 */
	@Column(name = "PayDate", length = 8)
	public String getPayDate() {
		return payDate;
	}
	
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	
	@Column(name = "OrderBank", length = 3)
	public String getOrderBank() {
		return orderBank;
	}
	
	public void setOrderBank(String orderBank) {
		this.orderBank = orderBank;
	}
	
	@Column(name = "SBranchBank", length = 4)
	public String getSbranchBank() {
		return sbranchBank;
	}
	
	public void setSbranchBank(String sbranchBank) {
		this.sbranchBank = sbranchBank;
	}
	
	@Column(name = "Saccount", length = 17)
	public String getSaccount() {
		return saccount;
	}
	
	public void setSaccount(String saccount) {
		this.saccount = saccount;
	}
	
	@Column(name = "Sname", length = 17)
	public String getSname() {
		return sname;
	}
	
	public void setSname(String sname) {
		this.sname = sname;
	}
	
	@Column(name = "SnameType", length = 3)
	public String getSnameType() {
		return snameType;
	}
	
	public void setSnameType(String snameType) {
		this.snameType = snameType;
	}
	
	@Column(name = "SpartyName", length = 70)
	public String getSpartyName() {
		return spartyName;
	}
	
	public void setSpartyName(String spartyName) {
		this.spartyName = spartyName;
	}
	
	@Column(name = "BenefBank", length = 3)
	public String getBenefBank() {
		return benefBank;
	}
	
	public void setBenefBank(String benefBank) {
		this.benefBank = benefBank;
	}
	
	@Column(name = "RBranchBank", length = 4)
	public String getRbranchBank() {
		return rbranchBank;
	}
	
	public void setRbranchBank(String rbranchBank) {
		this.rbranchBank = rbranchBank;
	}
	
	@Column(name = "Raccount", length = 17)
	public String getRaccount() {
		return raccount;
	}
	
	public void setRaccount(String raccount) {
		this.raccount = raccount;
	}
	
	@Column(name = "Rname", length = 17)
	public String getRname() {
		return rname;
	}
	
	public void setRname(String rname) {
		this.rname = rname;
	}
	
	@Column(name = "RnameType", length = 3)
	public String getRnameType() {
		return rnameType;
	}
	
	public void setRnameType(String rnameType) {
		this.rnameType = rnameType;
	}
	
	@Column(name = "RpartyName", length = 70)
	public String getRpartyName() {
		return rpartyName;
	}
	
	public void setRpartyName(String rpartyName) {
		this.rpartyName = rpartyName;
	}
	
	/**
	 * Precision 13 is declared without a scale, so the mapping says nothing about decimal places;
	 * the BigDecimal is passed through as set, with whatever scale it carries.
	 */
	@Column(name = "Amount", precision = 13)
	public BigDecimal getAmount() {
		return amount;
	}
	
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	
	@Column(name = "FCAtype", length = 3)
	public String getFcatype() {
		return fcatype;
	}
	
	public void setFcatype(String fcatype) {
		this.fcatype = fcatype;
	}
	
	/**
	 * Precision 5 bounds this value far tighter than Amount; as with Amount, no scale is declared
	 * and nothing here checks the size.
	 */
	@Column(name = "FCAamount", precision = 5)
	public BigDecimal getFcaamount() {
		return fcaamount;
	}
	
	public void setFcaamount(BigDecimal fcaamount) {
		this.fcaamount = fcaamount;
	}
	
	@Column(name = "MEMO", length = 70)
	public String getMemo() {
		return memo;
	}
	
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	@Column(name = "CAName", length = 70)
	public String getCaname() {
		return caname;
	}
	
	public void setCaname(String caname) {
		this.caname = caname;
	}
	
	@Column(name = "UserCN", length = 35)
	public String getUserCn() {
		return userCn;
	}
	
	public void setUserCn(String userCn) {
		this.userCn = userCn;
	}
	
	@Column(name = "CSN", length = 8)
	public String getCsn() {
		return csn;
	}
	
	public void setCsn(String csn) {
		this.csn = csn;
	}
	
	/**
	 * One character wide, which fits the single-character PROC_STATUS codes declared in BeanInf;
	 * nothing in this class restricts the field to those values.
	 */
	@Column(name = "Status", length = 1)
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * OptTime and AppvTime below are both 14-character strings, kept as text and not converted to
	 * date types by the mapping.
	 */
	@Column(name = "OptTime", length = 14)
	public String getOptTime() {
		return optTime;
	}
	
	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}
	
	
	@Column(name = "AppvUser", length = 35)
	public String getAppvUser() {
		return appvUser;
	}
	
	public void setAppvUser(String appvUser) {
		this.appvUser = appvUser;
	}
	
	@Column(name = "AppvTime", length = 14)
	public String getAppvTime() {
		return appvTime;
	}
	
	public void setAppvTime(String appvTime) {
		this.appvTime = appvTime;
	}
	
	/**
	 * Reserved is the widest column here at 256 characters and, like the others, is nullable.
	 */
	@Column(name = "Reserved", length = 256)
	public String getReserved() {
		return reserved;
	}
	
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
}
