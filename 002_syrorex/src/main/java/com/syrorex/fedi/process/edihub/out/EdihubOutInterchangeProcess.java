/*
 * Outgoing variant of InterchangeProcess: it reports direction "O", an outgoing flag of true and
 * the injected out-direction service. Its duplicate check compares a target interchange with every
 * other list entry by first sender qual, first receiver id and qual, control number and date,
 * leaving sender id out of the key, and flags the matching entries, not the target.
 */
package com.syrorex.fedi.process.edihub.out;

import com.syrorex.fedi.process.edihub.InterchangeProcess;
import com.syrorex.fedi.service.edihub.EdihubOutService;
import com.syrorex.fedi.service.edihub.EdihubService;
import com.syrorex.fedi.xml.Interchange;
import com.syrorex.stereotype.ControlObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 送出方向 (O) 的 interchange 處理，使用 EdihubOutService，
 * 以 sender qual、receiver 的 id 與 qual、控制號碼及日期檢測重複。
 *
 */
@ControlObject
@Component
public class EdihubOutInterchangeProcess extends InterchangeProcess {

	@Autowired
	private EdihubOutService edihubOutService;

	@Override
	protected EdihubService getEdihubService() {
		return edihubOutService;
	}

	@Override
	protected boolean isOutgoing() {
		return true;
	}
	
	@Override
	protected void _checkDuplication(List<Interchange> interchangeList, Interchange ic, final int index) {
		// Skips the target's own index and entries already flagged, so a later call for another
		// target does not flag or log the same entry twice.
		for(int i = 0; i < interchangeList.size(); ++i) {
			if(i == index) {
				continue;
			}
			Interchange ic2 = interchangeList.get(i);
			if(ic2.isDuplicated()) {
				continue;
			}
			
			String senderQual = null;
			String receiverId = null, receiverQual = null;
			String ictlNo = ic.getControl();
			String genDate = ic.getDate();
			
			// A missing sender, receiver or address list leaves the key null through the empty
			// catch.
			try {
				senderQual = ic.getSender().getAddresses().get(0).getQual();
			} catch(Throwable t) {
				;
			}
			try {
				receiverId = ic.getReceiver().getAddresses().get(0).getId();
			} catch(Throwable t) {
				;
			}
			try {
				receiverQual = ic.getReceiver().getAddresses().get(0).getQual();
			} catch(Throwable t) {
				;
			}
			// A target missing sender qual, receiver id or qual, or control number is not compared
			// with this entry.
			if( senderQual == null || receiverId == null || receiverQual == null || ictlNo == null) {
				continue;
			}
			
			String senderQual2 = null;
			String receiverId2 = null, receiverQual2 = null;
			
			try {
				senderQual2 = ic2.getSender().getAddresses().get(0).getQual();
			} catch (Throwable t) {
				;
			}
			try {
				receiverId2 = ic2.getReceiver().getAddresses().get(0).getId();
			} catch (Throwable t) {
				;
			}
			try {
				receiverQual2 = ic2.getReceiver().getAddresses().get(0).getQual();
			} catch (Throwable t) {
				;
			}
			String ictlNo2 = ic2.getControl();
			String genDate2 = ic2.getDate();
			
			if( senderQual.equals(senderQual2) &&
					receiverId.equals(receiverId2) && receiverQual.equals(receiverQual2) && 
					ictlNo.equals(ictlNo2) && genDate.equals(genDate2) ) {
				// Only the other entry is flagged; the target keeps its state.
				ic2.setDuplicated(true);
				logger.error("Duplicated @ #" + i + " : " + ic2.getControlElementInSegmentNumber() + " [" + ic2.getEdiText() + "]");
			}
		}
	}

	@Override
	protected String getDirection() {
		return "O";
	}
}
