/*
 * Holds one inbound remittance master record as plain fields, each with a getter and setter. No
 * method validates, converts or links values, so whatever a caller stores, including null, is read
 * back unchanged. The record carries the remittance itself (date, amount, banks, parties), reply
 * fields (repcode, repdesc, t24no, ejno) and handling state (takedatetime, takestatus, takecnt,
 * rmstatus). Dates and times are kept as strings with no format enforced here, and unset numeric
 * fields read as 0.
 */
package com.syrorex.FEDI.beans;

/**
 * rmttrans
 * 匯入匯款主檔
 *
 */

public class RMTTrans {
	
	private String txunitid;			//交易單位別
	private String remdate;				//匯款日期
	/**
	 * remamt and actfee are long while takecnt is int. An unset amount reads as 0, so a remittance
	 * never given an amount cannot be told apart from a zero one.
	 */
	private long remamt;					//匯款金額
	private String rembank;				//匯款銀行
	private String remcif;				//匯款人CIF
	private String remnm;				//匯款人名稱
	private String remtxtp;				//匯款交易種類
	private String remtype;				//匯款類別
	private String hctxtp;				//交易類別
	private long actfee;					//實收費用
	private String recbank;			//收款銀行
	private String reccif;				//收款人CIF
	private String recnm;				//收款人名稱
	private String remmark;			//交易分類編號
	private String acbrno;				//銷帳行別
	private String depbrno;			//存入行別
	private String t24no;				//T24交易序號
	private String ejno;					//主機序號
	private String repcode;				//回應碼
	private String repdesc;				//錯誤訊息描述
	/**
	 * overcode and overtext are independent strings; updating one does not clear or change the
	 * other.
	 */
	private String overcode;			//原匯款者回寫狀態夠
	private String overtext;				//原匯款者回寫狀態訊息
	/**
	 * repdatetime, arridatetime and takedatetime are plain strings, so sorting or comparing them
	 * depends on the format callers write.
	 */
	private String repdatetime;		//回傳時間
	private String fepno;					//交易FEP序號
	private String arridatetime;	//接收到匯款通知時間
	private String takedatetime;		//處理時間
	private String takestatus;			//處理狀態
	/**
	 * setTakecnt replaces the count rather than adding to it. To record another attempt, a caller
	 * must read getTakecnt, add one and store the result, so 2 becomes 3.
	 */
	private int takecnt;						//處理次數
	private String fiscrc;				//被退匯原因碼
	private String rmstatus;			//匯入處理狀態
	/**
	 * A free-form string; unlike HostTx, this class defines no constants for its values.
	 */
	private String original;				//資料來源
	
	
	public String getTxunitid() {
		return txunitid;
	}
	public void setTxunitid(String txunitid) {
		this.txunitid = txunitid;
	}
	public String getRemdate() {
		return remdate;
	}
	public void setRemdate(String remdate) {
		this.remdate = remdate;
	}
	public long getRemamt() {
		return remamt;
	}
	public void setRemamt(long remamt) {
		this.remamt = remamt;
	}
	public String getRembank() {
		return rembank;
	}
	public void setRembank(String rembank) {
		this.rembank = rembank;
	}
	public String getRemtxtp() {
		return remtxtp;
	}
	public void setRemtxtp(String remtxtp) {
		this.remtxtp = remtxtp;
	}
	public String getRemtype() {
		return remtype;
	}
	public void setRemtype(String remtype) {
		this.remtype = remtype;
	}
	public String getHctxtp() {
		return hctxtp;
	}
	public void setHctxtp(String hctxtp) {
		this.hctxtp = hctxtp;
	}
	public long getActfee() {
		return actfee;
	}
	public void setActfee(long actfee) {
		this.actfee = actfee;
	}
	public String getRecbank() {
		return recbank;
	}
	public void setRecbank(String recbank) {
		this.recbank = recbank;
	}
	public String getReccif() {
		return reccif;
	}
	public void setReccif(String reccif) {
		this.reccif = reccif;
	}
	public String getRecnm() {
		return recnm;
	}
	public void setRecnm(String recnm) {
		this.recnm = recnm;
	}
	public String getRemcif() {
		return remcif;
	}
	public void setRemcif(String remcif) {
		this.remcif = remcif;
	}
	public String getRemnm() {
		return remnm;
	}
	public void setRemnm(String remnm) {
		this.remnm = remnm;
	}
	public String getAcbrno() {
		return acbrno;
	}
	public void setAcbrno(String acbrno) {
		this.acbrno = acbrno;
	}
	public String getDepbrno() {
		return depbrno;
	}
	public void setDepbrno(String depbrno) {
		this.depbrno = depbrno;
	}
	public String getT24no() {
		return t24no;
	}
	public void setT24no(String t24no) {
		this.t24no = t24no;
	}
	public String getEjno() {
		return ejno;
	}
	public void setEjno(String ejno) {
		this.ejno = ejno;
	}
	public String getRepcode() {
		return repcode;
	}
	public void setRepcode(String repcode) {
		this.repcode = repcode;
	}
	public String getRepdesc() {
		return repdesc;
	}
	public void setRepdesc(String repdesc) {
		this.repdesc = repdesc;
	}
	public String getOvercode() {
		return overcode;
	}
	public void setOvercode(String overcode) {
		this.overcode = overcode;
	}
	public String getOvertext() {
		return overtext;
	}
	public void setOvertext(String overtext) {
		this.overtext = overtext;
	}
	public String getRepdatetime() {
		return repdatetime;
	}
	public void setRepdatetime(String repdatetime) {
		this.repdatetime = repdatetime;
	}
	public String getFepno() {
		return fepno;
	}
	public void setFepno(String fepno) {
		this.fepno = fepno;
	}
	public String getArridatetime() {
		return arridatetime;
	}
	public void setArridatetime(String arridatetime) {
		this.arridatetime = arridatetime;
	}
	public String getTakedatetime() {
		return takedatetime;
	}
	public void setTakedatetime(String takedatetime) {
		this.takedatetime = takedatetime;
	}
	public String getTakestatus() {
		return takestatus;
	}
	public void setTakestatus(String takestatus) {
		this.takestatus = takestatus;
	}
	public int getTakecnt() {
		return takecnt;
	}
	/**
	 * No bounds check, so a negative or reset count is stored as given.
	 */
	public void setTakecnt(int takecnt) {
		this.takecnt = takecnt;
	}
	public String getFiscrc() {
		return fiscrc;
	}
	public void setFiscrc(String fiscrc) {
		this.fiscrc = fiscrc;
	}
	public String getRmstatus() {
		return rmstatus;
	}
	public void setRmstatus(String rmstatus) {
		this.rmstatus = rmstatus;
	}
	
	public String getOriginal() {
		return original;
	}
	public void setOriginal(String original) {
		this.original = original;
	}
	public String getRemmark() {
		return remmark;
	}
	public void setRemmark(String remmark) {
		this.remmark = remmark;
	}
	
}
