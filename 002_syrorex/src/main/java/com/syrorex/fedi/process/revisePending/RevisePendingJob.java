/*
 * Reconciles a pending transaction's status from the detail records gathered for it. process reads
 * MasterUnitId, NETTYPE, RMTFLAG and ORDERBANK from the Camel message body and an optional
 * FAIL_STATUS header, then hands off to one per-type method. Each per-type method asks
 * TxnDetailService for counts under fixed key strings and walks an if/else-if chain where the
 * first matching set of counts wins. It then calls TxnMasterService.updatePendingStanstate with a
 * status flag and a numeric code. The class keeps no per-message state: every value lives in local
 * variables, and the two services are injected Spring beans.
 */
package com.syrorex.fedi.process.revisePending;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;

import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RevisePendingJob extends BaseProcess {
	
	/**
	 * The logger is bound to the runtime class, so a subclass logs under its own name.
	 */
	protected Logger log = Logger.getLogger(this.getClass());
	
	/**
	 * Supplies the per-key record counts that every per-type method bases its decision on.
	 */
	@Autowired
	private TxnDetailService txnDetailService;

	/**
	 * Receives the single status update that each per-type method may issue.
	 */
	@Autowired
	private TxnMasterService txnMasterService;
	
	@Override
	public void process(Exchange exchange){
		try {
			// Exceptions from the base class step are printed and swallowed, so the body is still
			// read and the status is still revised even if that step fails.
			super.process(exchange);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The body is read as a map of string keys, and MasterUnitId is passed unchanged to every
		// count and update call below.
		Map<String,String> body = exchange.getIn().getBody(Map.class);
		
		String fail_status = exchange.getIn().getHeader("FAIL_STATUS",String.class);
		// A missing or empty FAIL_STATUS header falls back to "N". Branches that write "N"
		// directly ignore this value; every other branch writes it as the status flag.
		fail_status = (fail_status != null && fail_status.length() > 0 ) ? fail_status : "N";
		String masterUnitId = body.get("MasterUnitId");
		String nettype = body.get("NETTYPE");
		String rmtflag = body.get("RMTFLAG");
		// Only an exact "Y" is kept. Null, empty, lowercase "y" or any other text becomes "N",
		// which decides between the RMT and non-RMT paths for B and P.
		rmtflag = ((rmtflag != null && rmtflag.length() > 0 ) && rmtflag.equals("Y")) ?"Y":"N";
		String orderbank = body.get("ORDERBANK");

		// These are separate if statements, but their NETTYPE and RMTFLAG tests exclude each
		// other, so at most one per-type method runs per message. A NETTYPE outside A, O, B, P, C,
		// D and F updates nothing.
		if (nettype.equals("A") || nettype.equals("O") ) {
			try {
				// 我行內轉交易
			    this.revisePending_StoS(masterUnitId,fail_status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Non-RMT B and P split further on ORDERBANK, while RMT ones are handled by the next
		// block.
		if ((nettype.equals("B") || nettype.equals("P") ) && rmtflag.equals("N")) {
			try {
				// Only NETTYPE B with ORDERBANK exactly "807" takes the 807 path; a P with 807
				// goes to the general path. Putting the constant first means a null ORDERBANK
				// simply fails the test instead of throwing.
				if ("807".equals(orderbank) && "B".equals(nettype)){
					// 扣自入他交易:純Orderbank(807)
				    this.revisePending_StoO807(masterUnitId,fail_status);
				}else{
					// 扣自入他交易
				    this.revisePending_StoO(masterUnitId,fail_status);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if ((nettype.equals("B") || nettype.equals("P") ) && rmtflag.equals("Y")) {
			try {
				// 扣自入他交易(RMT)
			    this.revisePending_StoRMT(masterUnitId,fail_status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (nettype.equals("C")) {
			try {
				// 扣他入他交易
			    this.revisePending_OtoO(masterUnitId,fail_status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (nettype.equals("D")) {
			try {
				this.revisePendingBank_OtoS(masterUnitId,fail_status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (nettype.equals("F")) {
			try {
				// 財金跨行入帳交易
			    this.revisePendingFisc_OtoS(masterUnitId,fail_status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		
	}

	// 我行內轉交易
	//NETTYPE : A, O
	private void revisePending_StoS(String masterUnitId,String fail_status) throws Exception {
		// updcnt stays 0 when no branch matches or when the update reports no rows, and in either
		// case the completion message is skipped.
		int updcnt = 0;
		try {
	        int cnt020100 = txnDetailService.getCnt4RevisePending(masterUnitId, "020100_I");
	        // The success and failure counts each add two key variants together, so one record
	        // under either key is enough to make the sum positive.
	        int cnt130100S =  txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CSM") + txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CSN");
	        int cnt130100F =  txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CFM") + txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CFN");
	        int cnt050100 = txnDetailService.getCnt4RevisePending(masterUnitId, "050100_O");
	        int cnt110151 = txnDetailService.getCnt4RevisePending(masterUnitId, "110151_O");
	        int cnt080100 = txnDetailService.getCnt4RevisePending(masterUnitId, "080100_O");

			log.debug("cnt020100=" + cnt020100 + ", cnt130100S=" + cnt130100S + ",cnt130100F=" + cnt130100F 
					+ ", cnt050100=" + cnt050100 + ", cnt110151=" + cnt110151 + ", cnt080100=" + cnt080100);
			
			// Branches are tried in order and the first match wins. With counts 020100=1,
			// 130100S=1, 130100F=0, 050100=1, 110151=1, 080100=0, the first test fails on
			// cnt080100 and the second sets code 103 with fail_status. If cnt080100 were 1, code
			// 104 with "N" would win even though cnt110151 is positive.
			if (cnt020100 > 0 && cnt130100S > 0 && cnt050100 > 0 &&  cnt080100 > 0) {
				// 正常交易
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, "N", 104);
			} else if (cnt020100 > 0 && cnt130100S > 0 && cnt110151 > 0) {
				// 我行已發來賬撥款指示，但上行未回覆
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 103);
			} else if (cnt020100 > 0 && cnt130100F > 0) {
				// 原交易入賬時，來賬撥款失敗
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 152);
			}
			
			if (updcnt > 0) {
				log.info("MasterUnitId=["+masterUnitId+"]已完成狀態更新!!");
			}
		} catch (Exception e) {
			// Any exception from the count or update calls ends here and is only logged, so the
			// catch in process does not see it.
			log.info("[扣自入自交易，更新交易狀態失敗]" + e.toString());
		}
	}
	
	// 扣自入他交易
	//NETTYPE : B, P
	private void revisePending_StoO(String masterUnitId,String fail_status) throws Exception {
		// This path adds the 000150, 000180, 080150, 110171 and 130100_*_FS counts on top of the
		// StoS keys, but does not count 080100_O.
		int updcnt  = 0;
		try {
	        int cnt020100   = txnDetailService.getCnt4RevisePending(masterUnitId, "020100_I");
	        int cnt130100S  = txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CSM") + txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CSN");
	        int cnt130100F  = txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CFM") + txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CFN");
	        int cnt050100   = txnDetailService.getCnt4RevisePending(masterUnitId, "050100_O");
	        int cnt110151   = txnDetailService.getCnt4RevisePending(masterUnitId, "110151_O");
	        int cnt000150   = txnDetailService.getCnt4RevisePending(masterUnitId, "000150_O");
	        int cnt000180   = txnDetailService.getCnt4RevisePending(masterUnitId, "000180_I");
	        int cnt080150   = txnDetailService.getCnt4RevisePending(masterUnitId, "080150_O");
	        int cnt130100F_I= txnDetailService.getCnt4RevisePending(masterUnitId, "130100_I_FS");
	        int cnt130100F_O= txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_FS");
	        int cnt110171   = txnDetailService.getCnt4RevisePending(masterUnitId, "110171_I");
	        
			log.debug("cnt020100="   + cnt020100   + ", cnt130100S=" + cnt130100S + ", cnt130100F=" + cnt130100F 
					+ ", cnt050100="   + cnt050100   + ", cnt110151="  + cnt110151 + ", cnt000150=" + cnt000150);
			log.debug("cnt000180=" + cnt000180 + ", cnt080150=" + cnt080150 + ", cnt130100F_I=" + cnt130100F_I
					+ ", cnt130100F_O=" + cnt130100F_O + ", cnt110171=" + cnt110171);
			// The 161 branch requires no 000180_I and no 110171_I records. The later 103 branch
			// requires at least one of them, plus 130100_O_FS and 080150_O records. When the
			// shared conditions hold, those two counts choose between the two branches.
			if ( cnt020100 > 0 && cnt130100S > 0 && cnt050100 > 0 && cnt000150 > 0 && cnt130100F_I > 0 
					&& cnt000180 <= 0 && cnt110171 <= 0) {
				// 在途後入賬失敗，我行發起沖正成功
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, "N", 161);
			} else if (cnt020100 > 0 && cnt130100S > 0 && cnt110151 > 0) {
				// 我行已發來賬撥款指示，但上行未回覆
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 103);
			} else if ( cnt020100 > 0 && cnt130100S > 0 && cnt050100 >0 && cnt000150 > 0 
				    && cnt130100F_I > 0 && ( cnt000180 > 0 || cnt110171 > 0) && cnt130100F_O > 0 
					&& cnt080150 > 0 ) {
				// 103：我行發後入賬失敗回覆已上傳失敗，上行確認失敗訊息已放款沖正
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 103);
			} else if (cnt020100 > 0 && cnt130100F > 0) {
				// 原交易入賬時，來賬撥款失敗
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 152);
			}

			if (updcnt > 0) {
				log.info("MasterUnitId=["+masterUnitId+"]已完成狀態更新!!");
			}
		} catch (Exception e) {
			log.info("[扣自入他交易，更新交易狀態失敗]" + e.toString());
		}
	}
	
	// 扣自入他交易:純Orderbank(807)
	//NETTYPE : B
	private void revisePending_StoO807(String masterUnitId,String fail_status) throws Exception {
		int updcnt  = 0;
		try {
	        // The first five counts are fixed rather than queried. Because cnt110151 and
	        // cnt130100F are 0, the second and fourth branches can never match. The outcome
	        // therefore rests only on the six queried counts: code 161, code 103 from the third
	        // branch, or no update.
	        int cnt020100   = 1;
	        int cnt130100S  = 1;
	        int cnt130100F  = 0;
	        int cnt050100   = 1;
	        int cnt110151   = 0;
	        int cnt000150   = txnDetailService.getCnt4RevisePending(masterUnitId, "000150_O");//成功
	        int cnt000180   = txnDetailService.getCnt4RevisePending(masterUnitId, "000180_I");//失敗
	        int cnt080150   = txnDetailService.getCnt4RevisePending(masterUnitId, "080150_O");
	        int cnt130100F_I= txnDetailService.getCnt4RevisePending(masterUnitId, "130100_I_FS");
	        int cnt130100F_O= txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_FS");
	        int cnt110171   = txnDetailService.getCnt4RevisePending(masterUnitId, "110171_I");
	        
			log.debug("cnt020100="   + cnt020100   + ", cnt130100S=" + cnt130100S + ", cnt130100F=" + cnt130100F 
					+ ", cnt050100="   + cnt050100   + ", cnt110151="  + cnt110151 + ", cnt000150=" + cnt000150);
			log.debug("cnt000180=" + cnt000180 + ", cnt080150=" + cnt080150 + ", cnt130100F_I=" + cnt130100F_I
					+ ", cnt130100F_O=" + cnt130100F_O + ", cnt110171=" + cnt110171);
			if ( cnt020100 > 0 && cnt130100S > 0 && cnt050100 > 0 && cnt000150 > 0 && cnt130100F_I > 0 
					&& cnt000180 <= 0 && cnt110171 <= 0) {
				// 在途後入賬失敗，我行發起沖正成功
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, "N", 161);
			} else if (cnt020100 > 0 && cnt130100S > 0 && cnt110151 > 0) {
				// 我行已發來賬撥款指示，但上行未回覆
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 103);
			} else if ( cnt020100 > 0 && cnt130100S > 0 && cnt050100 >0 && cnt000150 > 0 
				    && cnt130100F_I > 0 && ( cnt000180 > 0 || cnt110171 > 0) && cnt130100F_O > 0 
					&& cnt080150 > 0 ) {
				// 103：我行發後入賬失敗回覆已上傳失敗，上行確認失敗訊息已放款沖正
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 103);
			} else if (cnt020100 > 0 && cnt130100F > 0) {
				// 原交易入賬時，來賬撥款失敗
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 152);
			}

			if (updcnt > 0) {
				log.info("MasterUnitId=["+masterUnitId+"]已完成狀態更新!!");
			}
		} catch (Exception e) {
			log.info("[扣自入他交易，更新交易狀態失敗]" + e.toString());
		}
	}
	
	// 扣自入他交易(RMT)
	//NETTYPE : B, P (RMTFLAG=Y)
	private void revisePending_StoRMT(String masterUnitId,String fail_status) throws Exception {
		int updcnt = 0;
		try {
	        int cnt020100 = txnDetailService.getCnt4RevisePending(masterUnitId, "020100_I");
	        int cnt130100S =  txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CSM") + txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CSN");
	        int cnt130100F =  txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CFM") + txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_CFN");
	        int cnt050100 = txnDetailService.getCnt4RevisePending(masterUnitId, "050100_O");
	        int cnt110151 = txnDetailService.getCnt4RevisePending(masterUnitId, "110151_O");

			log.debug("cnt020100=" + cnt020100 + ",  cnt130100S=" + cnt130100S + ", cnt130100F=" + cnt130100F 
					+ ",  cnt050100=" + cnt050100 + ", cnt110151=" + cnt110151);

			// Unlike StoS, the normal case here needs no 080100_O record and writes code 116
			// instead of 104.
			if (cnt020100 > 0 && cnt130100S > 0 && cnt050100 > 0 ) {
				// 正常交易
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, "N", 116);
			} else if (cnt020100 > 0 && cnt130100S > 0 && cnt110151 > 0) {
				// 我行已發來賬撥款指示，但上行未回覆
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 103);
			} else if (cnt020100 > 0 && cnt130100F > 0) {
				// 原交易入賬時，來賬撥款失敗
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 152);
			}
			
			if (updcnt > 0) {
				log.info("MasterUnitId=["+masterUnitId+"]已完成狀態更新!!");
			}
		} catch (Exception e) {
			log.info("[扣自入他交易，更新交易狀態失敗]" + e.toString());
		}
	}	

	// 扣他入他交易
	//NETTYPE : C
	private void revisePending_OtoO(String masterUnitId,String fail_status) throws Exception {
		int updcnt = 0;
		try {
	        // This path counts the outbound 020100_O key and the ON-suffixed keys rather than the
	        // keys used by the A/O and B/P methods.
	        int cnt020100 = txnDetailService.getCnt4RevisePending(masterUnitId, "020100_O");
	        int cnt130100S =  txnDetailService.getCnt4RevisePending(masterUnitId, "130100_ONS");
	        // Overwriting the queried value with 1 makes cnt130100S true in every test below, so
	        // the decision rests on the remaining counts alone.
	        cnt130100S = 1;
	        int cnt130100F =  txnDetailService.getCnt4RevisePending(masterUnitId, "130100_ONF");//失敗
	        int cnt050100 = txnDetailService.getCnt4RevisePending(masterUnitId, "050100_ON");
	        int cnt110151 = txnDetailService.getCnt4RevisePending(masterUnitId, "110151_ON");
	        int cnt080150 = txnDetailService.getCnt4RevisePending(masterUnitId, "080150_ON");

			log.debug("cnt020100=" + cnt020100 + ", cnt130100S=" + cnt130100S + ",cnt130100F=" + cnt130100F 
					+ ", cnt050100=" + cnt050100 + ", cnt110151=" + cnt110151 + ",  cnt080150=" + cnt080150);

			// cnt080150 separates the normal case from the 113 case. With 020100_O and 050100_ON
			// present, having no 080150_ON record gives 116 with "N". Having one or more gives 113
			// with fail_status, unless cnt110151 is positive, because the 103 test sits between
			// them.
			if (cnt020100 > 0 && cnt130100S > 0 && cnt050100 > 0 && cnt080150 <= 0 ) {
				// 正常交易
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, "N", 116);
			} else if (cnt020100 > 0 && cnt130100S > 0 && cnt110151 > 0) {
				// 我行已發來賬撥款指示，但上行未回覆
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 103);
			} else if (cnt020100 > 0 && cnt130100S > 0 && cnt050100 > 0 && cnt080150 > 0) {
				// 上ft失敗，上gr成功,我行發放款沖正收到放款沖正成功
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 113);
			} else if (cnt020100 > 0 && cnt130100F > 0) {
				// 我行入賬時，來賬撥款失敗
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 152);
			}
			
			if (updcnt > 0) {
				log.info("MasterUnitId=["+masterUnitId+"]已完成狀態更新!!");
			}
		} catch (Exception e) {
			log.info("[扣他入他交易，更新交易狀態失敗]" + e.toString());
		}
	}	
	
	// 他行轉入本行交易
	//NETTYPE : D
	private void revisePendingBank_OtoS(String masterUnitId,String fail_status) throws Exception {
		int updcnt = 0;
		try {
	        int cnt020100 = txnDetailService.getCnt4RevisePending(masterUnitId, "020100_O");
	        int cnt130100S =  txnDetailService.getCnt4RevisePending(masterUnitId, "130100_ONS");
	        // As in the C path, cnt130100S is forced to 1, so it never blocks a branch.
	        cnt130100S = 1;
	        int cnt130100F =  txnDetailService.getCnt4RevisePending(masterUnitId, "130100_ONF");//失敗
	        int cnt050100 = txnDetailService.getCnt4RevisePending(masterUnitId, "050100_ON");
	        int cnt110151 = txnDetailService.getCnt4RevisePending(masterUnitId, "110151_ON");
	        int cnt080150 = txnDetailService.getCnt4RevisePending(masterUnitId, "080150_ON");
	        int cnt000160   = txnDetailService.getCnt4RevisePending(masterUnitId, "000160_I");
	        int cnt000170   = txnDetailService.getCnt4RevisePending(masterUnitId, "000170_O");
	        int cnt130100F_I= txnDetailService.getCnt4RevisePending(masterUnitId, "130100_I_FS");
	        int cnt130100F_O= txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_FS");
	        int cnt080100 = txnDetailService.getCnt4RevisePending(masterUnitId, "080100_O");

			log.debug("cnt020100=" + cnt020100 + ", cnt130100S=" + cnt130100S + ",cnt130100F=" + cnt130100F 
					+ ", cnt050100=" + cnt050100 + ", cnt110151=" + cnt110151 + ", cnt080150=" + cnt080150);
			log.debug("cnt000160=" + cnt000160 + ", cnt000170=" + cnt000170 + ", cnt130100F_I=" + cnt130100F_I
					+ ", cnt130100F_O=" + cnt130100F_O + ", cnt080100=" + cnt080100);

			// The normal case adds 000160_I, 130100_O_FS and 080100_O records to the C-style
			// conditions. The 113 case instead needs 080150_ON, 000170_O and 130100_I_FS records.
			// A message with 080100_O present takes 116 first even if every 113 condition also
			// holds.
			if (cnt020100 > 0 && cnt130100S > 0 && cnt050100 > 0 && cnt000160 > 0 && cnt130100F_O > 0 && cnt080100 > 0) {
				// 正常交易
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, "N", 116);
			} else if (cnt020100 > 0 && cnt130100S > 0 && cnt110151 > 0) {
				// 我行已發來賬撥款指示，但上行未回覆
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 103);
			} else if ( cnt020100 > 0 && cnt130100S > 0 && cnt050100 >0 && cnt080150 > 0 
					&& cnt000160 > 0 && cnt130100F_O > 0 && cnt000170 > 0 && cnt130100F_I > 0) {
				// 上行確認失敗訊息放款沖正或由本行確認未放款
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 113);
			} else if (cnt020100 > 0 && cnt130100F > 0) {
				// 原交易入賬時，來賬撥款失敗
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 152);
			}
			
			if (updcnt > 0) {
				log.info("MasterUnitId=["+masterUnitId+"]已完成狀態更新!!");
			}
		} catch (Exception e) {
			log.info("[扣他入自交易，更新交易狀態失敗]" + e.toString());
		}
	}	
	
	// 財金跨行入帳交易
	//NETTYPE : F
	private void revisePendingFisc_OtoS(String masterUnitId,String fail_status) throws Exception {
		int updcnt = 0;
		try {
	        // Only the 000160, 000170, 130100_*_FS and 080100 keys are counted; the 020100 and
	        // 050100 families used by the other paths play no part here.
	        int cnt000160   = txnDetailService.getCnt4RevisePending(masterUnitId, "000160_I");
	        int cnt000170   = txnDetailService.getCnt4RevisePending(masterUnitId, "000170_O");
	        int cnt130100F_I= txnDetailService.getCnt4RevisePending(masterUnitId, "130100_I_FS");
	        int cnt130100F_O= txnDetailService.getCnt4RevisePending(masterUnitId, "130100_O_FS");
	        int cnt080100 = txnDetailService.getCnt4RevisePending(masterUnitId, "080100_O");

			log.debug("cnt000160=" + cnt000160 + ", cnt000170=" + cnt000170 + ", cnt130100F_I=" + cnt130100F_I
					+ ", cnt130100F_O=" + cnt130100F_O + ", cnt080100=" + cnt080100);

			// Only two outcomes exist. Code 104 with "N" applies when 000160_I, 130100_O_FS and
			// 080100_O records all exist. Otherwise code 111 with fail_status applies when
			// 000160_I, 130100_O_FS, 000170_O and 130100_I_FS all exist. Anything else leaves the
			// master record untouched.
			if ( cnt000160 > 0 && cnt130100F_O > 0 && cnt080100 > 0) {
				// 正常交易
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, "N", 104);
			} else if (cnt000160 > 0 && cnt130100F_O > 0 && cnt000170 > 0 && cnt130100F_I > 0) {
				// 失敗交易
				updcnt = txnMasterService.updatePendingStanstate(masterUnitId, fail_status, 111);
			}
			
			// updcnt holds what updatePendingStanstate returned, and only a positive value is
			// logged as a completed update.
			if (updcnt > 0) {
				log.info("MasterUnitId=["+masterUnitId+"]已完成狀態更新!!");
			}
		} catch (Exception e) {
			log.info("[財金跨行入帳交易，更新交易狀態失敗]" + e.toString());
		}
	}	
	
	
}
