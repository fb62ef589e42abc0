/*
 * Plain data holder for one detail record in which every field, dates, codes and file content
 * included, is a String. Each field has a getter and setter that store and return the value
 * unchanged, with no parsing, trimming or validation, so a value like agodate keeps whatever
 * format the caller gave. All fields start null and stay null until set, and no setter touches any
 * other field.
 */
package com.syrorex.FEDI.beans;

public class Txndetail {
	/**
	 * detailUnitId, oriDetailUnitId, masterUnitId and inchgUnitId are independent strings; nothing
	 * here links one record to another through them or checks that they are present.
	 */
	private String detailUnitId;
	/**
	 * Date-like fields such as this one, arriDate, bgmdate, cleardate, paydate, tranDate and
	 * processDateTime are Strings, so sorting them follows text order. compareTo gives
	 * chronological order only when every value shares one zero-padded layout, such as four-digit
	 * year, two-digit month, two-digit day; mixed or unpadded layouts can sort out of order.
	 */
	private String agodate;
	private String agono;
	private String arriDate;
	private String bgmdate;
	private String bgmno;
	private String caName;
	private String cleardate;
	private String csn;
	private String dataKind;
	/**
	 * The whole file text is held in memory as one String next to fileName; returning the same
	 * reference is harmless because Strings are immutable.
	 */
	private String fileContent;
	private String fileName;
	/**
	 * fromOtherBank is a String rather than a boolean, so callers decide which text means yes;
	 * nothing here normalises it.
	 */
	private String fromOtherBank;
	private String functype;
	private String grpPos;
	private String ictlno;
	private String inchgUnitId;
	private String masterUnitId;
	/**
	 * merrcode and merrmsg are separate, as is resultCode; setting one neither sets nor clears the
	 * others.
	 */
	private String merrcode;
	private String merrmsg;
	private String msgPos;
	private String msgRefNo;
	private String orderbank;
	private String oriDetailUnitId;
	private String paydate;
	private String pcode;
	private String processDateTime;
	/**
	 * procStatus is free text here; no constants or allowed values are defined in this class.
	 */
	private String procStatus;
	private String resultCode;
	private String rnameFlag;
	private String sendId;
	private String sendQual;
	private String stan;
	private String tranDate;
	private String transferKind;
	/**
	 * The accessors are getUserCn and setUserCn, so JavaBeans introspection exposes this as
	 * property userCn, while anything reading fields directly sees user_Cn.
	 */
	private String user_Cn;
	private String vabId;

	public String getDetailUnitId() {
		return detailUnitId;
	}
	public void setDetailUnitId(String detailUnitId) {
		this.detailUnitId = detailUnitId;
	}
	public String getAgodate() {
		return agodate;
	}
	public void setAgodate(String agodate) {
		this.agodate = agodate;
	}
	public String getAgono() {
		return agono;
	}
	public void setAgono(String agono) {
		this.agono = agono;
	}
	public String getArriDate() {
		return arriDate;
	}
	public void setArriDate(String arriDate) {
		this.arriDate = arriDate;
	}
	public String getBgmdate() {
		return bgmdate;
	}
	public void setBgmdate(String bgmdate) {
		this.bgmdate = bgmdate;
	}
	public String getBgmno() {
		return bgmno;
	}
	public void setBgmno(String bgmno) {
		this.bgmno = bgmno;
	}
	public String getCaName() {
		return caName;
	}
	public void setCaName(String caName) {
		this.caName = caName;
	}
	public String getCleardate() {
		return cleardate;
	}
	public void setCleardate(String cleardate) {
		this.cleardate = cleardate;
	}
	public String getCsn() {
		return csn;
	}
	public void setCsn(String csn) {
		this.csn = csn;
	}
	public String getDataKind() {
		return dataKind;
	}
	public void setDataKind(String dataKind) {
		this.dataKind = dataKind;
	}
	public String getFileContent() {
		return fileContent;
	}
	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFromOtherBank() {
		return fromOtherBank;
	}
	public void setFromOtherBank(String fromOtherBank) {
		this.fromOtherBank = fromOtherBank;
	}
	public String getFunctype() {
		return functype;
	}
	public void setFunctype(String functype) {
		this.functype = functype;
	}
	public String getGrpPos() {
		return grpPos;
	}
	public void setGrpPos(String grpPos) {
		this.grpPos = grpPos;
	}
	public String getIctlno() {
		return ictlno;
	}
	public void setIctlno(String ictlno) {
		this.ictlno = ictlno;
	}
	public String getInchgUnitId() {
		return inchgUnitId;
	}
	public void setInchgUnitId(String inchgUnitId) {
		this.inchgUnitId = inchgUnitId;
	}
	public String getMasterUnitId() {
		return masterUnitId;
	}
	public void setMasterUnitId(String masterUnitId) {
		this.masterUnitId = masterUnitId;
	}
	public String getMerrcode() {
		return merrcode;
	}
	public void setMerrcode(String merrcode) {
		this.merrcode = merrcode;
	}
	public String getMerrmsg() {
		return merrmsg;
	}
	public void setMerrmsg(String merrmsg) {
		this.merrmsg = merrmsg;
	}
	public String getMsgPos() {
		return msgPos;
	}
	public void setMsgPos(String msgPos) {
		this.msgPos = msgPos;
	}
	public String getMsgRefNo() {
		return msgRefNo;
	}
	public void setMsgRefNo(String msgRefNo) {
		this.msgRefNo = msgRefNo;
	}
	public String getOrderbank() {
		return orderbank;
	}
	public void setOrderbank(String orderbank) {
		this.orderbank = orderbank;
	}
	public String getOriDetailUnitId() {
		return oriDetailUnitId;
	}
	public void setOriDetailUnitId(String oriDetailUnitId) {
		this.oriDetailUnitId = oriDetailUnitId;
	}
	public String getPaydate() {
		return paydate;
	}
	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}
	public String getPcode() {
		return pcode;
	}
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
	public String getProcessDateTime() {
		return processDateTime;
	}
	public void setProcessDateTime(String processDateTime) {
		this.processDateTime = processDateTime;
	}
	public String getProcStatus() {
		return procStatus;
	}
	public void setProcStatus(String procStatus) {
		this.procStatus = procStatus;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getRnameFlag() {
		return rnameFlag;
	}
	public void setRnameFlag(String rnameFlag) {
		this.rnameFlag = rnameFlag;
	}
	public String getSendId() {
		return sendId;
	}
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}
	public String getSendQual() {
		return sendQual;
	}
	public void setSendQual(String sendQual) {
		this.sendQual = sendQual;
	}
	public String getStan() {
		return stan;
	}
	public void setStan(String stan) {
		this.stan = stan;
	}
	public String getTranDate() {
		return tranDate;
	}
	public void setTranDate(String tranDate) {
		this.tranDate = tranDate;
	}
	public String getTransferKind() {
		return transferKind;
	}
	public void setTransferKind(String transferKind) {
		this.transferKind = transferKind;
	}
	public String getUserCn() {
		return user_Cn;
	}
	/**
	 * The parameter name lacks the underscore, so the assignment needs no this to reach user_Cn.
	 */
	public void setUserCn(String userCn) {
		user_Cn = userCn;
	}
	public String getVabId() {
		return vabId;
	}
	public void setVabId(String vabId) {
		this.vabId = vabId;
	}



}
