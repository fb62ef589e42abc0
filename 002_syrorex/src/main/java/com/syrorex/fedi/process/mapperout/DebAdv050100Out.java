/*
 * Builds an outbound EDIFACT DEBADV interchange, message code 050100, from a Camel exchange whose
 * body is a map of transaction fields and whose headers carry the bank's EDI identity. process
 * loads the master and detail records and the linked detail record whose InchgUnitId names the
 * receiving partner; if that link is absent the exchange is flagged R and returns. Otherwise it
 * draws a control number and a STAN and assembles UNB through UNZ into one string. It then adds
 * one success to the master row, stamps the detail row with the new references and returns the
 * string as the body, with P050100O_OK set to Y.
 */
package com.syrorex.fedi.process.mapperout;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.EdiUsrService;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DebAdv050100Out extends BaseProcess {
    protected Logger log = Logger.getLogger(this.getClass());

    @Autowired
    private TxnDetailService txnDetailService;
    @Autowired
    private TxnMasterService txnMasterService;
    @Autowired
    private SeqNoStoreService seqNoStoreService;
    @Autowired
    private EdiUsrService ediUsrService;
    @Autowired
    private InchgService inchgService;

    /**
     * Expects CLEARAMOUNT, FCAAMOUNT and AMOUNT as BigDecimal and FCATYPE as non-null, since they
     * are cast and dereferenced before any check.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void process(Exchange exchange) {
        String P050100O_OK = "N";
        Map<String, Object> body = exchange.getIn().getBody(Map.class);
        String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
        String today = DateUtil.getNowYYMMDD();
        String ymd = DateUtil.getNowYYYYMMDD();
        // With the 14-digit timestamp in nowStr, substring(8, 12) yields hours and minutes for the
        // UNB time field.
        String nowTime4 = nowStr.substring(8, 12);
        String nowTime6 = nowStr.substring(8);
        String MYBANK_EDI_ID = exchange.getIn().getHeader("MYBANK_EDI_ID", String.class);
        String BANK_ID = exchange.getIn().getHeader("BANK_ID", String.class);
        String VAB_EDI_QUAL = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
        String FISC_EDI_QUAL = exchange.getIn().getHeader("FISC_EDI_QUAL", String.class);
        String funcType = (String) body.get("FUNCTYPE");
        // A missing or empty FUNCTYPE defaults to 9, used in BGM and saved on the detail row.
        funcType = (funcType != null && funcType.length() > 0 ? funcType : "9");
        String clearDate = (String) body.get("CLEARDATE");
        String detailUnitId = (String) body.get("DETAILUNITID");
        String clearAmount = ((BigDecimal) body.get("CLEARAMOUNT")).toString();
        String fcaType = (String) body.get("FCATYPE");
        String fcaAmount = ((BigDecimal) body.get("FCAAMOUNT")).toString();
        // FCA type 13 forces the charge amount in the closing MOA+23 to 0.
        fcaAmount = (fcaType.equals("13") ? "0" : fcaAmount);
        String bus = (String) body.get("BUS");
        String payDate = (String) body.get("PAYDATE");
        String aekNo = (String) body.get("AEKNO");
        String trandate = (String) body.get("TRANDATE");
        String benefBank = (String) body.get("BENEFBANK");
        String masterUnitId = (String) body.get("MasterUnitId");
        String vabid = (String) body.get("VABID");
        String node = (String) body.get("NODE");
        TxnDetailBean TDB = new TxnDetailBean();
        TxnMasterBean TMB = new TxnMasterBean();
        TMB = txnMasterService.getTxnMaster(masterUnitId);
        TDB = txnDetailService.getTxnDetail(TDB, detailUnitId);
        String ediFii = (String) body.get("EDI_FII");
        String amount = ((BigDecimal) body.get("AMOUNT")).toString();
        String ediNad = (String) body.get("EDI_NAD");
        int idx = 1;
        int untCnt = 0;
        TxnDetailBean TDB_020100 = new TxnDetailBean();
        // A lookup failure sets the same R headers as the missing-link case below.
        try {
            TDB_020100 = txnDetailService.getTxnDetailByMasterUnitIdFor050100and110151(masterUnitId);
        } catch (Throwable e) {
            P050100O_OK = "R";
            exchange.getOut().setHeader("DetailUnitId", detailUnitId);
            exchange.getOut().setHeader("nowTime", nowStr);
            exchange.getOut().setHeader("P050100O_OK", P050100O_OK);
        }
        // Rejecting here, before sequence numbers are drawn, leaves no control number or STAN
        // consumed and no rows changed.
        if (TDB_020100 == null || TDB_020100.getInchgUnitId() == null) {
            P050100O_OK = "R";
            exchange.getOut().setHeader("DetailUnitId", detailUnitId);
            exchange.getOut().setHeader("nowTime", nowStr);
            exchange.getOut().setHeader("P050100O_OK", P050100O_OK);
            return;
        }
        // controlNo is shared by UNB and UNZ, and stanNo by UNH, BGM and UNT, so each must stay
        // the same value throughout.
        String controlNo = seqNoStoreService.newId(today, "Txncontrl");//產生交換控制號
        String stanNo = seqNoStoreService.newStanNo(today); //stan
        InchgBean ICB = inchgService.getInchg(TDB_020100.getInchgUnitId()); //交易對象
        String mailToEdiid = ICB.getSendId();
        String mailToQual = ICB.getSendQual();
        StringBuilder ediContent = new StringBuilder();

        // Apostrophes end segments and plus signs separate elements under syntax level UNOA; one
        // message is enclosed.
        ediContent.append("UNB+" + "UNOA:2+"); //S1
        ediContent.append(MYBANK_EDI_ID).append(":").append(FISC_EDI_QUAL + "+");//S2
        ediContent.append(mailToEdiid).append(":").append(mailToQual + "+"); //S3
        ediContent.append(today).append(":").append(nowTime4 + "+");//S4
        ediContent.append(controlNo + "++050100++1'");//S5,S6,S7,S8,S9
        ediContent.append("UNH+").append(stanNo + "+DEBADV:D:95A:UN:050100'");//S1
        untCnt++;

        ediContent.append("BGM+" + "456+");//S1
        // BANK_ID plus nine zeros plus the STAN forms the BGM number; setBgmno below must build
        // the identical string.
        ediContent.append(BANK_ID).append("000000000").append(stanNo).append("+");//S2
        ediContent.append(funcType).append("'");//S3
        untCnt++;

        ediContent.append("DTM+137:").append(nowStr).append(":204'");//S4
        untCnt++;

        ediContent.append("DTM+140:").append(payDate).append(":102'");//S5
        untCnt++;

        ediContent.append("DTM+209:").append(clearDate).append(":102'");//S6
        untCnt++;

        // AEKNO is sent under RFF qualifier AGO, and the DTM+171 date uses format 204, a full
        // timestamp, rather than 102.
        ediContent.append("RFF+AGO:").append(aekNo).append("'");//S7
        untCnt++;

        ediContent.append("DTM+171:").append(trandate).append(":204'");//S8
        untCnt++;

        // This MOA+98 amount comes from the AMOUNT field of the body map.
        ediContent.append("MOA+98:").append(amount).append("'");//S9
        untCnt++;

        // EDI_FII and EDI_NAD are pre-built segment text appended as is, so each must end with its
        // own terminators.
        ediContent.append(ediFii);//S10
        untCnt += 2; //FII 包含LOOP 要+2

        ediContent.append(ediNad);//S11
        untCnt += 2; //NAD 包含LOOP 要+2

        ediContent.append("FCA+").append(fcaType + "'");//S12
        untCnt++;

        ediContent.append("ALC+C'");//S13
        untCnt++;

        ediContent.append("MOA+23:").append(fcaAmount).append("'");//S14
        untCnt++;
        untCnt++; //UNT+1
        parserUtil PU = new parserUtil();
        // parserUtil counts the segments in the content so far, and that count, not the running
        // tally, goes into UNT.
        untCnt = PU.getUNTCount4MapOut(ediContent.toString());
        ediContent.append("UNT+").append(untCnt + "+").append(stanNo + "'");//S1
        ediContent.append("UNZ+1+").append(controlNo + "'");//S1

        String sediContent = ediContent.toString();
        log.info("EDI050100O=[" + sediContent + "]");
        // Only the success count changes on the master row here; its other fields are saved as
        // loaded.
        TMB.setCntSuccess((int) (TMB.getCntSuccess() + 1));
        txnMasterService.updateTxnMaster(TMB);
        String rLogId = "";
        // The node decides the log ID series and route: XRID and EOI for the VAB qualifier, YRID
        // and NODE otherwise.
        if (node.equals(VAB_EDI_QUAL)) {
            rLogId = seqNoStoreService.newRID(today, "XRID"); //產生XRID
            exchange.getOut().setHeader("EOI_OR_NODE", "EOI");
        } else {
            rLogId = seqNoStoreService.newRID(today, "YRID"); //產生YRID
            exchange.getOut().setHeader("EOI_OR_NODE", "NODE");
        }


        // The detail row keeps the log ID as its file name along with the control number, STAN and
        // BGM values of this interchange.
        TDB.setFileName(rLogId);
        TDB.setFunctype(funcType);
        TDB.setBgmno(BANK_ID + "000000000" + stanNo);
        TDB.setBgmdate(nowStr);
        TDB.setMerrcode("0000");
        TDB.setIctlno(controlNo);
        TDB.setMsgRefNo(stanNo);
        TDB.setGrpPos("0");
        TDB.setMsgPos("1");
        txnDetailService.updateTxnDetail(TDB);
        P050100O_OK = "Y";
        exchange.getOut().setHeader("DetailUnitId", detailUnitId);
        exchange.getOut().setHeader("RLOGID", rLogId);
        exchange.getOut().setHeader("nowTime", nowStr);
        exchange.getOut().setHeader("P050100O_OK", P050100O_OK);
        exchange.getOut().setBody(sediContent);
    }
}
