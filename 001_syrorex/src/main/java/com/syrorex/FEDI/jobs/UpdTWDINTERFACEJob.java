/*
 * Runs a batch that sends pending TWDINTERFACE transactions to the host through HOSTTX and then
 * writes the host's answers back. main checks stop switches and a time window read through
 * ParameterDAO, then runs MMA2HOST, HostTxDAO.updateNoHostCodeToFail and HOST2MMA in that order.
 * MMA2HOST validates each row and inserts one HOSTTX row carrying either an empty host code or its
 * own error code. It then sets SYSSTATUS_DEUCTION_IN_PROCESS or SYSSTATUS_DEUCTION_FAIL on the
 * source row. HOST2MMA reads HOSTTX rows back and sets TWDINTERFACE status by host code and
 * trantype, 168 or 164; it writes MsgData, TxnMaster and TxnDetail for successful 168 rows with
 * RTFLAG 0, and sends refunds through update_M_D_ins_Dash2_080150. The TWDKEY and MASTERUNITID
 * stored on each HOSTTX row link these steps, and InsTxndetail4XY uses them to attach the up and
 * down messages as TxnDetail copies.
 */
package com.syrorex.FEDI.jobs;

import com.syrorex.FEDI.beans.HostTx;
import com.syrorex.FEDI.beans.Twdinterface;
import com.syrorex.FEDI.beans.Txndetail;
import com.syrorex.FEDI.beans.Txnmaster;
import com.syrorex.FEDI.dao.CompanyDAO;
import com.syrorex.FEDI.dao.HostTxDAO;
import com.syrorex.FEDI.dao.MsgDataDAO;
import com.syrorex.FEDI.dao.ParameterDAO;
import com.syrorex.FEDI.dao.SequenceDAO;
import com.syrorex.FEDI.dao.TwdinterfaceDAO;
import com.syrorex.FEDI.dao.TxnDetailDAO;
import com.syrorex.FEDI.dao.TxnMasterDAO;
import com.syrorex.FEP.util.DateUtil;
import com.syrorex.FEP.util.EoiUtility;
import com.syrorex.FEP.util.StringUtil;
import com.syrorex.util.EDIEncoder;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 自網扣自交易: 送上主機(MMA2HOST)與依主機回應更新網銀狀態(HOST2MMA)
 */

public class UpdTWDINTERFACEJob {

	protected static final int TIMEOUT_EDI_Cert = 30;

	static Logger Log = Logger.getLogger(UpdTWDINTERFACEJob.class);

