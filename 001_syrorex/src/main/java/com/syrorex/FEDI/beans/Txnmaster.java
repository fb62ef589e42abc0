package com.syrorex.FEDI.beans;

import java.math.BigDecimal;

/**
 * Plain data holder for one transaction row. Every field is set and read through its own accessor,
 * with no validation, no derived values and no cross-field checks. A fresh instance has null in
 * every String and BigDecimal field and zero in every int and long field, so callers must tell
 * "not set" apart from zero themselves for the numeric primitives.
 */
public class Txnmaster {
    /**
     * Accepts null like every other reference field.
     */
    private String masterUnitId;
    /**
     * Flags and codes such as advanceflag, cancelflag and rmtflag are free Strings, and no set of
     * allowed values is enforced here.
     */
    private String advanceflag;
    private String aekno;
    /**
     * Money fields use BigDecimal, so no binary rounding creeps in. Compare them with compareTo,
     * because equals also compares scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal amount;
    private String benefbank;
    private String bus;
    private String cancelflag;
    private String cancelrcode;
    private BigDecimal clearamount;
    /**
     * Dates and timestamps are kept as plain Strings and are never parsed or checked here.
     * Ordering or arithmetic on them depends on whatever format the caller stores.
     */
    private String cleardate;
    /**
     * The three counters are independent ints. Nothing here keeps cntTotal equal to cntSuccess
     * plus cntFailure, so code that needs that relation must maintain it itself.
     */
    private int cntFailure;
    private int cntSuccess;
    private int cntTotal;
    private String derrcode;
    private String derrmsg;
    private String downloadtimeout;
    private BigDecimal fcaamount;
    /**
     * Held as int rather than String, so any leading zeros in a source value are lost once stored
     * here.
     */
    private int fcabank;
    private int fcafisc;
    private String fcatype;
    private String mailaddress;
    private String memo;
    /**
     * The Cns variants are separate fields. Setting memo, rname or sname never updates memoCns,
     * rnameCns or snameCns, nor the reverse.
     */
    private String memoCns;
    private String merrcode;
    /**
     * A long, unlike the other identifiers, which are Strings. It reads as 0 until set.
     */
    private long msgdataOid;
    private String nettype;
    private String node;
    private String notetype;
    private BigDecimal ofcaamount;
    private String orderbank;
    private String paydate;
    private String paymode;
    private String pcode;
    private String pending;
    private String raccount;
    private String rbranchbank;
    private String rid;
    private String ridtype;
    private String rmtflag;
    private String rname;
    private String rnameCns;
    private String saccount;
    private String sbranchbank;
    private String sid;
    private String sidtype;
    private String sname;
    private String snameCns;
    private String stan;
    /**
     * Stored as an int, and the bean does not restrict it to any range.
     */
    private int stanstate;
    private String startdatetime;
    private String statedatetime;
    private String trandate;
    private String vabId;
    /**
     * An int, unlike the BigDecimal money fields, so it cannot hold a fractional part.
     */
    private int vanfee;

