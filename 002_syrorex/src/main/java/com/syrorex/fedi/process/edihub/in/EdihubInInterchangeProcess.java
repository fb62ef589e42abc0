/*
 * Incoming variant of InterchangeProcess: it supplies direction "I", an outgoing flag of false and
 * the injected in-direction service, and defines how duplicates are found in a batch. One target
 * interchange is compared with every other list entry by first sender and receiver address (id and
 * qual), control number and date. The matching entries are flagged, not the target.
 */
package com.syrorex.fedi.process.edihub.in;

import com.syrorex.fedi.process.edihub.InterchangeProcess;
import com.syrorex.fedi.service.edihub.EdihubInService;
import com.syrorex.fedi.service.edihub.EdihubService;
import com.syrorex.fedi.xml.Interchange;
import com.syrorex.stereotype.ControlObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 收入方向 (I) 的 interchange 處理，使用 EdihubInService，
 * 以 sender/receiver 的 id 與 qual、控制號碼及日期檢測重複。
 *
 */
@ControlObject
@Component
public class EdihubInInterchangeProcess extends InterchangeProcess {
	@Autowired
	private EdihubInService edihubInService;

	@Override
	protected String getDirection() {
		return "I";
	}

	@Override
	protected EdihubService getEdihubService() {
		return edihubInService;
	}

	/**
	 * 
	 * 
	 * @param interchangeList 來源數據 
	 * @param targetInterchange 目標 interchange
	 * @param targetIndex target interchange 所在 interchangeList 的索引位置
	 */
	@Override
	protected void _checkDuplication(List<Interchange> interchangeList, Interchange targetInterchange, final int targetIndex) {
		// Skips the target's own index so it never matches itself, and skips entries already
		// flagged so each is reported once. Example: with list [A, B, C] and target A, if B shares
		// all six keys, B is flagged and logged while A stays unflagged.
		for(int i = 0; i < interchangeList.size(); ++i) {
			if(i == targetIndex) {
				continue;
			}
			Interchange ic = interchangeList.get(i);
			if(ic.isDuplicated()) {
				continue;
			}
			
			String senderId = null, senderQual = null;
			String receiverId = null, receiverQual = null;
			String ictlNo = targetInterchange.getControl();
			String genDate = targetInterchange.getDate();
			
			// Each key is read in its own guarded block, so a missing sender or receiver, an empty
			// address list or any other failure leaves that key null instead of aborting the scan.
			try {
				senderId = targetInterchange.getSender().getAddresses().get(0).getId();
			} catch(Throwable t) {
				;
			}
			try {
				senderQual = targetInterchange.getSender().getAddresses().get(0).getQual();
			} catch(Throwable t) {
				;
			}
			try {
				receiverId = targetInterchange.getReceiver().getAddresses().get(0).getId();
			} catch(Throwable t) {
				;
			}
			try {
				receiverQual = targetInterchange.getReceiver().getAddresses().get(0).getQual();
			} catch(Throwable t) {
				;
			}
			// A target missing any of the six keys cannot be matched, so no entry is flagged
			// against it.
			if(	senderId == null || senderQual == null || receiverId == null || receiverQual == null || ictlNo == null || genDate == null) {
				continue;
			}
			
			String senderId2 = null, senderQual2 = null;
			String receiverId2 = null, receiverQual2 = null;
			
			try {
				senderId2 = ic.getSender().getAddresses().get(0).getId();
			} catch (Throwable t) {
				;
			}
			try {
				senderQual2 = ic.getSender().getAddresses().get(0).getQual();
			} catch (Throwable t) {
				;
			}
			try {
				receiverId2 = ic.getReceiver().getAddresses().get(0).getId();
			} catch (Throwable t) {
				;
			}
			try {
				receiverQual2 = ic.getReceiver().getAddresses().get(0).getQual();
			} catch (Throwable t) {
				;
			}
			String ictlNo2 = ic.getControl();
			String genDate2 = ic.getDate();
			
			// The target's keys are non-null here, so equals is called on them; a null key on the
			// other entry simply fails to match.
			if( senderId.equals(senderId2) && senderQual.equals(senderQual2) && 
					receiverId.equals(receiverId2) && receiverQual.equals(receiverQual2) && 
					ictlNo.equals(ictlNo2) && genDate.equals(genDate2) ) {
				ic.setDuplicated(true);
				logger.error("Duplicated @ #" + i + " : " + ic.getControlElementInSegmentNumber() + " [" + ic.getEdiText() + "]");
			}
		}
	}

	@Override
	protected boolean isOutgoing() {
		return false;
	}

}