	/**
	 * Entry point of the batch. MMA2HOST runs only when both its stop switch and the time window
	 * allow it, the HOSTTX update in between always runs, and HOST2MMA depends only on its own
	 * switch. An exception from reading or parsing parameters reaches the final catch, which logs
	 * one line without the stack trace and ends the run.
	 */
	public static void main(String[] args) {
		Log.info("============== UpdTWDINTERFACEJob start ==============");

		try {
			String now = DateUtil.getCurrentTime("DT", "AD");
			String DeleteTime = "2300";
			Log.info("[now]" + now);

			ParameterDAO PDAO = new ParameterDAO();

			String sM2H = PDAO.queryParameter("STOP_MMA2HOST");
			// Colons are stripped, so a stored value such as 08:00 becomes 0800 and parses to 800.
			// A value that is still not numeric throws NumberFormatException, and then no phase
			// runs.
			String start_time_mma2host = PDAO.queryParameter("START_TIME_MMA2HOST").replace(":", "");
			String stop_time_mma2host = PDAO.queryParameter("STOP_TIME_MMA2HOST").replace(":", "");
			// A blank bound widens the window: the start defaults to 0 and the stop to 2400.
			int Istart_time_mma2host = (StringUtil.isBlank(start_time_mma2host)) ? 0 :	Integer.parseInt(start_time_mma2host);
			int Istop_time_mma2host  = (StringUtil.isBlank(stop_time_mma2host))	 ? 2400 :	Integer.parseInt(stop_time_mma2host);
			// Characters 8 to 11 of now are parsed as a four-digit time and compared with the HHmm
			// bounds above.
			int	nowHHmm				 = Integer.parseInt(now.substring(8, 12));
			
			// The stop switch blocks MMA2HOST only when it holds something other than blank or N,
			// for example Y.
			boolean runM2H1 = (StringUtil.isBlank(sM2H) || "N".equals(sM2H));
			// Both bounds are inclusive: with start 800 and stop 1730, a run at 1730 still sends
			// and a run at 1731 does not. The window does not wrap past midnight, so a start later
			// than the stop means MMA2HOST never runs.
			boolean runM2H =  (nowHHmm >= Istart_time_mma2host && nowHHmm <= Istop_time_mma2host);

			if (runM2H1 && runM2H) {
				MMA2HOST();
			}
			// Runs whether or not MMA2HOST ran, and before HOST2MMA reads HOSTTX.
			HostTxDAO HDAO = new HostTxDAO();
			HDAO.updateNoHostCodeToFail();

			// Same switch rule as STOP_MMA2HOST, but HOST2MMA has no time window.
			String sH2M = PDAO.queryParameter("STOP_HOST2MMA");
			boolean runH2M = (StringUtil.isBlank(sH2M) || "N".equals(sH2M));
			if (runH2M) {
				HOST2MMA();
			}
			
			Log.info("To Update TwdinterfaceStatus Job successfully!!");
			Log.info("============== UpdTWDINTERFACEJob end ==============");

		} catch (Exception e) {
			Log.error("Failed to Update TwdinterfaceStatus Job");
		}

	}
	/**
	 * 將可處理的自網扣自交易寫入HOSTTX送上主機,
	 * 並更新TWDINTERFACE狀態為處理中或失敗
	 * **/
	public static void MMA2HOST() {
		int totalUpd = 0;
		Log.info("----------------------MMA2HOST Start-------------------------------------------------");
		try {
			TwdinterfaceDAO TDAO = new TwdinterfaceDAO();
			HostTxDAO HDAO = new HostTxDAO();
			ParameterDAO PDAO = new ParameterDAO();
			SequenceDAO SDAO = new SequenceDAO();

			//取出系統參數
			String bank_id = PDAO.queryParameter("BANK_ID");
			String VAB_EDI_QUAL = PDAO.queryParameter("VAB_EDI_QUAL");
			String RMT_MEMO = PDAO.queryParameter("RMT_MEMO");  //批次轉帳指定之附言
			//組參考編號nostr6
			String nostr6 = DateUtil.getNowYYMMDD();
			
			//取出處理結果之件數數值
			int totalSuccess = 0;
			int totalfail = 0;

			// Each returned row is validated, turned into one HOSTTX row and, unless it is a
			// duplicate, given a new SYSSTATUS. The loop has no per-row try, so an exception on
			// one row ends the loop and the remaining rows are not handled in this run.
			List<Twdinterface> TwdinterfaceList = TDAO.queryAvailableData();      //取出TWDINTERFACE資料
			
			if (TwdinterfaceList.size() > 0) {
				Log.info("處理前 共有 " + TwdinterfaceList.size() + " 筆欲送上主機(MMA2HOST)的自網扣自交易");

				Iterator<Twdinterface> it = TwdinterfaceList.iterator();
				while (it.hasNext()) {
					Twdinterface SUB = (Twdinterface) it.next();
					long twdKey = SUB.getTwdkey();
					Log.info("twdKey=" + twdKey);
					//將組好的HOSTTX,PUT到HOST_TX_TABLE裡面
					String errorcode = "P001";
					//Boolean check 網扣是否重複
					boolean isDuplicate = HDAO.chkHostTxDuplicate(twdKey, "168");
					// A duplicate is a HOSTTX row that already holds this twdKey for trantype 168.
					// It gets FA09, but the insert and status update at the end are skipped, so
					// TWDINTERFACE keeps its status and no counter moves.
					if (isDuplicate) {
						errorcode = "FA09";
					}
					//Boolean check 是否為跨行交易
					String RTFLAG = HDAO.chkToRMT(SUB.getPayeebankid());
					// The checks run in sequence and each one overwrites errorcode, so when
					// several fail the last one wins. For example, a blank payer account plus a
					// payee bank equal to BANK_ID ends as FR02, not FP04. A later failure can also
					// replace FA09, but isDuplicate still blocks the insert.
					if (StringUtil.isBlank(SUB.getPayeraccountno())) {
						errorcode="FP04";
					}
					if (StringUtil.isBlank(SUB.getPayername())) {
						errorcode="FP06";
					}
					//收款行若與本行相同=FR02
					if (SUB.getPayeebankid().equals(bank_id)) {
						errorcode="FR02";
					}
					if (StringUtil.isBlank(SUB.getPayeeaccountno())) {
						errorcode="FR04";
					}

					HostTx hosttx = new HostTx();
					hosttx.setUnitid(HDAO.get36Unitid());
					// For RTFLAG 0, a payer ID is required and the payee needs a name or an ID.
					// The payee memo is passed through even when it is blank.
					if (RTFLAG.equals("0")) {
						if (StringUtil.isBlank(SUB.getPayeruid())) {
							errorcode="FA20";
						}
						if (StringUtil.isBlank(SUB.getPayeename()) && StringUtil.isBlank(SUB.getPayeeuid())) {
							errorcode="FR06";
						}
						hosttx.setRemMark(SUB.getPayeememo());
					}
					else {
						// For any other RTFLAG, both account numbers are limited to 14 characters
						// after trimming, so a 16-character payer account gets RP04. The payee
						// name becomes mandatory, and a blank memo is replaced by the RMT_MEMO
						// parameter.
						if (StringUtils.trimToEmpty(SUB.getPayeraccountno()).length() > 14) {
							errorcode = "RP04";
						}
						if (StringUtils.trimToEmpty(SUB.getPayeeaccountno()).length() > 14) {
							errorcode = "RR04";
						}
						
						if (StringUtil.isBlank(SUB.getPayeename())) {
							errorcode = "RA18";
						}

						if (StringUtil.isBlank(SUB.getPayeememo())) {
							hosttx.setRemMark(RMT_MEMO);
						}
						else {
							hosttx.setRemMark(SUB.getPayeememo());
						}
					}
					
					// Only a row that passed every check gets flag 0. Any error code gives flag 2,
					// the same value HOST2MMA writes once it has processed a row.
					if (errorcode.equals("P001")) {
						hosttx.setFlag("0");
					}
					else {
						hosttx.setFlag("2");
					}
					hosttx.setNode(VAB_EDI_QUAL);
					hosttx.setTxamtNofee(SUB.getTxamt());
					Log.info("Txamt()=" + SUB.getTxamt());
					hosttx.setTxamtFee(SUB.getTxamt_Fee());

					// 更新清算金額=不加計FEE,加計&&溢收允執()才為Txamt_Fee
					if (SUB.getFeepayer().equals("0") && SUB.getChargeamttype() == 13)
					{
						// Example: Txamt 1000 and Txamt_Fee 1015 give a clearing amount of 1015
						// only when Feepayer is 0 and Chargeamttype is 13. Any other combination
						// clears 1000.
						hosttx.setTxAMT_Clean(SUB.getTxamt_Fee());
					}
					else
						hosttx.setTxAMT_Clean(SUB.getTxamt());

					hosttx.setTxAMT_Bank(SUB.getTxamt_Bank());
					hosttx.setFeepayer(SUB.getFeepayer());
					hosttx.setRfeeamt(SUB.getRfeeamt());
					hosttx.setFeeamt1(SUB.getFeeamt1());
					// Feeamt2 is always 0 here, so for these rows HOST2MMA's fee sum and Vanfee
					// come only from Rfeeamt and Feeamt1.
					hosttx.setFeeamt2(0);

					hosttx.setSbank(bank_id);
					hosttx.setSbranch(SUB.getPayerbranchid());
					hosttx.setSaccount(SUB.getPayeraccountno());
					Log.info("付款帳號=[" + SUB.getPayeraccountno() + "]");
					
					// Sname 不為空則依規定長度進行處理
					String sname = (StringUtil.isBlank(SUB.getPayername())) 						 ? "" : mSubString(SUB.getPayername(), 0, 70)								.trim();
					// mSubString keeps the first 70 bytes of the name in Big5. A shorter name
					// comes back padded with zero bytes, which decode to NUL characters that trim
					// removes.
					hosttx.setSpartyname(sname);
					Log.info("付款人戶名=[" + sname + "]");
					hosttx.setRbank(SUB.getPayeebankid());
					hosttx.setRbranch(SUB.getPayeebranchid());
					hosttx.setRaccount(SUB.getPayeeaccountno());
					Log.info("收款帳號=[" + SUB.getPayeeaccountno() + "]");
					// The payee name gets the same 70-byte limit. A blank payee name is stored as
					// an empty string.
					if (!StringUtil.isBlank(SUB.getPayeename())) {
						String rname = mSubString(SUB.getPayeename(), 0, 70).trim();
						hosttx.setRpartyname(rname);
						Log.info("收款人戶名=[" + rname + "]");
					}
					else
						hosttx.setRpartyname("");

					// The first three characters of the payer account serve both as Acbrno and as
					// the key passed to CompanyDAO.queryACBRNO, whose result becomes Debr.
					hosttx.setAcbrno(StringUtils.left(SUB.getPayeraccountno(), 3));
					// 依分行取得ACBR
					CompanyDAO cpnydao = new CompanyDAO();
					String debr = cpnydao.queryACBRNO(StringUtils.left(SUB.getPayeraccountno(), 3));
					hosttx.setDebr(debr); 
					Log.info("Debr=[" + debr + "]");
					hosttx.setCrbr("");
					hosttx.setDnldFlag("1");
					hosttx.setRtflag(RTFLAG);
					hosttx.setRmtCode("");

					// Txdate becomes Paydate and Cleardate is copied over; both are stored as
					// eight-digit yyyyMMdd text.
					DateFormat df = new SimpleDateFormat("yyyyMMdd");
					String payDate = df.format(SUB.getTxdate());
					hosttx.setPaydate(payDate);
					String clearDate = df.format(SUB.getCleardate());
					hosttx.setCleardate(clearDate);

					// payeruid2EDIID throws IllegalArgumentException on a blank ID, which would
					// end the whole loop, so this guard is needed. With a blank payer ID, Ediid
					// stays unset.
					if (!StringUtil.isBlank(SUB.getPayeruid()))
					{
						String ediid = payeruid2EDIID(SUB.getPayeruid());
						Log.info("EDIID=" + ediid);
							hosttx.setEdiid(ediid);
					}
					// Each row draws a new STAN from FEDI_STAN_SEQ. It also gets a master unit ID
					// built from the nostr6 prefix plus the next FEDI_TxnMaster_SEQ value;
					// HOST2MMA later reuses that MASTERUNITID as the TxnMaster key.
					String stan = SDAO.qryNextSeq("FEDI_STAN_SEQ");
					hosttx.setStan(stan);				
					hosttx.setTrandate(SUB.getTrandate());
					Txnmaster TMB = new Txnmaster();
					String masterunitid = nostr6
							+ SDAO.qryNextSeq("FEDI_TxnMaster_SEQ");
					hosttx.setMasterUnitId(masterunitid);
					// Original 4 marks rows created here. InsTxndetail4XY uses it to find the
					// TxnDetail through the master unit ID instead of the twdkey.
					hosttx.setOriginal("4");
					hosttx.setTrantype(SUB.getTrantype());

					String pidno = SUB.getPayeruid();
					hosttx.setPidno(pidno);
					Log.info("付款人統編=" + pidno);

					String Ridno = StringUtil.isBlank(SUB.getPayeeuid()) ? "" : SUB.getPayeeuid();
					hosttx.setRidno(Ridno);
					Log.info("收款人統編=" + Ridno);

					hosttx.setFeetype(Short.toString(SUB.getChargeamttype()));
					hosttx.setCsn("");
					hosttx.setCaname("");
					hosttx.setUsercn("");

					// A passing row leaves Hostcode empty. A failing row already carries its
					// validation code, so if its trantype is 168, HOST2MMA takes the non-0000
					// branch and marks it failed.
					if("P001".equals(errorcode))
					{
						hosttx.setHostcode("");
					}
					else
					{
						hosttx.setHostcode(errorcode);
					}
					
					String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
					hosttx.setArridate(nowStr);
					hosttx.setStatustime(nowStr);
					hosttx.setRespdate("");
					// TABLENAME and TWDKEY tie the HOSTTX row back to its TWDINTERFACE source.
					// HOST2MMA updates TWDINTERFACE through this key.
					hosttx.setTablename("TWDINTERFACE");
					hosttx.setTwdkey(SUB.getTwdkey());
					hosttx.setDerr_code("");
					hosttx.setPayerremarktype(SUB.getPayerremarktype());
					hosttx.setPassuserip(SUB.getPassuserip());

					//Insert進HosTx
					if (!isDuplicate) {
						HDAO.insert(hosttx);
						// P001 => SYSSTATUS 更新為扣款處理中
						if ("P001".equals(errorcode)) {
							totalUpd += TDAO.updateTwdinterface_Bankstatus(twdKey, Twdinterface.SYSSTATUS_DEUCTION_IN_PROCESS, errorcode);
							totalSuccess += 1;
						}
						else {   //直接SYSSTATUS=自網扣=FAIL
							totalUpd += TDAO.updateTwdinterface_Bankstatus(twdKey, Twdinterface.SYSSTATUS_DEUCTION_FAIL, errorcode);
							totalfail += 1;
						}

					}
				}
			}
			else {
				Log.info("本次查詢  無任何扣自(MMA2HOST)交易需送上主機");
			}
			Log.info("處理後 共有 "+ totalUpd  +" 筆自網扣自(MMA2HOST)交易更新狀態, 計 " + totalSuccess + " 筆成功,"+ totalfail + "筆失敗.");
		} catch (Exception ex) {
			Log.error("====== 無法執行扣自(MMA2HOST)交易狀態更新 ======");
			Log.error(ex.getStackTrace());
		}
		Log.info("----------------------MMA2HOST End-------------------------------------------------");
	}
	