	public String getMasterUnitId() {
		return masterUnitId;
	}
	public void setMasterUnitId(String masterUnitId) {
		this.masterUnitId = masterUnitId;
	}
	/**
	 * @return Returns the advanceflag.
	 */
	public String getAdvanceflag() {
		return advanceflag;
	}
	/**
	 * @param advanceflag The advanceflag to set.
	 */
	public void setAdvanceflag(String advanceflag) {
		this.advanceflag = advanceflag;
	}
	/**
	 * @return Returns the aekno.
	 */
	public String getAekno() {
		return aekno;
	}
	/**
	 * @param aekno The aekno to set.
	 */
	public void setAekno(String aekno) {
		this.aekno = aekno;
	}
	/**
	 * @return Returns the amount.
	 */
	public BigDecimal getAmount() {
		return amount;
	}
	/**
	 * @param amount The amount to set.
	 */
	public void setAmount(BigDecimal amount) {
		// Stores the reference as given, and null is accepted. BigDecimal is immutable, so sharing
		// it with the caller cannot change the stored value.
		this.amount = amount;
	}
	/**
	 * @return Returns the benefbank.
	 */
	public String getBenefbank() {
		return benefbank;
	}
	/**
	 * @param benefbank The benefbank to set.
	 */
	public void setBenefbank(String benefbank) {
		this.benefbank = benefbank;
	}
	/**
	 * @return Returns the bus.
	 */
	public String getBus() {
		return bus;
	}
	/**
	 * @param bus The bus to set.
	 */
	public void setBus(String bus) {
		this.bus = bus;
	}
	/**
	 * @return Returns the cancelflag.
	 */
	public String getCancelflag() {
		return cancelflag;
	}
	/**
	 * @param cancelflag The cancelflag to set.
	 */
	public void setCancelflag(String cancelflag) {
		this.cancelflag = cancelflag;
	}
	/**
	 * @return Returns the cancelrcode.
	 */
	public String getCancelrcode() {
		return cancelrcode;
	}
	/**
	 * @param cancelrcode The cancelrcode to set.
	 */
	public void setCancelrcode(String cancelrcode) {
		this.cancelrcode = cancelrcode;
	}
	/**
	 * @return Returns the clearamount.
	 */
	public BigDecimal getClearamount() {
		return clearamount;
	}
	/**
	 * @param clearamount The clearamount to set.
	 */
	public void setClearamount(BigDecimal clearamount) {
		this.clearamount = clearamount;
	}
	/**
	 * @return Returns the cleardate.
	 */
	public String getCleardate() {
		return cleardate;
	}
	/**
	 * @param cleardate The cleardate to set.
	 */
	public void setCleardate(String cleardate) {
		this.cleardate = cleardate;
	}
	/**
	 * @return Returns the cntFailure.
	 */
	public int getCntFailure() {
		return cntFailure;
	}
	/**
	 * @param cntFailure The cntFailure to set.
	 */
	public void setCntFailure(int cntFailure) {
		this.cntFailure = cntFailure;
	}
	/**
	 * @return Returns the cntSuccess.
	 */
	public int getCntSuccess() {
		return cntSuccess;
	}
	/**
	 * @param cntSuccess The cntSuccess to set.
	 */
	public void setCntSuccess(int cntSuccess) {
		this.cntSuccess = cntSuccess;
	}
	/**
	 * @return Returns the cntTotal.
	 */
	public int getCntTotal() {
		return cntTotal;
	}
	/**
	 * @param cntTotal The cntTotal to set.
	 */
	public void setCntTotal(int cntTotal) {
		this.cntTotal = cntTotal;
	}
	/**
	 * @return Returns the derrcode.
	 */
	public String getDerrcode() {
		return derrcode;
	}
	/**
	 * @param derrcode The derrcode to set.
	 */
	public void setDerrcode(String derrcode) {
		this.derrcode = derrcode;
	}
	/**
	 * @return Returns the derrmsg.
	 */
	public String getDerrmsg() {
		return derrmsg;
	}
	/**
	 * @param derrmsg The derrmsg to set.
	 */
	public void setDerrmsg(String derrmsg) {
		this.derrmsg = derrmsg;
	}
	/**
	 * @return Returns the downloadtimeout.
	 */
	public String getDownloadtimeout() {
		return downloadtimeout;
	}
	/**
	 * @param downloadtimeout The downloadtimeout to set.
	 */
	public void setDownloadtimeout(String downloadtimeout) {
		this.downloadtimeout = downloadtimeout;
	}
	/**
	 * @return Returns the fcaamount.
	 */
	public BigDecimal getFcaamount() {
		return fcaamount;
	}
	/**
	 * @param fcaamount The fcaamount to set.
	 */
	public void setFcaamount(BigDecimal fcaamount) {
		this.fcaamount = fcaamount;
	}
	/**
	 * @return Returns the fcabank.
	 */
	public int getFcabank() {
		return fcabank;
	}
	/**
	 * @param fcabank The fcabank to set.
	 */
	public void setFcabank(int fcabank) {
		this.fcabank = fcabank;
	}
	/**
	 * @return Returns the fcafisc.
	 */
	public int getFcafisc() {
		return fcafisc;
	}
	/**
	 * @param fcafisc The fcafisc to set.
	 */
	public void setFcafisc(int fcafisc) {
		this.fcafisc = fcafisc;
	}
	/**
	 * @return Returns the fcatype.
	 */
	public String getFcatype() {
		return fcatype;
	}
	/**
	 * @param fcatype The fcatype to set.
	 */
	public void setFcatype(String fcatype) {
		this.fcatype = fcatype;
	}
	/**
	 * @return Returns the mailaddress.
	 */
	public String getMailaddress() {
		return mailaddress;
	}
	/**
	 * @param mailaddress The mailaddress to set.
	 */
	public void setMailaddress(String mailaddress) {
		this.mailaddress = mailaddress;
	}
	/**
	 * @return Returns the memo.
	 */
	public String getMemo() {
		return memo;
	}
	/**
	 * @param memo The memo to set.
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * @return Returns the memoCns.
	 */
	public String getMemoCns() {
		return memoCns;
	}
	/**
	 * @param memoCns The memoCns to set.
	 */
	public void setMemoCns(String memoCns) {
		this.memoCns = memoCns;
	}
	/**
	 * @return Returns the merrcode.
	 */
	public String getMerrcode() {
		return merrcode;
	}
	/**
	 * @param merrcode The merrcode to set.
	 */
	public void setMerrcode(String merrcode) {
		this.merrcode = merrcode;
	}
	/**
	 * @return Returns the msgdataOid.
	 */
	public long getMsgdataOid() {
		return msgdataOid;
	}
	/**
	 * @param msgdataOid The msgdataOid to set.
	 */
	public void setMsgdataOid(long msgdataOid) {
		this.msgdataOid = msgdataOid;
	}
	/**
	 * @return Returns the nettype.
	 */
	public String getNettype() {
		return nettype;
	}
	/**
	 * @param nettype The nettype to set.
	 */
	public void setNettype(String nettype) {
		this.nettype = nettype;
	}
	/**
	 * @return Returns the node.
	 */
	public String getNode() {
		return node;
	}
	/**
	 * @param node The node to set.
	 */
	public void setNode(String node) {
		this.node = node;
	}
	/**
	 * @return Returns the notetype.
	 */
	public String getNotetype() {
		return notetype;
	}
	/**
	 * @param notetype The notetype to set.
	 */
	public void setNotetype(String notetype) {
		this.notetype = notetype;
	}
	/**
	 * @return Returns the ofcaamount.
	 */
	public BigDecimal getOfcaamount() {
		return ofcaamount;
	}
	/**
	 * @param ofcaamount The ofcaamount to set.
	 */
	public void setOfcaamount(BigDecimal ofcaamount) {
		this.ofcaamount = ofcaamount;
	}
	/**
	 * @return Returns the orderbank.
	 */
	public String getOrderbank() {
		return orderbank;
	}
	/**
	 * @param orderbank The orderbank to set.
	 */
	public void setOrderbank(String orderbank) {
		this.orderbank = orderbank;
	}
	/**
	 * @return Returns the paydate.
	 */
	public String getPaydate() {
		return paydate;
	}
	/**
	 * @param paydate The paydate to set.
	 */
	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}
	/**
	 * @return Returns the paymode.
	 */
	public String getPaymode() {
		return paymode;
	}
	/**
	 * @param paymode The paymode to set.
	 */
	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}
	/**
	 * @return Returns the pcode.
	 */
	public String getPcode() {
		return pcode;
	}
	/**
	 * @param pcode The pcode to set.
	 */
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
	/**
	 * @return Returns the pending.
	 */
	public String getPending() {
		return pending;
	}
	/**
	 * @param pending The pending to set.
	 */
	public void setPending(String pending) {
		this.pending = pending;
	}
	/**
	 * @return Returns the raccount.
	 */
	public String getRaccount() {
		return raccount;
	}
	/**
	 * @param raccount The raccount to set.
	 */
	public void setRaccount(String raccount) {
		this.raccount = raccount;
	}
	/**
	 * @return Returns the rbranchbank.
	 */
	public String getRbranchbank() {
		return rbranchbank;
	}
	/**
	 * @param rbranchbank The rbranchbank to set.
	 */
	public void setRbranchbank(String rbranchbank) {
		this.rbranchbank = rbranchbank;
	}
	/**
	 * @return Returns the rid.
	 */
	public String getRid() {
		return rid;
	}
	/**
	 * @param rid The rid to set.
	 */
	public void setRid(String rid) {
		this.rid = rid;
	}
	/**
	 * @return Returns the ridtype.
	 */
	public String getRidtype() {
		return ridtype;
	}
	/**
	 * @param ridtype The ridtype to set.
	 */
	public void setRidtype(String ridtype) {
		this.ridtype = ridtype;
	}
	/**
	 * @return Returns the rmtflag.
	 */
	public String getRmtflag() {
		return rmtflag;
	}
	/**
	 * @param rmtflag The rmtflag to set.
	 */
	public void setRmtflag(String rmtflag) {
		this.rmtflag = rmtflag;
	}
	/**
	 * @return Returns the rname.
	 */
	public String getRname() {
		return rname;
	}
	/**
	 * @param rname The rname to set.
	 */
	public void setRname(String rname) {
		this.rname = rname;
	}
	/**
	 * @return Returns the rnameCns.
	 */
	public String getRnameCns() {
		return rnameCns;
	}
	/**
	 * @param rnameCns The rnameCns to set.
	 */
	public void setRnameCns(String rnameCns) {
		this.rnameCns = rnameCns;
	}
	/**
	 * @return Returns the saccount.
	 */
	public String getSaccount() {
		return saccount;
	}
	/**
	 * @param saccount The saccount to set.
	 */
	public void setSaccount(String saccount) {
		this.saccount = saccount;
	}
	/**
	 * @return Returns the sbranchbank.
	 */
	public String getSbranchbank() {
		return sbranchbank;
	}
	/**
	 * @param sbranchbank The sbranchbank to set.
	 */
	public void setSbranchbank(String sbranchbank) {
		this.sbranchbank = sbranchbank;
	}
	/**
	 * @return Returns the sid.
	 */
	public String getSid() {
		return sid;
	}
	/**
	 * @param sid The sid to set.
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}
	/**
	 * @return Returns the sidtype.
	 */
	public String getSidtype() {
		return sidtype;
	}
	/**
	 * @param sidtype The sidtype to set.
	 */
	public void setSidtype(String sidtype) {
		this.sidtype = sidtype;
	}
	/**
	 * @return Returns the sname.
	 */
	public String getSname() {
		return sname;
	}
	/**
	 * @param sname The sname to set.
	 */
	public void setSname(String sname) {
		this.sname = sname;
	}
	/**
	 * @return Returns the snameCns.
	 */
	public String getSnameCns() {
		return snameCns;
	}
	/**
	 * @param snameCns The snameCns to set.
	 */
	public void setSnameCns(String snameCns) {
		this.snameCns = snameCns;
	}
	/**
	 * @return Returns the stan.
	 */
	public String getStan() {
		return stan;
	}
	/**
	 * @param stan The stan to set.
	 */
	public void setStan(String stan) {
		this.stan = stan;
	}
	/**
	 * @return Returns the stanstate.
	 */
	public int getStanstate() {
		return stanstate;
	}
	/**
	 * @param stanstate The stanstate to set.
	 */
	public void setStanstate(int stanstate) {
		this.stanstate = stanstate;
	}
	/**
	 * @return Returns the startdatetime.
	 */
	public String getStartdatetime() {
		return startdatetime;
	}
	/**
	 * @param startdatetime The startdatetime to set.
	 */
	public void setStartdatetime(String startdatetime) {
		this.startdatetime = startdatetime;
	}
	/**
	 * @return Returns the statedatetime.
	 */
	public String getStatedatetime() {
		return statedatetime;
	}
	/**
	 * @param statedatetime The statedatetime to set.
	 */
	public void setStatedatetime(String statedatetime) {
		this.statedatetime = statedatetime;
	}
	/**
	 * @return Returns the trandate.
	 */
	public String getTrandate() {
		return trandate;
	}
	/**
	 * @param trandate The trandate to set.
	 */
	public void setTrandate(String trandate) {
		this.trandate = trandate;
	}
	/**
	 * @return Returns the vabId.
	 */
	public String getVabId() {
		return vabId;
	}
	/**
	 * @param vabId The vabId to set.
	 */
	public void setVabId(String vabId) {
		this.vabId = vabId;
	}
	/**
	 * @return Returns the vanfee.
	 */
	public int getVanfee() {
		return vanfee;
	}
	/**
	 * @param vanfee The vanfee to set.
	 */
	public void setVanfee(int vanfee) {
		this.vanfee = vanfee;
	}
}
