/*
 * Plain data holder for one host transaction record. Callers fill it through setters, read it back
 * through getters and can dump it with debug(). Each setter writes only its own field, so nothing
 * here checks values or keeps related fields consistent. Public constants supply string codes
 * whose names match the flag, trantype, rtflag, original and dnldFlag fields, but every String
 * setter accepts any string. Look-alike pairs such as paydate and pay_date, or tablename and
 * table_name, are separate fields that must each be set. Unset String fields stay null and unset
 * numeric fields stay 0.
 */
package com.syrorex.FEDI.beans;

import com.syrorex.FEP.bean.T24QueryResponse;
import com.syrorex.FEP.util.DebugUtil;

public class HostTx {
	private static final long serialVersionUID = -2310244067390332434L;
	/**
	 * Status codes are built with String.valueOf(char), so FLAG_PENDING is "0" and FLAG_FAIL is
	 * "5". A method call is not a constant expression, so these cannot serve as switch case
	 * labels, and comparing them against a stored flag should use equals().
	 */
	public static final String FLAG_PENDING 	=	String.valueOf('0');
	public static final String FLAG_COMPLETED 	=	String.valueOf('1');
	public static final String FLAG_OK 			=	String.valueOf('2');
	public static final String FLAG_TIMEOUT_RECEIPT = String.valueOf('3');
	public static final String FLAG_TIMEOUT_RECEIPT_DB = String.valueOf('4');
	public final static String FLAG_FAIL = String.valueOf('5');
	public final static String FLAG_STATISTICS = String.valueOf('9');
	/**
	 * FLAG_PROCESSING is the only non-digit status code, and the digits skip 6 through 8 between
	 * FLAG_FAIL and FLAG_STATISTICS.
	 */
	public final static String FLAG_PROCESSING = String.valueOf('P');
	
	//Tx Type - 匯出匯款
	public static final String TRANTYPE_WITHDRAW_SELF_DEPOIST_SELF = "167";	//自行轉自行
	public static final String TRANTYPE_WITHDRAW_SELF_DEPOIST_OTHER = "168";//自行轉他行
	
	//Tx Type - 匯入匯款
	public static final String TRANTYPE_INTERBANK_DEPOSIT = "163";			//他行轉自行存款
	public static final String TRANTYPE_REFUND = "164";						//退票(匯入或匯出)
	
	/**
	 * Values overlap across constant groups. RTFLAG_FEDI and FLAG_PENDING are both "0", RTFLAG_RF
	 * and FLAG_COMPLETED are both "1", and ORIGINAL_FEDI equals FLAG_OK ("2"), so a code only has
	 * meaning together with the field it is stored in.
	 */
	public final static String RTFLAG_FEDI = "0";							//FEDI
	public final static String RTFLAG_RF    = "1";							//轉換
	public static final String ORIGINAL_FEDI = "2";							//FEP匯出(存於Hosttx)
	
	/**
	 * Same value "1" as FLAG_COMPLETED and RTFLAG_RF; it is the only constant here whose name
	 * matches dnldFlag.
	 */
	public final static String DOWNLOAD_FLAG_PROCESSING = "1";//處理中
	
	/******************************
	 * Columns store in DB
	 *  在DB的欄位
	 ******************************/
	private String unitid;					//交易單位別
	private String ediidPay;					//繳費編號
	private String paydate;					//發送日期
	private String cleardate;
	private String ediid;					//Eddi ID
	private String stan;					//交易FEP序號
	private String trandate;				//交易完成時間
	private String original;
	private String trantype;
	private String saccount;
	private String sbank;
	private String sbranch;
	private String spartyname;
	private String pidno;
	private String raccount;
	private String rbank;
	private String rbranch;
	private String rpartyname;
	private String ridno;
	private String rtflag;
	/**
	 * Transfer amounts are long while rfeeamt, feeamt1 and feeamt2 are int. Copying a fee into
	 * txamtFee widens without loss, but copying txamtFee into an int fee needs a cast that wraps
	 * any value above 2147483647.
	 */
	private long txamtNofee;			//非手續費金額
	private long txamtFee;				//手續費金額
	private String feetype;					//手續費種類
	private String feepayer;				////手續費負擔者
	private int rfeeamt;					//應收手續費
	private int feeamt1;					//受理行手續費
	private int feeamt2;					//扣帳行手續費
	private String enteraccount;			//扣帳賬戶（與saccount同）
	private String node;					//交易發起節點（與debr  crbr同）
	private String csn;						//報表日期客戶代號
	private String caname;					//被授權附卡人
	private String usercn;					//被授權使用人
	private String remMark;					//交易分類編號	//
	private String acbrno;					//扣帳行別		//
	private String debr;					//扣帳行別（與acbrno同）		//
	private String crbr;					//受理行別	//
	/**
	 * Named FLAG_ codes exist for this field, but setFlag stores whatever string it is given
	 * without checking.
	 */
	private String flag;					//狀態	
	private String dnldFlag;				//下載狀態
	private String rmtCode;					//RMT REPLY CODE
	private String hostcode;				//HOST REPLY CODE
	private String arridate;				//HOST ARRIVE DATE
	private String statustime;
	private String respdate;				//RMT回覆時間
	private String tablename;
	