	/**
	 * 依主機回應結果更新TWDINTERFACE狀態, 扣款成功的同行交易另寫入MSGDATA/TXNMASTER/TXNDETAIL
	 * **/
	public static void HOST2MMA() {
		int totalUpd = 0;
		Log.info("----------------------HOST2MMA Start-------------------------------------------------");
		try {
			TwdinterfaceDAO TDAO = new TwdinterfaceDAO();
			HostTxDAO HDAO = new HostTxDAO();
			ParameterDAO PDAO = new ParameterDAO();
			SequenceDAO SDAO = new SequenceDAO();
			TxnMasterDAO TMDAO = new TxnMasterDAO();
			TxnDetailDAO TDDAO = new TxnDetailDAO();
			MsgDataDAO MSD = new MsgDataDAO();
			EDIEncoder encoder = new EDIEncoder();

			//取出系統參數
			String bank_id = PDAO.queryParameter("BANK_ID");
			String VAB_EDI_QUAL = PDAO.queryParameter("VAB_EDI_QUAL");

			//取出處理結果之件數數值
			int totalSuccess = 0;
			int totalfail = 0;

			// Each HOSTTX row is handled inside its own try, so an exception is logged and the
			// loop moves on to the next row. A row that throws does not get the closing HOSTTX
			// update.
			List<HostTx> HostTxList = HDAO.queryAfterToHost();
			if (HostTxList != null && HostTxList.size() > 0) {
				Log.info("處理前 共有 " + HostTxList.size() + " 筆欲更新回網銀(HOST2MMA)的自網扣自交易");
				// These names pair by position with every TDAOValue array below: SYSSTATUS,
				// ERRORCODE, DERR_CODE and ERRORSYSTEMID. In the same way, hostTxNames pairs with
				// hostTxValues at the end of the loop.
				String[] TDAOFieldNames = new String[] { "SYSSTATUS", "ERRORCODE", "DERR_CODE", "ERRORSYSTEMID" };
				String[] hostTxNames = new String[] { "FLAG", "StatusTime", "TABLENAME", "DETAILUNITID", "MASTERUNITID" };
				
				Iterator<HostTx> it = HostTxList.iterator();
				while (it.hasNext()) {
					try {
						HostTx hosttx = (HostTx) it.next();
						
						long twdKey = hosttx.getTwdkey();
						Log.info("Unitid=[" + hosttx.getUnitid() + "] HOSTTX.HostCode=[" + hosttx.getHostcode() + "] twdKey=[" + hosttx.getTwdkey() + "]");

						// The four branches below do not overlap: host code 0000 or not, crossed
						// with trantype 168 or 164. A row with any other trantype changes only
						// HOSTTX at the end.
						String nowstr14 = DateUtil.getNowYYYYMMDDHHMMSS();
						String nostr6 = DateUtil.getNowYYMMDD();
						// Both IDs stay empty unless a branch fills them, and whatever they hold
						// is written back to HOSTTX.
						String detailUnitId = "";
						String masterunitid = "";
						
						//執行成功
						if ("0000".equals(hosttx.getHostcode())
							&& "168".equals(hosttx.getTrantype())) {
							// Host code 0000 for trantype 168: TWDINTERFACE gets
							// SYSSTATUS_DEUCTION_SUCCESS and ERRORCODE P001, with DERR_CODE and
							// ERRORSYSTEMID left blank.
							Object[] TDAOValue = new Object[] { Twdinterface.SYSSTATUS_DEUCTION_SUCCESS, "P001", "","" };
							boolean tdUpdOK = TDAO.updateFields(twdKey,TDAOFieldNames, TDAOValue);
							//同行轉帳 0=是;1=否
							if (tdUpdOK && "0".equals(hosttx.getRtflag())) {
								// MSG_DATA->TXNMASTER->TXNDETAIL
								String inchgUnitId = nostr6 + SDAO.qryNextSeq("FEDI_Inchg_SEQ");
								long msgdataOid = MSD.insertMsgData(inchgUnitId, hosttx);

								Txnmaster TMB = new Txnmaster();
								// The master key is the one MMA2HOST generated and stored on
								// HOSTTX, not a new sequence value.
								masterunitid = hosttx.getMasterUnitId();
								Log.info("masterunitid=" + masterunitid);
								TMB.setMasterUnitId(masterunitid);

								// 自網扣自 VABID = ediid
								TMB.setVabId(hosttx.getEdiid());
								Log.info("VabId=" + hosttx.getEdiid());

								TMB.setStan(hosttx.getStan());
								Log.info("Stan=" + hosttx.getStan());
								TMB.setPcode("0001");

								TMB.setMailaddress(hosttx.getEdiid());
								Log.info("Mailaddress=" + hosttx.getEdiid());

								TMB.setStanstate(200);
								TMB.setPending("Y");
								TMB.setCancelflag("N");
								TMB.setStatedatetime(nowstr14);
								TMB.setStartdatetime(nowstr14);

								TMB.setMerrcode("0000");

								TMB.setOrderbank(hosttx.getSbank());
								Log.info("Sbank=" + hosttx.getSbank());

								TMB.setBenefbank(hosttx.getRbank());
								Log.info("Rbank=" + hosttx.getRbank());

								String fcatype = hosttx.getFeetype();
								// 手續費類型非13者一律設為15
								if ("13".equals(fcatype))
									TMB.setFcatype(fcatype);
								else
									TMB.setFcatype("15");

								TMB.setAmount(new BigDecimal(hosttx.getTxamtNofee()));
								Log.info("Amount=" + new BigDecimal(hosttx.getTxamtNofee()));

								TMB.setClearamount(new BigDecimal(hosttx.getTxAMT_Clean()));
								Log.info("Clearamount=" + new BigDecimal(hosttx.getTxAMT_Clean()));

								// Trandate
								TMB.setTrandate(hosttx.getTrandate());
								Log.info("Trandate=" + hosttx.getTrandate());
								// 不處理預先指定, 固定為N

								TMB.setAdvanceflag("N");
								TMB.setNettype("B");

								String memo = "";
								TMB.setMemo(memo);

								String memoCns = "";
								TMB.setMemoCns(memoCns);
								TMB.setNode(hosttx.getNode());
								Log.info("Node=" + hosttx.getNode());

								TMB.setRmtflag("N");
								// Aekno is the EDI ID followed directly by the STAN, with no
								// separator.
								TMB.setAekno(hosttx.getEdiid() + hosttx.getStan());
								Log.info("AekNo=" + hosttx.getEdiid() + hosttx.getStan());

								TMB.setPaydate(hosttx.getPaydate());
								// The clearing date comes from the TRADE_DATE parameter, not from
								// HOSTTX. The same value is reused for the TxnDetail below.
								String cleardate = PDAO.queryParameter("TRADE_DATE");
								TMB.setCleardate(cleardate);
								Log.info("cleardate=" + cleardate);

								TMB.setSbranchbank(hosttx.getSbranch());
								Log.info("Sbranchbank=" + hosttx.getSbranch());

								TMB.setRbranchbank(hosttx.getRbranch());
								Log.info("Rbranchbank=" + hosttx.getRbranch());

								TMB.setSaccount(hosttx.getSaccount());
								String Raccount = StringUtil.isBlank(hosttx.getRaccount()) ? "" : hosttx.getRaccount(); 
								TMB.setRaccount(Raccount);
								Log.info("付款帳號=[" + hosttx.getSaccount() + "] 收款帳號=[" + hosttx.getRaccount() + "] 清算金額=[" + hosttx.getTxAMT_Clean() + "]");
								

								// 付款人負擔手續費時, Fcaamount為三項費用加總

								if ("0".equals(hosttx.getFeepayer())) {
									// Example: Rfeeamt 10, Feeamt1 5 and Feeamt2 0 give a
									// Fcaamount of 15. The individual fees are still copied into
									// Fcabank, Fcafisc and Vanfee whichever side pays.
									long fcaamount = hosttx.getRfeeamt() + hosttx.getFeeamt1() + hosttx.getFeeamt2();
									TMB.setFcaamount(new BigDecimal(fcaamount));
									Log.info("Fcaamount=" + new BigDecimal(fcaamount));
								}
								else
								{
									TMB.setFcaamount(new BigDecimal(0));
									Log.info("Fcaamount=0");
								}
								TMB.setFcabank(hosttx.getRfeeamt());
								Log.info("Fcabank=" + hosttx.getRfeeamt());
								TMB.setFcafisc(hosttx.getFeeamt1());
								Log.info("FcaFISC=" + hosttx.getFeeamt1());
								
								TMB.setVanfee(hosttx.getFeeamt2());
								Log.info("Vanfee" + hosttx.getFeeamt2());

								String Pid = StringUtil.isBlank(hosttx.getPidno()) ? "" : hosttx.getPidno(); 
								TMB.setSid(Pid);
								Log.info("Pidno=[" + Pid + "]");
								TMB.setSidtype(getIDType(hosttx.getPidno()));
								Log.info("Pidnotype=[" + getIDType(hosttx.getPidno()) + "]");
								
								String Rid = StringUtil.isBlank(hosttx.getRidno()) ? "" : hosttx.getRidno(); 
								TMB.setRid(Rid);
								Log.info("Ridno=[" + Rid + "]");
								
								// The payee ID type is left blank when there is no payee ID, while
								// the payer type above is computed from Pidno directly.
								String Ridtype = (StringUtil.isBlank(hosttx.getRidno())) ? "" : getIDType(hosttx.getRidno()); 
								TMB.setRidtype(Ridtype);
								Log.info("Ridnotype=[" + Ridtype + "]");

								String sname = StringUtil.isBlank(hosttx.getSpartyname()) ? "" : hosttx.getSpartyname();									
								TMB.setSname(sname);
								Log.info("Sname=[" + sname + "]");
								String snameCns = new String(encoder.encode(sname));
								TMB.setSnameCns(snameCns);
								Log.info("snameCns=[" + snameCns + "]");

								String rname = StringUtil.isBlank(hosttx.getRpartyname()) ? "" : hosttx.getRpartyname();
								TMB.setRname(rname);
								Log.info("Rname=[" + rname + "]");
								String rnameCns = new String(encoder.encode(rname));
								TMB.setRnameCns(rnameCns);
								Log.info("rnameCns=[" + rnameCns + "]");
								
								TMB.setMsgdataOid(msgdataOid);
								TMB.setOfcaamount(new BigDecimal(0));
								int InsMasterSucess = TMDAO.insert(TMB);

								// INSERT進TxnDetail
								int InsDetailSucess = 0;
								// If either insert returns a count other than 1, the row is
								// counted neither as a success nor as a failure, even though
								// TWDINTERFACE is already marked successful.
								if (InsMasterSucess == 1) {
									Txndetail TDB = new Txndetail();
									// The new detail ID also serves as OriDetailUnitId and is
									// written to HOSTTX.DETAILUNITID at the end of the loop.
									detailUnitId = nostr6+ SDAO.qryNextSeq("FEDI_TxnDetail_SEQ");
									TDB.setDetailUnitId(detailUnitId);
									TDB.setMasterUnitId(masterunitid);

									TDB.setVabId(hosttx.getEdiid());
									TDB.setStan(hosttx.getStan());
									TDB.setPcode("0001");
									TDB.setDataKind("000150_O");
									TDB.setTransferKind("002");

									TDB.setTranDate(hosttx.getTrandate());
									TDB.setProcStatus("1");
									TDB.setArriDate(nowstr14);
									TDB.setProcessDateTime(nowstr14);

									// 自網扣自交易 Functype=9
									TDB.setFunctype("9");
									TDB.setPaydate(hosttx.getPaydate());
									TDB.setCleardate(cleardate);
									TDB.setOrderbank(hosttx.getSbank());
									TDB.setGrpPos("0");
									TDB.setMsgPos("1");
									TDB.setOriDetailUnitId(detailUnitId);
									InsDetailSucess = TDDAO.insert(TDB);
								}
								if (InsDetailSucess == 1) {
									totalUpd += 1;
									totalSuccess += 1;
								}
							}
							else {
								// Reached when the TWDINTERFACE update fails or RTFLAG is not 0.
								// Such rows count as failures, and no MsgData, TxnMaster or
								// TxnDetail is written for them.
								totalUpd += 1;
								totalfail += 1;
							}
						}

						//執行失敗-顯示有問題之錯誤代碼
						if (!"0000".equals(hosttx.getHostcode())
								&& "168".equals(hosttx.getTrantype())) {
							// Host code other than 0000 for trantype 168: the host's code becomes
							// ERRORCODE, with E346 reported as E347, and ERRORSYSTEMID is set to
							// FEDI.
							String hostcode = hosttx.getHostcode();
							masterunitid = hosttx.getMasterUnitId();

							if ("E346".equals(hostcode))
								hostcode = "E347";

							// 更新twdinterface的狀態為SYSSTATUS_DEUCTION_FAIL
							Object[] TDAOValue = new Object[] {
									Twdinterface.SYSSTATUS_DEUCTION_FAIL,
									hostcode, "", "FEDI" };
							boolean tdUpdOK = TDAO.updateFields(twdKey,
									TDAOFieldNames, TDAOValue);
							if (tdUpdOK) {
								totalUpd += 1;
								totalfail += 1;
							}
						}

						// 退款成功 | 退款失敗 ------------------------------------------------------------------------

						if ("0000".equals(hosttx.getHostcode())
								&& "164".equals(hosttx.getTrantype())) {
							// Host code 0000 for trantype 164: SYSSTATUS_REFUND_SUCCESS, ERRORCODE
							// R164 and the host's DERR_CODE are stored. The detail records are
							// then written with hostOK true, even if the TWDINTERFACE update
							// failed.
							String derrcode = hosttx.getDerr_code();
							masterunitid = hosttx.getMasterUnitId();
							Log.info("TITA=" + hosttx.getTita());

							Object[] TDAOValue = new Object[] {
									Twdinterface.SYSSTATUS_REFUND_SUCCESS,
									"R164", derrcode, "FEDI" };
							boolean tdUpdOK = TDAO.updateFields(twdKey,
									TDAOFieldNames, TDAOValue);
							if (tdUpdOK) {
								totalUpd += 1;
								totalfail += 1;
							}
							update_M_D_ins_Dash2_080150(hosttx, true);
						}

						if (!"0000".equals(hosttx.getHostcode())
								&& "164".equals(hosttx.getTrantype())) {
							// Host code other than 0000 for trantype 164: SYSSTATUS_REFUND_FAIL is
							// stored with the host code, and the detail records are written with
							// hostOK false.
							String hostcode = hosttx.getHostcode();
							masterunitid = hosttx.getMasterUnitId();

							Object[] TDAOValue = new Object[] {
									Twdinterface.SYSSTATUS_REFUND_FAIL,
									hostcode, "", "FEDI" };
							boolean tdUpdOK = TDAO.updateFields(twdKey,
									TDAOFieldNames, TDAOValue);
							if (tdUpdOK) {
								totalUpd += 1;
								totalfail += 1;
							}
							update_M_D_ins_Dash2_080150(hosttx, false);
						}

						// Closes the row by writing FLAG 2, the processing time and the unit IDs
						// gathered above. DETAILUNITID is filled only by the successful same-bank
						// 168 path; the other 168 and 164 branches fill only MASTERUNITID.
						String[] hostTxValues = new String[] { "2", nowstr14,"TWDINTERFACE", detailUnitId, masterunitid };
						HDAO.updateFields(hosttx.getUnitid(), hostTxNames,hostTxValues);
					} 
					catch (Exception ex) {
						Log.error("====== 無法新增HOSTTX資料到FEDI TABLE ======");
						Log.error(ex.getStackTrace());
					}
				}
			}
			else {
				Log.info("本次查詢  無任何扣自(HOST2MMA)交易需更新回網銀");
			}
			Log.info("處理後 共有 " + totalUpd + " 筆自網扣自(HOST2MMA)交易更新網銀狀態, 計 " + totalSuccess + " 筆成功," + totalfail + "筆失敗.");
		} 
		catch (Exception ex) {
			Log.error("====== 無法執行扣自(HOST2MMA)交易更新網銀狀態 ======");
			Log.error(ex.getStackTrace());
		}
		Log.info("----------------------HOST2MMA End-------------------------------------------------");
	}

