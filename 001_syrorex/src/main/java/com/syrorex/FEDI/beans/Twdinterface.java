/*
 * Mutable bean holding one transfer record: payer and payee details, amounts and fees, two sets of
 * error codes, retry counters, timestamps and a numeric status. It has no logic. Each private
 * field has a getter and setter that store and return the value unchanged, with no range, null or
 * cross-field checks, so callers own every rule. The public constants supply values for sysstatus,
 * plus string codes that no member of the class reads. With no constructor, primitive fields start
 * at 0 and object fields at null.
 */
package com.syrorex.FEDI.beans;

import java.sql.Date;
import java.sql.Timestamp;

public class Twdinterface {
	private static final long serialVersionUID = 1L;

	/**
	 * Statuses come in triples, with the last digit 1, 2 or 3 matching the IN_PROCESS, SUCCESS and
	 * FAIL names. They are boxed Short while sysstatus is a primitive short, so
	 * setSysstatus(SYSSTATUS_DEUCTION_SUCCESS) auto-unboxes to 102. Likewise getSysstatus() ==
	 * SYSSTATUS_DEUCTION_SUCCESS compares numbers (102 == 102), not references.
	 */
	public static final Short SYSSTATUS_DEUCTION_IN_PROCESS 			= (short)101;
	public static final Short SYSSTATUS_DEUCTION_SUCCESS 				= (short)102;
	public static final Short SYSSTATUS_DEUCTION_FAIL 						= (short)103;

	/**
	 * Same pattern at 141 to 143: a value of 142 read back from getSysstatus() matches
	 * SYSSTATUS_RECEIPT_SUCCESS.
	 */
	public static final Short SYSSTATUS_RECEIPT_IN_PROCESS 			= (short)141;
	public static final Short SYSSTATUS_RECEIPT_SUCCESS 					= (short)142;
	public static final Short SYSSTATUS_RECEIPT_FAIL 							= (short)143;

	/**
	 * The third triple, 191 to 193, leaves gaps between groups, so a plain range test such as 141
	 * <= s && s <= 143 picks out exactly one group.
	 */
	public static final Short SYSSTATUS_REFUND_IN_PROCESS 				= (short)191;
	public static final Short SYSSTATUS_REFUND_SUCCESS 						= (short)192;
	public static final Short SYSSTATUS_REFUND_FAIL 							= (short)193;

	/**
	 * Unlike the statuses these are Strings, so compare them with equals; == on two Strings
	 * compares references and can be false for equal text read from elsewhere.
	 */
	public static final String PAY_FROM_SELF_TO_SELF 						= "167";
	public static final String PAY_FROM_SELF_TO_OTHER 						= "168";
	public static final String PAY_FROM_OTHER_TO_SELF 						= "163";
	public static final String REFUND_FROM_OTHER_TO_SELF 					= "164";

	/**
	 * Nothing in this class assigns this to errorcode or errorcode2, so both stay null unless a
	 * caller sets them.
	 */
	public static final String NON_ERRORCODE											= "P001";


	private long twdkey;
	private String channel;
	private short chargeamttype;
	private Timestamp cibupdatetime;
	private Date cleardate;
	/**
	 * Its setter's parameter differs only in case, so the unqualified assignment still targets
	 * this field. JavaBeans introspection names the property derr_Code from the accessor names.
	 */
	private String derr_Code;
	/** 扣款金额 **/
	private long dischargeamt;
	private String errorcode;
	private String errorcode2;
	private String errordesc2;
	private String errorsystemid;
	private String errorsystemid2;
	/**
	 * This fee and rfeeamt are int while the transaction amounts are long, so copying a long into
	 * them needs a cast that wraps any value above 2147483647.
	 */
	private int feeamt1;
	private String feepayer;
	private String fepno;
	private Timestamp hostupdatetime;
	private String kpibrno;
	private String lastpmtid;
	private String payeeaccountno;
	private String payeebankid;
	private String payeebranchid;
	private String payeememo;
	private String payeename;
	private String payeeuid;
	private String payeraccountno;
	private String payerbranchid;
	private String payername;
	private String payerremarktype;
	private String payeruid;
	/**
	 * Retry counters and flags are short; incrementing retryno past 32767 wraps to -32768 with no
	 * error.
	 */
	private short retriedflag;
	private short retryno;
	private int rfeeamt;
	/**
	 * Starts at 0, which matches none of the SYSSTATUS constants, so an unset record is
	 * distinguishable from every listed state.
	 */
	private short sysstatus;
	/** 主機交易編號 **/
	private String t24tranno;
	/**
	 * trandate is a String while txdate and cleardate are java.sql.Date; nothing converts them or
	 * keeps them in step.
	 */
	private String trandate;
	/** 交易類型 **/
	private String trantype;
	private long twdetailkey;
	private short twdtxcmzflag;

