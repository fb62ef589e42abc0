/*
 * Sets the forward and RD status codes of an interchange record and links transaction-detail rows
 * to it, as the hooks of EdihubService's shared update flow. Any record with all four sender and
 * receiver fields gets forward status '1', whatever its result code. The RD status follows the
 * same rules as in EdihubInService. After the MsgData update, modifyTxnDetail writes the record's
 * inchgUnitId onto the transaction details found by the EDI file name.
 */
package com.syrorex.fedi.service.edihub;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.MsgDataBean;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.stereotype.DomainObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DomainObject
@Service
public class EdihubOutService extends EdihubService {

    @Autowired
    private TxnDetailService txnDetailService;

    /**
     * Unlike EdihubInService, the result here depends only on whether party data is present.
     * merrcode, ownTxn and receiverTxMode are ignored.
     */
    @Override
    protected void modifyFowardStatus(InchgBean inchg, boolean ownTxn, String receiverTxMode) {
        if (StringUtil.isBlank(inchg.getSendId()) || StringUtil.isBlank(inchg.getSendQual())
                || StringUtil.isBlank(inchg.getRecvId()) || StringUtil.isBlank(inchg.getRecvQual())) {
            logger.error("送方或收方資料不存在，INCHG.ForwardStatus = '0' 不處理: sendId=" + inchg.getSendId()
                    + ", sendQual=" + inchg.getSendQual() + ", recvId=" + inchg.getRecvId() + ", recvQual="
                    + inchg.getRecvQual() + ", inchgUnitId=" + inchg.getInchgUnitId());
            inchg.setForwardStatus("0");
        }
        else {
            inchg.setForwardStatus("1");
        }
    }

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

    /**
     * A failure to link is only logged and never thrown, so it does not abort the surrounding
     * update.
     */
    @Override
    protected void modifyTxnDetail(InchgBean inchg) {
        String apNo = inchg.getApNo();
        // Records whose apNo is 'CONTRL' have no transaction details linked.
        if ("CONTRL".equals(apNo)) {
            return;
        }
        String ediName = inchg.getEdiName();
        if (!StringUtil.isBlank(ediName)) {
            // count is the number of rows updated. Zero means no transaction detail carries this
            // file name.
            int count = txnDetailService.updateInchgUnitIdByFilename(ediName, inchg.getInchgUnitId());
            if (count < 1) {
                logger.error("Cannot update TxnDetail.inchgUnitId by filename=" + ediName + ", update count=" + count
                        + ", inchgUnitId=" + inchg.getInchgUnitId());
            }
        } else {
            logger.error("ediName is null: " + ediName);
        }
    }

    @Override
    protected void logMsgSize(String event, List<MsgDataBean> msgList) {
        // NOOP
    }
}