	/**
	 * Records the up (TITA) and down (TOTA) messages of each row from query4TITATOTA as two new
	 * TxnDetail copies, X and Y, of the transaction's existing detail, then sets HOSTTX.OTXTNO to
	 * 2. The loop has no per-row try, so one exception ends it.
	 */
	public static void InsTxndetail4XY() {
		Log.info("----------------------InsTxndetail4XY Start-------------------------------------------------");
		HostTxDAO HDAO = new HostTxDAO();
		SequenceDAO SDAO = new SequenceDAO();
		TxnDetailDAO TDDAO = new TxnDetailDAO();

		try {
			//取出處理結果之件數數值
			int totalUpd = 0;
			int totalSuccess = 0;
			int totalfail = 0;

			List<HostTx> HostTxList = HDAO.query4TITATOTA();
			if (HostTxList != null && HostTxList.size() > 0) {

				Log.info("處理前 共有 " + HostTxList.size()+ " 筆欲執行記錄上下行電文(InsTxndetail4XY)交易");
				String[] hostTxNames = new String[] {"OTXTNO" };

				Iterator<HostTx> it = HostTxList.iterator();
				while (it.hasNext()) {

					HostTx hosttx = (HostTx) it.next();
					Log.info("Unitid=[" + hosttx.getUnitid() + "] HOSTTX.HostCode=[" +hosttx.getHostcode() + "]");

					String nostr6 = DateUtil.getNowYYMMDD();

					// 由TOTA的 @@RspCode= 與 @@RspMsg= 之間取出回應碼
					String respcode = "";
					// The response code is the text between @@RspCode= (10 characters, hence the
					// +10) and @@RspMsg=. For a TOTA ending in @@RspCode=0000@@RspMsg=OK, this
					// gives 0000. It is tried only when TOTA is longer than 15 characters;
					// otherwise respcode stays empty.
					if(!StringUtil.isBlank(hosttx.getTota()))
					if (hosttx.getTota().length() > 15)
						respcode = hosttx.getTota().substring(
								hosttx.getTota().indexOf("@@RspCode=") + 10,
								hosttx.getTota().indexOf("@@RspMsg="));
					Txndetail TDBO=new Txndetail();
					Txndetail TDB_X= new Txndetail();
					Txndetail TDB_Y= new Txndetail();

					// Two detail IDs are drawn for every row, one for the X copy and one for the Y
					// copy.
					String detailUnitId2 = nostr6
							+ SDAO.qryNextSeq("FEDI_TxnDetail_SEQ");
					String detailUnitId3 = nostr6
							+ SDAO.qryNextSeq("FEDI_TxnDetail_SEQ");
						Log.info("detailUnitId2=[" + detailUnitId2 + "] detailUnitId3=[" + detailUnitId3 + "]");

						// Rows with Original 4 come from MMA2HOST and are matched through their
						// master unit ID. That ID is taken from HOSTTX or, when blank, looked up
						// by TWDKEY. Other rows are looked up by using their TWDKEY as the detail
						// unit ID.
						if (hosttx.getOriginal().equals("4"))
						{
							if (!StringUtil.isBlank(hosttx.getMasterUnitId())) {
								Log.info("masterUnitid=["+ hosttx.getMasterUnitId() + "]");
								TDBO =TDDAO.queryBymasterUnitId(hosttx.getMasterUnitId());
							}
							else {
								String masterUnitid = HDAO.querymasterUnitidByTWDKey(hosttx.getTwdkey());
								Log.info("masterUnitid=" + masterUnitid);
								TDBO =TDDAO.queryBymasterUnitId(masterUnitid);
							}
						}
						else {
							TDBO = TDDAO.queryBydetailUnitId(Long.toString(hosttx.getTwdkey()));
						}
						
						// X is built from TITA, the _UP suffix and the arrival time. Y is built
						// from TOTA, the _DOWN suffix, the host code, respcode and the status
						// time. Both pass 3 in the same argument slot.
						TDB_X = TDDAO.copyTxDeatailAndSetNewDataKindProcStatus(TDBO, detailUnitId2,"X", "3", hosttx.getUnitid()+"_UP",hosttx.getTita(), "","",hosttx.getArridate());
						TDB_Y = TDDAO.copyTxDeatailAndSetNewDataKindProcStatus(TDBO, detailUnitId3,"Y", "3", hosttx.getUnitid()+"_DOWN",hosttx.getTota(), hosttx.getHostcode(),respcode,hosttx.getStatustime());
						
						totalUpd += 1;
						totalSuccess += 1;
						
						String[] hostTxValues = new String[] { "2" };
						HDAO.updateFields(hosttx.getUnitid(), hostTxNames,hostTxValues);
				}
			}
			else {
				Log.info("本次查詢  無任何上下行電文(InsTxndetail4XY)交易需更新");
			}
			Log.info("處理後 共有 "+ totalUpd+ " 筆需記錄上下行電文(InsTxndetail4XY), 計 "+totalSuccess+ " 筆成功,"+totalfail+ "筆失敗.");
		}

		catch (Exception ex) {
			Log.error("====== 無法執行記錄上下行電文(InsTxndetail4XY) ======");
			Log.error(ex.getStackTrace());
		}

		Log.info("----------------------InsTxndetail4XY End-------------------------------------------------");
	}