	private String msg_type; //MTI  
	private String seq_no;
	/**
	 * Separate from paydate above. Setting one leaves the other unchanged, and debug prints both,
	 * so a reader must know which of the pair a caller filled.
	 */
	private String pay_date;
	private String tita;
	private String tota;
	private String otxtno;//交易序號
	private String revacct;//入款帳戶
	private String ounitid;//扣帳行
	/**
	 * Likewise independent of tablename; the two can hold different values at the same time.
	 */
	private String table_name;//TABLE NAME	
	/**
	 * TxAMT_Bank and TxAMT_Clean form a second pair of long amounts, independent of txamtNofee and
	 * txamtFee; no method copies between the pairs.
	 */
	private long TxAMT_Bank;//non-fee
	private long TxAMT_Clean;//fee
	/**
	 * A primitive long, so a record whose key was never set reads back as 0 rather than null, and
	 * that cannot be told apart from a real key of 0.
	 */
	private long twdkey;		//交易鍵值
	private String derr_code;//存款主檔回應代號
	private String payerremarktype;//跨行匯款匯款人附言類別
	private String passuserip; //插入的IP
	private String masterUnitId;
	private String detailUnitId;
	
	/**
	 * Holds the reference passed to setRespBean, so any later change made through that
	 * T24QueryResponse reference shows through getRespBean. debug does not print it.
	 */
	private T24QueryResponse respBean;
	private String trnsTypeFlag;
	
	
	public String getUnitid() {
		return unitid;
	}
	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}
	public String getPaydate() {
		return paydate;
	}
	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}
	public String getCleardate() {
		return cleardate;
	}
	public void setCleardate(String cleardate) {
		this.cleardate = cleardate;
	}
	public String getEdiid() {
		return ediid;
	}
	public void setEdiid(String ediid) {
		this.ediid = ediid;
	}
	public String getStan() {
		return stan;
	}
	public void setStan(String stan) {
		this.stan = stan;
	}
	public String getTrandate() {
		return trandate;
	}
	public void setTrandate(String trandate) {
		this.trandate = trandate;
	}
	public String getOriginal() {
		return original;
	}
	public void setOriginal(String original) {
		this.original = original;
	}
	public String getTrantype() {
		return trantype;
	}
	public void setTrantype(String trantype) {
		this.trantype = trantype;
	}
	public String getSaccount() {
		return saccount;
	}
	public void setSaccount(String saccount) {
		this.saccount = saccount;
	}
	public String getSbank() {
		return sbank;
	}
	public void setSbank(String sbank) {
		this.sbank = sbank;
	}
	public String getSbranch() {
		return sbranch;
	}
	public void setSbranch(String sbranch) {
		this.sbranch = sbranch;
	}
	public String getSpartyname() {
		return spartyname;
	}
	public void setSpartyname(String spartyname) {
		this.spartyname = spartyname;
	}
	public String getPidno() {
		return pidno;
	}
	public void setPidno(String pidno) {
		this.pidno = pidno;
	}
	public String getRaccount() {
		return raccount;
	}
	public void setRaccount(String raccount) {
		this.raccount = raccount;
	}
	public String getRbank() {
		return rbank;
	}
	public void setRbank(String rbank) {
		this.rbank = rbank;
	}
	public String getRbranch() {
		return rbranch;
	}
	public void setRbranch(String rbranch) {
		this.rbranch = rbranch;
	}
	public String getRpartyname() {
		return rpartyname;
	}
	public void setRpartyname(String rpartyname) {
		this.rpartyname = rpartyname;
	}
	public String getRidno() {
		return ridno;
	}
	public void setRidno(String ridno) {
		this.ridno = ridno;
	}
	public String getRtflag() {
		return rtflag;
	}
	public void setRtflag(String rtflag) {
		this.rtflag = rtflag;
	}
	public long getTxamtNofee() {
		return txamtNofee;
	}
	public void setTxamtNofee(long txamtNofee) {
		this.txamtNofee = txamtNofee;
	}
	public long getTxamtFee() {
		return txamtFee;
	}
	public void setTxamtFee(long txamtFee) {
		this.txamtFee = txamtFee;
	}
	public String getFeetype() {
		return feetype;
	}
	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}
	public int getRfeeamt() {
		return rfeeamt;
	}
	public void setRfeeamt(int rfeeamt) {
		this.rfeeamt = rfeeamt;
	}
	public int getFeeamt1() {
		return feeamt1;
	}
	public void setFeeamt1(int feeamt1) {
		this.feeamt1 = feeamt1;
	}
	public int getFeeamt2() {
		return feeamt2;
	}
	public void setFeeamt2(int feeamt2) {
		this.feeamt2 = feeamt2;
	}
	public String getEnteraccount() {
		return enteraccount;
	}
	public void setEnteraccount(String enteraccount) {
		this.enteraccount = enteraccount;
	}
	public String getNode() {
		return node;
	}
	public void setNode(String node) {
		this.node = node;
	}
	public String getCsn() {
		return csn;
	}
	public void setCsn(String csn) {
		this.csn = csn;
	}
	public String getCaname() {
		return caname;
	}
	public void setCaname(String caname) {
		this.caname = caname;
	}
	public String getUsercn() {
		return usercn;
	}
	public void setUsercn(String usercn) {
		this.usercn = usercn;
	}
	public String getAcbrno() {
		return acbrno;
	}
	public void setAcbrno(String acbrno) {
		this.acbrno = acbrno;
	}
	public String getFlag() {
		return flag;
	}
	/**
	 * Stores any string as given, including null; nothing restricts it to the FLAG_ codes.
	 */
	public void setFlag(String flagPending) {
		this.flag = flagPending;
	}
	public String getDnldFlag() {
		return dnldFlag;
	}
	/**
	 * setDnldflag and setDnldFlag further down both assign dnldFlag the same way, so either
	 * spelling has the same effect.
	 */
	public void setDnldflag(String dnldFlag) {
		this.dnldFlag = dnldFlag;
	}
	public String getRmtCode() {
		return rmtCode;
	}
	public void setRmtCode(String rmtcode) {
		this.rmtCode = rmtcode;
	}
	public String getHostcode() {
		return hostcode;
	}
	public void setHostcode(String hostcode) {
		this.hostcode = hostcode;
	}
	public String getArridate() {
		return arridate;
	}
	public void setArridate(String arridate) {
		this.arridate = arridate;
	}
	public String getRespdate() {
		return respdate;
	}
	public void setRespdate(String respdate) {
		this.respdate = respdate;
	}
	public String getEdiidPay() {
		return ediidPay;
	}
	public void setEdiidPay(String ediidPay) {
		this.ediidPay = ediidPay;
	}
	public String getFeepayer() {
		return feepayer;
	}
	public void setFeepayer(String feepayer) {
		this.feepayer = feepayer;
	}
	public String getRemMark() {
		return remMark;
	}
	public void setRemMark(String remMark) {
		this.remMark = remMark;
	}
	public String getDebr() {
		return debr;
	}
	public void setDebr(String debr) {
		this.debr = debr;
	}
	public String getCrbr() {
		return crbr;
	}
	public void setCrbr(String crbr) {
		this.crbr = crbr;
	}
	public String getStatustime() {
		return statustime;
	}
	public void setStatustime(String statustime) {
		this.statustime = statustime;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	
	/**
	 * Second setter for dnldFlag, doing the same assignment as setDnldflag above. Its name is the
	 * one that pairs with getDnldFlag in the usual get/set naming.
	 */
	public void setDnldFlag(String dnldFlag) {
		this.dnldFlag = dnldFlag;
	}
	
	public T24QueryResponse getRespBean() {
		return respBean;
	}
	public void setRespBean(T24QueryResponse respBean) {
		this.respBean = respBean;
	}
	public String getTrnsTypeFlag() {
		return trnsTypeFlag;
	}
	public void setTrnsTypeFlag(String trnsTypeFlag) {
		this.trnsTypeFlag = trnsTypeFlag;
	}
	
	public String getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	public String getSeq_no() {
		return seq_no;
	}
	public void setSeq_no(String seq_no) {
		this.seq_no = seq_no;
	}
	public String getPay_date() {
		return pay_date;
	}
	public void setPay_date(String pay_date) {
		this.pay_date = pay_date;
	}
	public String getTita() {
		return tita;
	}
	public void setTita(String tita) {
		this.tita = tita;
	}
	public String getTota() {
		return tota;
	}
	public void setTota(String tota) {
		this.tota = tota;
	}
	
	public String getOtxtno() {
		return otxtno;
	}
	public void setOtxtno(String otxtno) {
		this.otxtno = otxtno;
	}
	public String getRevacct() {
		return revacct;
	}
	public void setRevacct(String revacct) {
		this.revacct = revacct;
	}
	public String getOunitid() {
		return ounitid;
	}
	public void setOunitid(String ounitid) {
		this.ounitid = ounitid;
	}
	public String getTable_name() {
		return table_name;
	}
	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}
	public long getTxAMT_Bank() {
		return TxAMT_Bank;
	}
	/**
	 * Assigns without this because the parameter txAMT_Bank differs in case from the field
	 * TxAMT_Bank, so no shadowing occurs. The same holds for setTxAMT_Clean.
	 */
	public void setTxAMT_Bank(long txAMT_Bank) {
		TxAMT_Bank = txAMT_Bank;
	}
	public long getTxAMT_Clean() {
		return TxAMT_Clean;
	}
	public void setTxAMT_Clean(long txAMT_Clean) {
		TxAMT_Clean = txAMT_Clean;
	}
	public long getTwdkey() {
		return twdkey;
	}
	public void setTwdkey(long twdkey) {
		this.twdkey = twdkey;
	}
	public String getDerr_code() {
		return derr_code;
	}
	public void setDerr_code(String derr_code) {
		this.derr_code = derr_code;
	}
	public String getPayerremarktype() {
		return payerremarktype;
	}
	public void setPayerremarktype(String payerremarktype) {
		this.payerremarktype = payerremarktype;
	}
	public String getPassuserip() {
		return passuserip;
	}
	public void setPassuserip(String passuserip) {
		this.passuserip = passuserip;
	}
	
	public String getMasterUnitId() {
		return masterUnitId;
	}
	public void setMasterUnitId(String masterUnitId) {
		this.masterUnitId = masterUnitId;
	}
	public String getDetailUnitId() {
		return detailUnitId;
	}
	public void setDetailUnitId(String detailUnitId) {
		this.detailUnitId = detailUnitId;
	}
	
	/**
	 * Sends one line per field to DebugUtil.printMsg as name=[value], between start and end marker
	 * lines. String concatenation turns a null field into the text null, so an unset String shows
	 * as [null] instead of throwing. masterUnitId, detailUnitId, respBean and trnsTypeFlag are not
	 * among the printed fields.
	 */
	public void debug() {
		DebugUtil.printMsg("HostTxT24 debug start.................................");	
		DebugUtil.printMsg("unitid      =["+unitid+"]");	
		DebugUtil.printMsg("ediidPay    =["+ediidPay+"]");	
		DebugUtil.printMsg("paydate     =["+paydate+"]");	
		DebugUtil.printMsg("cleardate   =["+cleardate+"]");
		DebugUtil.printMsg("ediid       =["+ediid+"]");
		DebugUtil.printMsg("stan        =["+stan+"]");
		DebugUtil.printMsg("trandate    =["+trandate+"]");	
		DebugUtil.printMsg("original    =["+original+"]");	
		DebugUtil.printMsg("trantype    =["+trantype+"]");
		DebugUtil.printMsg("saccount    =["+saccount+"]");
		DebugUtil.printMsg("sbank       =["+sbank+"]");
		DebugUtil.printMsg("sbranch     =["+sbranch+"]");	
		DebugUtil.printMsg("spartyname  =["+spartyname+"]");	
		DebugUtil.printMsg("pidno       =["+pidno+"]");
		DebugUtil.printMsg("raccount    =["+raccount+"]");
		DebugUtil.printMsg("rbank       =["+rbank+"]");
		DebugUtil.printMsg("rbranch     =["+rbranch+"]");	
		DebugUtil.printMsg("rpartyname  =["+rpartyname+"]");	
		DebugUtil.printMsg("ridno       =["+ridno+"]");
		DebugUtil.printMsg("rtflag      =["+rtflag+"]");
		// Numeric fields always print a number, so an unset amount shows as [0], the same as a
		// real zero.
		DebugUtil.printMsg("txamtNofee  =["+txamtNofee+"]");
		DebugUtil.printMsg("txamtFee    =["+txamtFee+"]");	
		DebugUtil.printMsg("TxAMT_Bank  =["+TxAMT_Bank+"]");	
		DebugUtil.printMsg("TxAMT_Clean =["+TxAMT_Clean+"]");	
		DebugUtil.printMsg("feetype     =["+feetype+"]");
		DebugUtil.printMsg("feepayer    =["+feepayer+"]");
		DebugUtil.printMsg("rfeeamt     =["+rfeeamt+"]");
		DebugUtil.printMsg("feeamt1     =["+feeamt1+"]");	
		DebugUtil.printMsg("feeamt2     =["+feeamt2+"]");	
		DebugUtil.printMsg("enteraccount=["+enteraccount+"]");
		DebugUtil.printMsg("node        =["+node+"]");
		DebugUtil.printMsg("csn         =["+csn+"]");
		DebugUtil.printMsg("caname      =["+caname+"]");	
		DebugUtil.printMsg("usercn      =["+usercn+"]");	
		DebugUtil.printMsg("remMark     =["+remMark+"]");
		DebugUtil.printMsg("acbrno      =["+acbrno+"]");
		DebugUtil.printMsg("debr        =["+debr+"]");
		DebugUtil.printMsg("crbr        =["+crbr+"]");	
		DebugUtil.printMsg("flag        =["+flag+"]");	
		DebugUtil.printMsg("dnldFlag    =["+dnldFlag+"]");
		DebugUtil.printMsg("rmtCode     =["+rmtCode+"]");
		DebugUtil.printMsg("hostcode    =["+hostcode+"]");
		DebugUtil.printMsg("arridate    =["+arridate+"]");	
		DebugUtil.printMsg("statustime  =["+statustime+"]");	
		DebugUtil.printMsg("respdate    =["+respdate+"]");
		DebugUtil.printMsg("tablename   =["+tablename+"]");
		
		// Fields from msg_type onward print after the tablename line, in the order they are
		// declared.
		DebugUtil.printMsg("msg_type    =["+msg_type+"]");
		DebugUtil.printMsg("seq_no      =["+seq_no+"]");
		DebugUtil.printMsg("pay_date    =["+pay_date+"]");	
		DebugUtil.printMsg("tita        =["+tita+"]");	
		DebugUtil.printMsg("tota        =["+tota+"]");
		DebugUtil.printMsg("otxtno      =["+otxtno+"]");
		DebugUtil.printMsg("revacct     =["+revacct+"]");
		DebugUtil.printMsg("ounitid     =["+ounitid+"]");	
		DebugUtil.printMsg("table_name  =["+table_name+"]");	
		DebugUtil.printMsg("twdkey         =["+twdkey+"]");
		DebugUtil.printMsg("derr_code      =["+derr_code+"]");
		DebugUtil.printMsg("payerremarktype=["+payerremarktype+"]");
		DebugUtil.printMsg("passuserip  =["+passuserip+"]");

		DebugUtil.printMsg("HostTxT24 debug end.................................");	
	}
}