	/**
	 * txamt, txamt_Bank and txamt_Fee are set independently; no code here derives one from the
	 * others or checks that they add up.
	 */
	private long txamt;
	private long txamt_Bank;
	private long txamt_Fee;
	private Date txdate;
	private short txnretryflag;
	private String passuserip;
	public long getTwdkey() {
		return twdkey;
	}
	public void setTwdkey(long twdkey) {
		this.twdkey = twdkey;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public short getChargeamttype() {
		return chargeamttype;
	}
	public void setChargeamttype(short chargeamttype) {
		this.chargeamttype = chargeamttype;
	}
	public Timestamp getCibupdatetime() {
		return cibupdatetime;
	}
	/**
	 * Stores the caller's Timestamp reference without copying. Timestamp is mutable, so later
	 * changes to that object show through this bean.
	 */
	public void setCibupdatetime(Timestamp cibupdatetime) {
		this.cibupdatetime = cibupdatetime;
	}
	public Date getCleardate() {
		return cleardate;
	}
	public void setCleardate(Date cleardate) {
		this.cleardate = cleardate;
	}
	public String getDerr_Code() {
		return derr_Code;
	}
	public void setDerr_Code(String derr_code) {
		derr_Code = derr_code;
	}
	public long getDischargeamt() {
		return dischargeamt;
	}
	public void setDischargeamt(long dischargeamt) {
		this.dischargeamt = dischargeamt;
	}
	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public String getErrorcode2() {
		return errorcode2;
	}
	public void setErrorcode2(String errorcode2) {
		this.errorcode2 = errorcode2;
	}
	public String getErrordesc2() {
		return errordesc2;
	}
	public void setErrordesc2(String errordesc2) {
		this.errordesc2 = errordesc2;
	}
	public String getErrorsystemid() {
		return errorsystemid;
	}
	public void setErrorsystemid(String errorsystemid) {
		this.errorsystemid = errorsystemid;
	}
	public String getErrorsystemid2() {
		return errorsystemid2;
	}
	public void setErrorsystemid2(String errorsystemid2) {
		this.errorsystemid2 = errorsystemid2;
	}
	public int getFeeamt1() {
		return feeamt1;
	}
	public void setFeeamt1(int feeamt1) {
		this.feeamt1 = feeamt1;
	}
	public String getFeepayer() {
		return feepayer;
	}
	public void setFeepayer(String feepayer) {
		this.feepayer = feepayer;
	}
	public String getFepno() {
		return fepno;
	}
	public void setFepno(String fepno) {
		this.fepno = fepno;
	}
	public Timestamp getHostupdatetime() {
		return hostupdatetime;
	}
	public void setHostupdatetime(Timestamp hostupdatetime) {
		this.hostupdatetime = hostupdatetime;
	}
	public String getKpibrno() {
		return kpibrno;
	}
	public void setKpibrno(String kpibrno) {
		this.kpibrno = kpibrno;
	}
	public String getLastpmtid() {
		return lastpmtid;
	}
	public void setLastpmtid(String lastpmtid) {
		this.lastpmtid = lastpmtid;
	}
	public String getPayeeaccountno() {
		return payeeaccountno;
	}
	public void setPayeeaccountno(String payeeaccountno) {
		this.payeeaccountno = payeeaccountno;
	}
	public String getPayeebankid() {
		return payeebankid;
	}
	public void setPayeebankid(String payeebankid) {
		this.payeebankid = payeebankid;
	}
	public String getPayeebranchid() {
		return payeebranchid;
	}
	public void setPayeebranchid(String payeebranchid) {
		this.payeebranchid = payeebranchid;
	}
	public String getPayeememo() {
		return payeememo;
	}
	public void setPayeememo(String payeememo) {
		this.payeememo = payeememo;
	}
	public String getPayeename() {
		return payeename;
	}
	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}
	public String getPayeeuid() {
		return payeeuid;
	}
	public void setPayeeuid(String payeeuid) {
		this.payeeuid = payeeuid;
	}
	public String getPayeraccountno() {
		return payeraccountno;
	}
	public void setPayeraccountno(String payeraccountno) {
		this.payeraccountno = payeraccountno;
	}
	public String getPayerbranchid() {
		return payerbranchid;
	}
	public void setPayerbranchid(String payerbranchid) {
		this.payerbranchid = payerbranchid;
	}
	public String getPayername() {
		return payername;
	}
	public void setPayername(String payername) {
		this.payername = payername;
	}
	public String getPayerremarktype() {
		return payerremarktype;
	}
	public void setPayerremarktype(String payerremarktype) {
		this.payerremarktype = payerremarktype;
	}
	public String getPayeruid() {
		return payeruid;
	}
	public void setPayeruid(String payeruid) {
		this.payeruid = payeruid;
	}
	public short getRetriedflag() {
		return retriedflag;
	}
	public void setRetriedflag(short retriedflag) {
		this.retriedflag = retriedflag;
	}
	public short getRetryno() {
		return retryno;
	}
	public void setRetryno(short retryno) {
		this.retryno = retryno;
	}
	public int getRfeeamt() {
		return rfeeamt;
	}
	public void setRfeeamt(int rfeeamt) {
		this.rfeeamt = rfeeamt;
	}
	public short getSysstatus() {
		return sysstatus;
	}
	public void setSysstatus(short sysstatus) {
		this.sysstatus = sysstatus;
	}
	public String getT24tranno() {
		return t24tranno;
	}
	public void setT24tranno(String t24tranno) {
		this.t24tranno = t24tranno;
	}
	public String getTrandate() {
		return trandate;
	}
	public void setTrandate(String trandate) {
		this.trandate = trandate;
	}
	public String getTrantype() {
		return trantype;
	}
	public void setTrantype(String trantype) {
		this.trantype = trantype;
	}
	public long getTwdetailkey() {
		return twdetailkey;
	}
	public void setTwdetailkey(long twdetailkey) {
		this.twdetailkey = twdetailkey;
	}
	public short getTwdtxcmzflag() {
		return twdtxcmzflag;
	}
	public void setTwdtxcmzflag(short twdtxcmzflag) {
		this.twdtxcmzflag = twdtxcmzflag;
	}
	public long getTxamt() {
		return txamt;
	}
	public void setTxamt(long txamt) {
		this.txamt = txamt;
	}
	public long getTxamt_Bank() {
		return txamt_Bank;
	}
	/**
	 * The parameter lacks the underscore, so no this is needed; the bean property is still
	 * txamt_Bank as taken from the accessor names.
	 */
	public void setTxamt_Bank(long txamtBank) {
		txamt_Bank = txamtBank;
	}
	public long getTxamt_Fee() {
		return txamt_Fee;
	}
	public void setTxamt_Fee(long txamtFee) {
		txamt_Fee = txamtFee;
	}
	public Date getTxdate() {
		return txdate;
	}
	public void setTxdate(Date txdate) {
		this.txdate = txdate;
	}
	public short getTxnretryflag() {
		return txnretryflag;
	}
	public void setTxnretryflag(short txnretryflag) {
		this.txnretryflag = txnretryflag;
	}
	public String getPassuserip() {
		return passuserip;
	}
	public void setPassuserip(String passuserip) {
		this.passuserip = passuserip;
	}


}