	/**
	 * Returns the text whose Big5 encoding lies in bytes start to end-1; the cut counts bytes, not
	 * characters. Example: a 30-byte name cut with (0, 70) gives the name followed by 40 NUL
	 * characters. Returns null if the charset is unsupported.
	 */
	private static String mSubString(String toSub, int start, int end) {
		String sub = null;
		try {
			byte[] mByte = toSub.getBytes("Big5");
			byte[] subByte = copyOfRange(mByte, start, end);
			sub = new String(subByte, "Big5");
		} catch (UnsupportedEncodingException ex) {
			Log.error(ex.getStackTrace());
		}
		return sub;
	}

	/**
	 * Always returns an array of length to minus from, and bytes past the end of original stay 0.
	 * Example: a 5-byte array with (0, 8) gives those 5 bytes followed by 3 zeros. If from is
	 * greater than to, it throws IllegalArgumentException; if from lies past the array end,
	 * System.arraycopy throws.
	 */
	public static byte[] copyOfRange(byte[] original, int from, int to) {
		int newLength = to - from;
		if (newLength < 0) {
			throw new IllegalArgumentException(from + " > " + to);
		}
		byte[] copy = new byte[newLength];
		System.arraycopy(original, from, copy, 0,
				Math.min(original.length - from, newLength));
		return copy;
	}

