/*
 * Sets the forward and RD status codes of an interchange record once its result code is known, as
 * hooks called by EdihubService's shared update flow before the record is saved. Only a successful
 * record addressed to this bank (ownTxn) can get forward status '3'. Transaction details are left
 * untouched, and message counts are only logged at debug level.
 */
package com.syrorex.fedi.service.edihub;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.MsgDataBean;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.stereotype.DomainObject;

import java.util.List;

import org.springframework.stereotype.Service;

@DomainObject
@Service
public class EdihubInService extends EdihubService {

    /**
     * Only the first matching branch sets the status: missing party data, then a failed result or
     * mode '0', then an own receiver. Example: merrcode '000', ownTxn true and mode '1' gives '3',
     * but mode '0' gives '0' because the second branch wins. With '000', not own and a mode other
     * than '0' or '1' (such as null), no branch matches and the status stays as loaded.
     */
    @Override
    protected void modifyFowardStatus(InchgBean inchg, boolean ownTxn, String receiverTxMode) {
        if (StringUtil.isBlank(inchg.getSendId()) || StringUtil.isBlank(inchg.getSendQual())
                || StringUtil.isBlank(inchg.getRecvId()) || StringUtil.isBlank(inchg.getRecvQual())) {
            logger.error("送方或收方資料不存在，INCHG.ForwardStatus= '0' 不處理: sendId=" + inchg.getSendId()
                    + ", sendQual=" + inchg.getSendQual() + ", recvId=" + inchg.getRecvId() + ", recvQual="
                    + inchg.getRecvQual() + ", inchgUnitId=" + inchg.getInchgUnitId());
            inchg.setForwardStatus("0");
        }
        else if ((!"000".equals(inchg.getMerrcode()) || ("000".equals(inchg.getMerrcode()) && "0".equals(receiverTxMode)))) {
            logger.info("INCHG.MERRCODE != '000' || (INCHG.MERRCODE = '000' && receiverTxMode = 0) 不處理: "
                    + "sendId=" + inchg.getSendId() + ", sendQual=" + inchg.getSendQual()
                    + ", recvId=" + inchg.getRecvId() + ", recvQual=" + inchg.getRecvQual()
                    + ", inchgUnitId=" + inchg.getInchgUnitId());
            inchg.setForwardStatus("0");
        }
        else if (("000".equals(inchg.getMerrcode()) && ownTxn)) {
            inchg.setForwardStatus("3");
        }
        else if (("000".equals(inchg.getMerrcode()) && !ownTxn && "1".equals(receiverTxMode))) {
            logger.info("INCHG.MERRCODE = '000' && !ownTxn && receiverTxMode = '1' 不處理: "
                    + "sendId=" + inchg.getSendId() + ", sendQual=" + inchg.getSendQual()
                    + ", recvId=" + inchg.getRecvId() + ", recvQual=" + inchg.getRecvQual()
                    + ", inchgUnitId=" + inchg.getInchgUnitId());
            inchg.setForwardStatus("0");
        }
    }

    /**
     * '0' results only for merrcode '000' with mode '0'. A failed result, mode '1' or a null mode
     * gives '2'. Any other mode with '000' leaves the status unchanged.
     */
    @Override
    protected void modifyRdStatus(InchgBean inchg, String receiverTxMode) {
        if (("000".equals(inchg.getMerrcode()) && "0".equals(receiverTxMode))) {
            inchg.setRdStatus("0");
        }
        else if ((!"000".equals(inchg.getMerrcode()) || ("000".equals(inchg.getMerrcode()) && "1".equals(receiverTxMode)))) {
            inchg.setRdStatus("2");
        }
        else if (receiverTxMode == null) {
            inchg.setRdStatus("2");
        }
    }

    @Override
    protected void modifyTxnDetail(InchgBean inchg) {
        // NOP
    }

    /**
     * Called before and after the MsgData update, so the two debug lines show the list size on
     * both sides.
     */
    @Override
    protected void logMsgSize(String event, List<MsgDataBean> msgList) {
        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder(event).append(": msgList.size()=").append(msgList.size()));
    }
}
