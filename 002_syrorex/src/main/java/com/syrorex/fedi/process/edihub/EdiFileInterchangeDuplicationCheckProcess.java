/*
 * Flags repeated interchanges in a list built upstream and passes the same list on. For each
 * interchange not yet flagged, checkDuplication compares it with every other unflagged entry on
 * six values: sender id and qualifier, receiver id and qualifier, control reference and date. It
 * flags every entry that matches on all six. Flags are set on the shared Interchange objects, so
 * an entry flagged while checking another is skipped by the outer loop later. The first occurrence
 * stays unflagged: in [A, B, A', A''] with both copies equal to A, checking A flags A' and A'',
 * and the check of B skips them.
 */
package com.syrorex.fedi.process.edihub;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.xml.Address;
import com.syrorex.fedi.xml.Interchange;

import java.util.List;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@Component
/**
 * 重複Interchange檢查。
 * 若有重複者註記為重複。
 */
public class EdiFileInterchangeDuplicationCheckProcess extends BaseProcess {

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        // The raw List is read as a list of Interchange; each item is used through that type.
        List<Interchange> list = exchange.getIn().getBody(List.class);
        
        for (int i = 0; i < list.size(); i++) {
            final Interchange interchange = list.get(i);
            logger.info("Checking duplication of interchanges #" + i + " : " + interchange.getControlElementInSegmentNumber() + " [" + interchange.getEdiText() + "]");

            // Without this skip, A' from the example would be checked against the unflagged A and
            // would flag the first occurrence as well.
            if (interchange.isDuplicated() == false) checkDuplication(list, interchange, i);
        }

        // The out body is the same list; only the duplicated flags on its items may have changed.
        exchange.getOut().setBody(exchange.getIn().getBody());
    }

    /**
     * 與其他尚未註記重複的Interchange比對，相同者註記為重複。
     */
    private void checkDuplication(List<Interchange> list, Interchange target, int index) {
        // Scans the whole list, earlier indices included, so a copy found before the target is
        // flagged as well.
        for (int i = 0; i < list.size(); i++) {
            if (i == index) continue;

            Interchange ic = list.get(i);

            // Entries that are already flagged are neither compared nor flagged again.
            if (ic.isDuplicated() == true) continue;//應該不會有重複這個重複那個

            String senderId;
            String senderQual;
            String receiverId;
            String receiverQual;
            final String ictlNo;
            final String genDate;
            
            senderId = null;
            senderQual = null;
            receiverId  = null;
            receiverQual = null;

            ictlNo = target.getControl();
            genDate = target.getDate();
            
            // Each read is guarded on its own, so a missing sender, an empty address list or a
            // failing cast leaves just that field null. Only the first address is ever read.
            try {
                senderId = ((Address)target.getSender().getAddresses().get(0)).getId();
            } catch (Throwable t) {}
            
            try {
                senderQual = ((Address)target.getSender().getAddresses().get(0)).getQual();
            } catch (Throwable t) {}
            
            try {
                receiverId = ((Address)target.getReceiver().getAddresses().get(0)).getId();
            } catch (Throwable t) {}
            
            try {
                receiverQual = ((Address)target.getReceiver().getAddresses().get(0)).getQual();
            } catch (Throwable t) {}
            

            // A target lacking any of these values can match nothing, so it flags no entry.
            if (senderId == null || senderQual == null || receiverId == null || receiverQual == null || ictlNo == null) {
                /* 不檢查沒有資料的 */
                continue;
            }
            
            String senderId2;
            String senderQual2;
            String receiverId2;
            String receiverQual2;
            final String ictlNo2;
            final String genDate2;
            
            senderId2 = null;
            senderQual2 = null;
            receiverId2  = null;
            receiverQual2 = null;
            
            // The same guarded reads for the other entry. A null here fails the equals checks
            // below, so an entry with missing data is never flagged.
            try {
                senderId2 = ((Address) ic.getSender().getAddresses().get(0)).getId();
            } catch (Throwable t) {}
            
            try {
                senderQual2 = ((Address) ic.getSender().getAddresses().get(0)).getQual();
            } catch (Throwable t) {}
            
            try {
                receiverId2 = ((Address)ic.getReceiver().getAddresses().get(0)).getId();
            } catch (Throwable t) {}
            
            try {
                receiverQual2 = ((Address)ic.getReceiver().getAddresses().get(0)).getQual();
            } catch (Throwable t) {}

            ictlNo2 = ic.getControl();
            genDate2 = ic.getDate();
            
            // All six values must be exactly equal under String.equals, case included; the first
            // difference moves on to the next entry.
            if (!senderId.equals(senderId2)) continue;
            if (!senderQual.equals(senderQual2)) continue;
            if (!receiverId.equals(receiverId2)) continue;
            if (!receiverQual.equals(receiverQual2)) continue;
            if (!ictlNo.equals(ictlNo2)) continue;
            if (!genDate.equals(genDate2)) continue;

            // Only the other entry is flagged; the target keeps its state.
            ic.setDuplicated(true);

            logger.info("Duplicated @ #" + i + " : " + ic.getControlElementInSegmentNumber() + " [" + ic.getEdiText() + "]");
        }
    }

}