	/**
	 * Spaces become 0, so AB CD turns into AB0CD. An ID of 12 or more characters is cut to its
	 * first 12. A shorter one is passed to StringUtil.rightPaddingStringWith with 0 and 11, and
	 * then 1 is appended. Blank input throws IllegalArgumentException.
	 */
	public static String payeruid2EDIID(String payeruid) {
		if (StringUtil.isBlank(payeruid)) {
			throw new IllegalArgumentException("Payeruid 不可為空值!!");
		} else {
			payeruid = payeruid.replace(' ', '0');
			if (payeruid.length() < 12) {
				payeruid = StringUtil.rightPaddingStringWith(payeruid, "0", 11) + "1";
			} else {
				payeruid = payeruid.substring(0, 12);
			}
			return payeruid;
		}
	}

	/**
	 * Length decides first. An ID of exactly 10 characters gives 174 when EoiUtility.CheckHumanID
	 * accepts it and 53 otherwise. Any other length, such as an 8-digit ID, gives 58.
	 */
	public static String getIDType(String inputid) {
		String idtype = "58";
		if (inputid.length() == 10) {
			if (EoiUtility.CheckHumanID(inputid)) {
				idtype = "174";
			} else {
				idtype = "53";
			}
		}
		return idtype;
	}

	/**
	 * Records a refund's messages against the 1-000180 TxnDetail, found by MASTERUNITID. That row
	 * is updated in place with TITA, proc status 3, the Unitid_UP file name and the arrival time,
	 * then used as a template for new rows. On success it adds 2-000180 and 080150_O, both with
	 * status 3; on failure it adds only 2-000180, with status 6 and the host code. HOST2MMA
	 * ignores the returned value.
	 */
	public static boolean update_M_D_ins_Dash2_080150(HostTx hosttx,boolean hostOK) {
		boolean updOK = false;
		TxnDetailDAO TDDAO = new TxnDetailDAO();
		SequenceDAO SDAO = new SequenceDAO();
		
		String fileContentUp = hosttx.getTita();
		String procStatus = "3";
		String nostr6 = DateUtil.getNowYYMMDD();
		
		Txndetail TDB1DASH180 = TDDAO.queryBymasterUnitId_datakind(hosttx.getMasterUnitId(), "1-000180");
		String tdb1dash180_detailUnitId = TDB1DASH180.getDetailUnitId();
		Log.info("tdb1dash180_detailUnitId="+tdb1dash180_detailUnitId);
		String[] txnDetailNames = new String[] { "fileContent", "procStatus","filename", "processDateTime" };
		String[] txnDetailValues = new String[] { fileContentUp, procStatus,hosttx.getUnitid() + "_UP",hosttx.getArridate() };
		updOK = TDDAO.updateFields(tdb1dash180_detailUnitId,txnDetailNames, txnDetailValues);
		// ArriDate changes only on the in-memory row, which is then the template for the copies
		// below; the updateFields call above has already run without it.
		TDB1DASH180.setArriDate(DateUtil.getNowYYYYMMDDHHMMSS());

		if (hostOK) {
			// 主機處理成功: 新增2-000180 (procStatus=3)
			String detailUnitId2 = nostr6 + SDAO.qryNextSeq("FEDI_TxnDetail_SEQ");
			TDDAO.copyTxDeatailAndSetNewDataKindProcStatus(TDB1DASH180, detailUnitId2,"2-000180", "3", hosttx.getUnitid() + "_DOWN",hosttx.getTota(), hosttx.getDerr_code(), "0000",DateUtil.getNowYYYYMMDDHHMMSS());
			// 新增080150_O
			String detailUnitId3 = nostr6 + SDAO.qryNextSeq("FEDI_TxnDetail_SEQ");
			TDDAO.copyTxDeatailAndSetNewDataKindProcStatus(TDB1DASH180, detailUnitId3,"080150_O", "3", "", "", hosttx.getDerr_code(), "0000",DateUtil.getNowYYYYMMDDHHMMSS());			
		} 
		else {
			// 主機處理失敗: 新增2-000180 (procStatus=6)
			String detailUnitId2 = nostr6+ SDAO.qryNextSeq("FEDI_TxnDetail_SEQ");
			TDDAO.copyTxDeatailAndSetNewDataKindProcStatus(TDB1DASH180, detailUnitId2,"2-000180", "6", hosttx.getUnitid() + "_DOWN",hosttx.getTota(), hosttx.getDerr_code(), hosttx.getHostcode(),DateUtil.getNowYYYYMMDDHHMMSS());
		}

		return true;
	}
}
