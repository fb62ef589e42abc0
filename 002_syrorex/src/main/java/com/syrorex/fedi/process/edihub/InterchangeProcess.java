/*
 * Gathers the interchanges of one EDI file, which arrive as separate Camel exchanges tagged with
 * the same INCHG_RLOGID header, until their count reaches INCHG_SIZE, then checks for duplicates
 * within the file and processes each interchange in arrival order. For each interchange,
 * processSingle stores it through the subclass's EdihubService, derives a merrcode from parser
 * syntax exceptions or from mandatory-field verification, overrides it with any duplicate result,
 * translates it through TbCodeService, updates the stored record and writes a transaction control
 * record holding the error position. Subclasses supply the direction, the hub service, the
 * outgoing flag and the in-file duplicate comparison. The static fileMap is shared by every
 * instance and thread, and a file's entry is removed once processing ends, whether it succeeded or
 * failed.
 */
package com.syrorex.fedi.process.edihub;

import com.berryworks.edireader.EDISyntaxException;
import com.berryworks.edireader.error.GroupControlNumberException;
import com.berryworks.edireader.error.GroupCountException;
import com.berryworks.edireader.error.InterchangeControlNumberException;
import com.berryworks.edireader.error.MissingMandatoryElementException;
import com.berryworks.edireader.error.RecoverableSyntaxException;
import com.berryworks.edireader.error.SegmentCountException;
import com.berryworks.edireader.error.TransactionControlNumberException;
import com.berryworks.edireader.error.TransactionCountException;
import com.syrorex.fedi.Environment;
import com.syrorex.fedi.FEDIRuntimeException;
import com.syrorex.fedi.bean.EdiUsrBean;
import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.TxncontrlBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.EdiUsrService;
import com.syrorex.fedi.service.TbCodeService;
import com.syrorex.fedi.service.TxncontrlService;
import com.syrorex.fedi.service.edihub.EdihubService;
import com.syrorex.fedi.verify.VerifyException;
import com.syrorex.fedi.verify.VerifyUtil;
import com.syrorex.fedi.xml.EdiRoot;
import com.syrorex.fedi.xml.FEDISyntaxExceptionHandler;
import com.syrorex.fedi.xml.Interchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.camel.Exchange;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class InterchangeProcess extends BaseProcess {
	
	/**
	 * Read once per instance with Boolean.getBoolean, so it is true only when the JVM system
	 * property enable.check.out.dup.msg equals "true", ignoring case. When it is false, outgoing
	 * interchanges skip the database duplicate query in checkDuplicationInDB.
	 */
	private boolean checkOutgoinhDupMsg = Boolean.getBoolean("enable.check.out.dup.msg"); 

	@Autowired
	private TxncontrlService txncontrlService;

	@Autowired
	private TbCodeService tbCodeService;

	@Autowired
	private EdiUsrService ediUsrService;

	/**
	 * Subclass hook for the service that creates, updates, re-reads and queries interchange
	 * records. Every database step in processSingle and checkDuplicationInDB goes through it.
	 */
	protected abstract EdihubService getEdihubService();
	
	/**
	 * Stamped on each interchange at the start of processSingle, and later passed to the database
	 * duplicate query through interchange.getDirection().
	 */
	protected abstract String getDirection();
	
	protected TxncontrlService getTxncontrlService() {
		return txncontrlService;
	}

	protected TbCodeService getTbCodeService() {
		return tbCodeService;
	}

	protected EdiUsrService getEdiUsrService() {
		return ediUsrService;
	}

	/*
	 * Interchanges of one file, collected by RLOGID
	 */
	private static Map<String, ArrayList<Interchange>> fileMap = new ConcurrentHashMap<String, ArrayList<Interchange>>();

	/**
	 * Runs once per exchange and buffers that exchange's interchange under its RLOGID. Only the
	 * call that brings the buffered count to exactly INCHG_SIZE does the real work. Example: with
	 * INCHG_SIZE 3, the first two calls only add to the list; the third checks the three entries
	 * for duplicates, processes each one and drops the map entry.
	 */
	@Override
	public void process(Exchange exchange) throws Exception {
		String NO_INTERCHANGE = "Cannot receive Interchange object in Body from Camel message!";
		String rlogid = exchange.getIn().getHeader("INCHG_RLOGID", String.class); 
		// The header is unboxed into an int, so a missing INCHG_SIZE header throws
		// NullPointerException here, before anything is buffered.
		int size = exchange.getIn().getHeader("INCHG_SIZE", Integer.class); 
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder().append("RLOGID=").append(rlogid).append(", size =").append(size));
		}
		
		ArrayList<Interchange> icList = null;
		// A known RLOGID reuses the list left by earlier exchanges of the same file. Otherwise a
		// new list, presized for 1000 entries, is registered for the exchanges that follow.
		if (fileMap.containsKey(rlogid)) {
			icList = fileMap.get(rlogid);
		} else {
			icList = new ArrayList<Interchange>(1000);
			fileMap.put(rlogid, icList);
			
		}
		
		// assert exchange.getIn().getBody() is Interchange object 
		Object body = exchange.getIn().getBody();
		Interchange interchange = null; 
		// A null body is an error. For an EdiRoot, only its first interchange is used, and an
		// empty or null list is an error. An Interchange body is used as is. Any other body type
		// is replaced by a blank Interchange, so processing continues for it.
		if (body == null) {
			throw new FEDIRuntimeException(NO_INTERCHANGE);
		} else if (body instanceof EdiRoot) {
			EdiRoot root = (EdiRoot) body;
			List<Interchange> list = root.getInterchanges();
			if (list  != null && list.size() > 0) {
				interchange = root.getInterchanges().get(0);	
			} else {
				throw new FEDIRuntimeException(NO_INTERCHANGE);
			}
		} else if (body instanceof Interchange) {
			interchange = (Interchange) body;		
		} else if (!(body instanceof Interchange)) {
			interchange  = new Interchange();
		}

		// keep the raw EDI text of the interchange
		String ediText = exchange.getIn().getHeader("UNBUNZ", String.class);
		// The raw UNB..UNZ text travels with the interchange, because doCheckDuplication runs
		// later and writes it to the trace log.
		interchange.setEdiText(ediText);

		// set FEDISyntaxExceptionHandler to process
		FEDISyntaxExceptionHandler syntaxExceptionHandler = 
		        exchange.getIn().getHeader("FEDISyntaxExceptionHandler", FEDISyntaxExceptionHandler.class);
        // The handler is kept on the interchange itself because processSingle may run during a
        // later exchange's call, when this exchange's headers are no longer available.
        interchange.setFediSyntaxExceptionHandler(syntaxExceptionHandler);		
		
		icList.add(interchange);
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder().append("icList.size()=").append(icList.size()).append(", ").append(icList));
		}
		
		if (size == icList.size()) {
			try {
				// Reaching this point means the whole file has arrived. Duplicates within the file
				// are marked on the interchanges before any of them is stored, so processSingle
				// can read isDuplicated().
				logger.info(new StringBuilder().append("Starting to process inbound or outbound file RLOGID=").append(rlogid).append(", size =").append(icList.size()).append(", checking duplication!"));
				
				// check duplication in file
				doCheckDuplication(icList);
				
				// get token data from Exchange 
				String vabEdiQual = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
				// These values come from the exchange that completed the file, and they are
				// applied to every interchange of the file, including those that arrived in
				// earlier exchanges.
				String myBankEdiId = exchange.getIn().getHeader("MYBANK_EDI_ID", String.class);
				String myBankEdiQual = exchange.getIn().getHeader("MYBANK_EDI_QUAL", String.class);
				String fiscEdiQual = exchange.getIn().getHeader("FISC_EDI_QUAL", String.class);
				logger.info(new StringBuilder().append("vabEdiQual=").append(vabEdiQual).append(", myBankEdiId =").append(myBankEdiId).append(", myBankEdiQual=").append(myBankEdiQual).append(", fiscEdiQual=").append(fiscEdiQual));
				
				// Each interchange gets the in and out header maps of the completing exchange, so
				// every updateInchg call works against the same outHeader.
				synchronized (icList) {
					for (Interchange ic: icList) {
						// An exception from one interchange ends the loop, so the interchanges
						// after it are not processed. The catch logs the exception and rethrows it
						// wrapped.
						processSingle(ic, exchange.getIn().getHeaders(), exchange.getOut().getHeaders(), vabEdiQual, myBankEdiId, myBankEdiQual, fiscEdiQual, rlogid);
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new FEDIRuntimeException(e.getMessage(), e);
			} finally {
				// Removing the entry in finally keeps fileMap from holding the lists of finished
				// or failed files.
				fileMap.remove(rlogid);
			}
		}
	}

	/**
	 * Handles one interchange in a fixed order: store it, derive the syntax merrcode, check for
	 * duplicates, merge the two results, translate the code, update the stored record, confirm the
	 * forward status, and then create the transaction control record. Results are persisted, not
	 * returned, and any failure propagates to process.
	 */
	public void processSingle(Interchange interchange, Map<String, Object> inHeader, Map<String, Object> outHeader, String vabEdiQual, String myBankEdiId, String myBankEdiQual, String fiscEdiQual, String rlogid) throws Exception {
		logger.info(new StringBuilder().append("processing interchange: ").append(ReflectionToStringBuilder.toString(interchange, ToStringStyle.JSON_STYLE)));

		// This must run before createInchg and checkDuplicationInDB, because the duplicate query
		// reads the direction from the interchange.
		interchange.setDirection(getDirection());
		
		// get syntax exceptions collected while parsing the interchange
		FEDISyntaxExceptionHandler syntaxExceptionHandler = interchange.getFediSyntaxExceptionHandler();
		
		// The handler is only logged here. Its exceptions are turned into a merrcode by
		// checkSyntax.
		if (syntaxExceptionHandler != null) {
		    if (logger.isDebugEnabled())
		        logger.debug(new StringBuilder().append("Received FEDISyntaxExceptionHandler with recoverableSyntaxExceptions size=")
		                .append(syntaxExceptionHandler.getRecoverableSyntaxExceptions().size())
		                .append(", unrecoverableExceptions size=")
		                .append(syntaxExceptionHandler.getUnrecoverableExceptions().size()));
		}

		// save the interchange into DB
		InchgBean bean = getEdihubService().createInchg(inHeader, interchange);
		// From here on, the stored bean supplies the header values that later steps use: sender
		// and receiver IDs and qualifiers, the control number, the generation date and the unit
		// ID.
		if (bean == null) {
			throw new FEDIRuntimeException("Cannot save Interchnage into DB.");
		}
		
		String inchgUnitId = bean.getInchgUnitId();
		String merrcode = bean.getMerrcode();

		// prepare TxncontrlBean
		TxncontrlBean txnCtrl = new TxncontrlBean();
		txnCtrl.setInchgUnitId(inchgUnitId);
		
		// Query EDIUSR for validation or enrichment
		EdiUsrBean receiver = null;
		// With SKIP_CHECK_EDI_USER, a receiver is built from the stored receiver ID and qualifier,
		// so the ID comparison in verifyReceiver always matches. Otherwise the receiver comes from
		// EDIUSR; a null result makes verifyReceiver return 139 unless the receiver is special or
		// has the FISC qualifier.
		if (Environment.SKIP_CHECK_EDI_USER) {
			receiver = new EdiUsrBean();
			receiver.setEdiId(bean.getRecvId());
			receiver.setEdiQual(bean.getRecvQual());
			receiver.setEdiType("N");
			receiver.setStatus("0");
			receiver.setTxMode("1");		
		} else {
			receiver = getEdiUsrService().queryActivatedEdiUsr(bean.getRecvId(), bean.getRecvQual());
		}
		// BEGIN: Verify Mandatory fields
		String arriDate = DateUtil.getNowYYYYMMDDHHMMSS();
        String syntaxMerrcode = checkSyntax(merrcode, syntaxExceptionHandler, txnCtrl, interchange, arriDate, vabEdiQual, myBankEdiId, myBankEdiQual, receiver, fiscEdiQual);
		// END:	Verify Mandatory fields 
		
		// check duplication in DB
		String dupMerrcode=null;
		// The in-file mark comes from doCheckDuplication. Such an interchange gets 111 without a
		// database query.
		if (interchange.isDuplicated()) {
			String errorMessage = new StringBuilder().append("Duplicated interchange in the same EDI file: ")
				.append("IctlNo=").append(bean.getIctlNo()).append(", ")
				.append("InchgUnitId=").append(bean.getInchgUnitId()).append(", ")
			
				.append("SendId=").append(bean.getSendId()).append(", ")
				.append("SendQual=").append(bean.getSendQual()).append(", ")
				.append("RecvId=").append(bean.getRecvId()).append(", ")
				.append("RecvQual=").append(bean.getRecvQual())
				.toString();
			interchange.setErrorMessage(errorMessage);
			logger.error(errorMessage);
			dupMerrcode = "111";		
		} else {
			dupMerrcode = checkDuplicationInDB(interchange, bean, merrcode, rlogid);
		}
		
		// merge dupMerrcode
		if ("000".equals(dupMerrcode)) {
			merrcode = syntaxMerrcode;
		} else {
			merrcode = dupMerrcode;
		}
		
		// "SAV" counts as success, so it is stored and translated as "000".
		if ("SAV".equals(merrcode)) {
			merrcode = "000";			
		}
		
		// convert merrcode to UN/EDIHUB error code
		if (merrcode != null) {
			String ediCode = null;
			if (merrcode.startsWith("U")) {
				ediCode = tbCodeService.getEdiCode("UN", merrcode);
			} else {
				ediCode = tbCodeService.getEdiCode("EDIHUB", merrcode);
			}
			txnCtrl.setErrCode(ediCode);
			if (logger.isTraceEnabled()) {
				logger.trace(new StringBuilder().append("ediCode=").append(ediCode));
			}
		}
		
		// update InchgBean
		String txMode = null;
		// When no active receiver was found, txMode stays null for the update.
		if (receiver != null) {
			txMode = receiver.getTxMode();
		}
		// The update receives the untranslated merrcode, not the ediCode, together with the last
		// error message set on the interchange.
		InchgBean updatedInchg = getEdihubService().updateInchg(this.isOutgoing(), inHeader, outHeader, bean.getInchgUnitId(), merrcode, txMode, interchange.getErrorMessage());
		
		logger.info(new StringBuilder().append("updatedInchg: ").append("InchgUnitId=").append(updatedInchg.getInchgUnitId()).append(", Merrcode=").append(updatedInchg.getMerrcode()).append(", ForwardStatus=").append(updatedInchg.getForwardStatus()));
		// When the returned bean says forward status "1", the stored row is read again. If the row
		// still shows "0", the update is taken as not applied.
		if ("1".equals(updatedInchg.getForwardStatus())) {
			// double check if updatedInchg has been updated successful
			InchgBean dbInchg = getEdihubService().getInchgDump(bean.getInchgUnitId());
			if ("0".equals(dbInchg.getForwardStatus())) {
				// The update is retried with native SQL only for successful interchanges. Any
				// other merrcode in this state is just logged.
				if ("000".equals(updatedInchg.getMerrcode())) {
					logger.error(new StringBuilder().append("Cannot update INCHG, retrying native SQL, InchgUnitId=").append(updatedInchg.getInchgUnitId()));
					// failed to update InchgBean, retry updating during 15 min in case
					for (int i=0; i<450; i++) {
						int updateCount = getEdihubService().updateInchgByNativeSql(updatedInchg);
						if (updateCount == 1) {
							logger.info(new StringBuilder().append("retried update INCHG ok, InchgUnitId=").append(updatedInchg.getInchgUnitId()).append("@i=").append(i));
							break;
						} else {
							logger.error(new StringBuilder().append("Cannot update INCHG (retry), InchgUnitId=").append(updatedInchg.getInchgUnitId()).append("@i=").append(i));
						}
						
						try {Thread.sleep(2000);} catch (Throwable e) {}
					}
				} else {
					logger.error(new StringBuilder().append("updatedInchg: 錯誤碼不為 000, 但信件 ForwardStatus 卻是待處理").append("InchgUnitId=").append(updatedInchg.getInchgUnitId())
							.append(", Merrcode=").append(updatedInchg.getMerrcode())
							.append(", ForwardStatus=").append(updatedInchg.getForwardStatus()));
				}
			}
		}		
		
		// create the transaction control record with the error position
		txncontrlService.createTxnControl(
				merrcode, // status
				interchange.getAckRequest(), 
				bean.getInchgUnitId(), // inchg_unit_id
				arriDate, 
				txnCtrl.getSegPos(),
				txnCtrl.getElemDataPos());
	}

	/**
	 * Verify mandatory field of an interchange.
	 */
	protected String verifyMandatoryField(String vabEdiQual,
			String myBankEdiId, String myBankEdiQual,
			String processDateTime, Interchange interchange,
			TxncontrlBean txnCtrl, EdiUsrBean receiver, String fiscEdiQual)
			throws VerifyException {
		// The checks run in a fixed order and stop at the first failure. A failure either returns
		// a merrcode here or comes as a VerifyException from VerifyUtil, and each failure records
		// its segment and element position in txnCtrl. A blank standard gives U104, and any
		// standard other than EDIFACT gives U105.
		if (StringUtil.isBlank(interchange.getStandard())) {
			txnCtrl.setSegPos(interchange.getStandardSegmentNumber());
			txnCtrl.setElemDataPos(interchange.getStandardElementInSegmentNumber());			
			return "U104";
		} else if (!"EDIFACT".equals(interchange.getStandard())) {
			txnCtrl.setSegPos(interchange.getStandardSegmentNumber());
			txnCtrl.setElemDataPos(interchange.getStandardElementInSegmentNumber());	
			return "U105";
		} else {
			// syntax identifier
			VerifyUtil.verifyInterchange(txnCtrl, interchange.getSyntaxId(), 4, 4, true, 
				interchange.getSyntaxIdSegmentNumber(), interchange.getSyntaxIdElementInSegmentNumber());
			// The syntax identifier must pass the length 4..4 check and also equal exactly "UNOA".
			// For example, "UNOB" passes the length check but returns U124.
			if (!"UNOA".equals(interchange.getSyntaxId())) {
				txnCtrl.setSegPos(interchange.getSyntaxIdSegmentNumber());
				txnCtrl.setElemDataPos(interchange.getSyntaxIdElementInSegmentNumber());	
				return "U124";
			}
	
			// syntax version number
			VerifyUtil.verifyInterchange(txnCtrl, interchange.getSyntaxVersion(), 1, 1, true, 
				interchange.getSyntaxVersionSegmentNumber(), interchange.getSyntaxVersionElementInSegmentNumber());
			// The version must be one character long and exactly "2". For example, "3" returns
			// U101 with the version's position.
			if (!"2".equals(interchange.getSyntaxVersion())) {
				txnCtrl.setSegPos(interchange.getSyntaxVersionSegmentNumber());
				txnCtrl.setElemDataPos(interchange.getSyntaxVersionElementInSegmentNumber());	
				return "U101";
			}

			// interchange control reference
			VerifyUtil.verifyInterchange(
				txnCtrl, 
				interchange.getControl(), 
				1, 14, 
				false, 
				interchange.getControlSegmentNumber(), 
				interchange.getControlElementInSegmentNumber());
	
			// date
			VerifyUtil.verifyInterchange(
				txnCtrl, 
				interchange.getDate(), 
				6, 6, true, 
				interchange.getDateSegmentNumber(), 
				interchange.getDateElementInSegmentNumber());
			// The six-character date must also parse as YYMMDD.
			VerifyUtil.verifyYYMMDD(
				txnCtrl, 
				interchange.getDate(), 
				interchange.getDateSegmentNumber(), 
				interchange.getDateElementInSegmentNumber());
	
			// time
			VerifyUtil.verifyInterchange(
				txnCtrl, 
				interchange.getTime(), 
				4, 4, true, 
				interchange.getTimeSegmentNumber(), 
				interchange.getTimeElementInSegmentNumber());
			// The four-character time must also parse as HHMM.
			VerifyUtil.verifyHHMM(
				txnCtrl, 
				interchange.getTime(), 
				interchange.getTimeSegmentNumber(), 
				interchange.getTimeElementInSegmentNumber());
	
			String senderId;
			try {
				// Any failure while reaching the first sender address, such as an empty address
				// list, turns the ID into null, which is then handed to the mandatory check below.
				senderId = interchange.getSender().getAddresses().get(0).getId();
			} catch (Throwable e) {
				senderId = null;
			}
			VerifyUtil.verifyInterchange(
				txnCtrl, 
				senderId, 
				1, 35, true, 
				interchange.getSender().getSegmentNumber(), 
				interchange.getSender().getElementInSegmentNumber());
			
			// sender qualifier
			String senderQual;
			try {
				senderQual = interchange.getSender().getAddresses().get(0).getQual();
				if (senderQual != null) {
					senderQual = senderQual.trim(); // tolerate padded sender qualifier
				}
			} catch (Throwable e) {
				senderQual = null;
			}
			VerifyUtil.verifyInterchange(
				txnCtrl, 
				senderQual, 
				1, 4, true, 
				interchange.getSender().getSegmentNumber(), 
				interchange.getSender().getElementInSegmentNumber());
	
			String receiverId;
			try {
				// The receiver ID is read here, before verifySender, which is passed it as
				// receiverId. Its own length check comes only after the sender passes.
				receiverId = interchange.getReceiver().getAddresses().get(0).getId();
			} catch (Throwable e) {
				receiverId = null;
			}
			
			// The sender is verified before the receiver fields, so a sender failure such as 138
			// is reported even when the receiver fields are also invalid.
			String merrcode = verifySender(interchange, txnCtrl, fiscEdiQual, myBankEdiId, myBankEdiQual, senderId, senderQual, receiverId);
			if (merrcode != "000") {
				return merrcode;
			}
	
			// receiver id
			VerifyUtil.verifyInterchange(
				txnCtrl, 
				receiverId, 
				1, 35, true, 
				interchange.getReceiver().getSegmentNumber(), 
				interchange.getReceiver().getElementInSegmentNumber());
			
			// receiver qualifier
			String receiverQual;
			try {
				receiverQual = interchange.getReceiver().getAddresses().get(0).getQual();
			} catch (Throwable e) {
				receiverQual = null;
			}
			VerifyUtil.verifyInterchange(
				txnCtrl, 
				receiverQual, 
				1, 4, true, 
				interchange.getReceiver().getSegmentNumber(), 
				interchange.getReceiver().getElementInSegmentNumber());
	
			// The receiver check has the last word: 000 only when every earlier check passed and
			// the receiver is accepted.
			return verifyReceiver(interchange, txnCtrl, fiscEdiQual, receiverId, receiverQual, receiver);			
		} 
	}

	/**
	 * Maps the first parser syntax exception to a merrcode; without any,
	 * verifies the mandatory fields of the interchange.
	 */
    protected String checkSyntax(String lastMerrcode, 
            FEDISyntaxExceptionHandler syntaxExceptionHandler,
            TxncontrlBean txnCtrl, Interchange interchange, 
            String arriDate, String vabEdiQual, String myBankEdiId,String myBankEdiQual, EdiUsrBean receiver, String fiscEdiQual)
    {
        String merrcode = lastMerrcode;
        // Precedence: if recoverable parser exceptions exist, only the first one decides the code.
        // Unrecoverable exceptions are used only when there is no recoverable one. Field
        // verification runs only when the parser reported nothing or no handler exists.
        if (syntaxExceptionHandler != null && syntaxExceptionHandler.getRecoverableSyntaxExceptions().size() > 0) {
            RecoverableSyntaxException e = syntaxExceptionHandler.getRecoverableSyntaxExceptions().get(0);
            // The position comes from the exception itself, and is recorded before the type is
            // mapped to a code.
            txnCtrl.setSegPos(String.valueOf(e.getErrorSegmentNumber()));
            txnCtrl.setElemDataPos(String.valueOf(e.getErrorElementNumber()));
            if ((Object) e instanceof GroupControlNumberException) {
                merrcode = "U117"; // 組資料段之群號碼不符(UNG/UNE)
            } else if (e instanceof GroupCountException) {
                merrcode = "U118"; // 組資料段之個數不符 (UNE)
            } else if (e instanceof InterchangeControlNumberException) {
                merrcode = "U125"; // 互換資料之控制號碼不符 (UNZ)
            } else if ((Object) e instanceof MissingMandatoryElementException) {
                merrcode = "U104"; // 缺少必要資料元素或群組	
            } else if (e instanceof SegmentCountException) {
                merrcode = "U118"; // 組資料段之個數不符 (UNE)
            } else if (e instanceof TransactionControlNumberException) {
                merrcode = "U117"; // 交易資料群號碼不符 (UNT)
            } else if ((Object) e instanceof TransactionCountException) {
                merrcode = "U118"; // 組資料段(UN)之個數不符 (UNT)
            } else {
                // Any recoverable exception type not matched above falls back to U103.
                merrcode = "U103"; // 語法错误或不支持的语法(非以上各错误码對應之語法错误原因)
            }

            String errorMessage = new StringBuilder().append("Merrcode=").append(merrcode)
                                                     .append(", caused by RecoverableSyntaxException: ")
                                                     .append(((Object) e).getClass().getName())
                                                     .append(": ")
                                                     .append(e.getMessage())
                                                     .toString();
            interchange.setErrorMessage(errorMessage);
            logger.error(errorMessage);
        } else if (syntaxExceptionHandler != null && syntaxExceptionHandler.getUnrecoverableExceptions().size() > 0) {
            // Only the first unrecoverable exception is used. An EDISyntaxException keeps its own
            // position and maps to U104.
            Throwable t = syntaxExceptionHandler.getUnrecoverableExceptions().get(0);
            if (t instanceof EDISyntaxException) {
                EDISyntaxException ediSyntaxException = (EDISyntaxException) t;
                txnCtrl.setSegPos(String.valueOf(ediSyntaxException.getErrorSegmentNumber()));
                txnCtrl.setElemDataPos(String.valueOf(ediSyntaxException.getErrorElementNumber()));
                merrcode = "U104"; // 缺少必要資料元素或群組

                String errorMessage = new StringBuilder().append("Merrcode=").append(merrcode)
                                                         .append(", caused by unrecoverable exception: ")
                                                         .append(t.getClass().getName())
                                                         .append(": ")
                                                         .append(t.getMessage())
                                                         .toString();
                interchange.setErrorMessage(errorMessage);
                logger.error(errorMessage);
            } else {
                // ignore unknown exception, set the merrcode as unknown exception
                txnCtrl.setSegPos("1");
                txnCtrl.setElemDataPos("1");
                // Any other Throwable carries no EDI position, so segment 1, element 1 is recorded
                // and the code is U109.
                merrcode = "U109";

                String errorMessage = new StringBuilder().append("Merrcode=").append(merrcode)
                                                         .append(", caused by unknown unrecoverable exception: ")
                                                         .append(t.getClass().getName())
                                                         .append(": ")
                                                         .append(t.getMessage())
                                                         .toString();
                interchange.setErrorMessage(errorMessage);
                logger.error(errorMessage);
            }
        } else {
            // Verify mandatory fields
            try {
                // Checks that fail inside VerifyUtil throw a VerifyException instead of returning
                // a code. The exception's merrcode and message become the result and the
                // interchange's error message.
                merrcode = verifyMandatoryField(vabEdiQual, myBankEdiId,
                        myBankEdiQual, arriDate, interchange, txnCtrl, receiver, fiscEdiQual);
            } catch (VerifyException e) {
                merrcode = e.getMerrcode();
                String errorMessage = new StringBuilder()
                    .append("Merrcode=").append(merrcode)
                    .append(", ").append(e.getMessage()).toString();
                logger.error(errorMessage);
                interchange.setErrorMessage(errorMessage);
            }
        }
        
        return merrcode;
    }

	/**
	 * Returns 111 when an equal interchange already exists in the database. Otherwise it checks
	 * the acknowledgement request. Outgoing interchanges return 000 at once unless
	 * checkOutgoinhDupMsg is set.
	 */
	protected String checkDuplicationInDB(Interchange interchange, InchgBean bean, String merrcode, String rlogid) {
		if (this.isOutgoing() && !checkOutgoinhDupMsg) {
			if (logger.isTraceEnabled()) {
				logger.trace(new StringBuilder().append("Skip check duplicate in DB, IctlNo=").append(bean.getIctlNo())
					.append(", SendId=").append(bean.getSendId())
					.append(", SendQual=").append(bean.getSendQual())
					.append(", RecvId=").append(bean.getRecvId())
					.append(", RecvQual=").append(bean.getRecvQual())
					.append(", direction=").append(this.getDirection())
					);
			}
			
			return "000";
		}

		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder().append("Checking duplicated in DB, IctlNo=").append(bean.getIctlNo())
					.append(", SendId=").append(bean.getSendId())
					.append(", SendQual=").append(bean.getSendQual())
					.append(", RecvId=").append(bean.getRecvId())
					.append(", RecvQual=").append(bean.getRecvQual())
					.append(", direction=").append(this.getDirection())
					);
		}
		// The match uses the sender ID and qualifier, the receiver ID and qualifier, the control
		// number, the generation date and the direction, with "000" passed as the status argument.
		List<InchgBean> list = getEdihubService().queryInchg(
				bean.getSendId(), 
				bean.getSendQual(), 
				bean.getRecvId(), 
				bean.getRecvQual(), 
				bean.getIctlNo(), 
				bean.getGenDate(), 
				"000",
				interchange.getDirection());

		if (list != null && list.size() > 0) {
			// Only the first match is named in the message, through its unit ID.
			InchgBean dup = list.get(0);
			String errorMessage = new StringBuilder().append("Duplicated interchange in DB: ") 
				.append(" IctlNo=").append(bean.getIctlNo()).append(", ")
				.append("InchgUnitId=").append(dup.getInchgUnitId()).append(", ")
				.append("EdiName=").append(bean.getEdiName()).append(", ")
				.append("rlogid=").append(rlogid).append(", ")
		
				.append("SendId=").append(bean.getSendId()).append(", ")
				.append("SendQual=").append(bean.getSendQual()).append(", ")
				.append("RecvId=").append(bean.getRecvId()).append(", ")
				.append("RecvQual=").append(bean.getRecvQual()).append(", ")
				.append("GenDate=").append(bean.getGenDate())
				
				.toString();
			logger.error(errorMessage);
			interchange.setErrorMessage(errorMessage);
			return "111";
		} else {
			// A null acknowledgement request, or any of "0" to "3", passes with 000. Any other
			// value, for example "5", returns U103.
			if (interchange.getAckRequest() != null) {
				final String NONE = "0";
				final String T_OA = "1";
				final String FA = "2";
				final String S_FA = "3";
				if(NONE.equals(interchange.getAckRequest())) {
					return "000"; // OK
				} else if (T_OA.equals(interchange.getAckRequest())) {
					return "000"; // OK
				} else if (FA.equals(interchange.getAckRequest())) {
					return "000"; // OK
				} else if (S_FA.equals(interchange.getAckRequest())) {
					return "000"; // OK
				} else {
					return "U103";
				}
			} else {
				return "000";
			}
		}
	}

	/**
	 * Walks the file's interchanges in order and hands each one not yet marked as duplicate to the
	 * subclass comparison, together with its index. Interchanges that are already marked are not
	 * used as a reference again.
	 */
	private void doCheckDuplication(List<Interchange> list) throws Exception {
		
		for (int i=0; i<list.size(); i++) {
			Interchange interchange = list.get(i); 
			if (logger.isTraceEnabled()) {
				logger.trace(new StringBuilder().append("Checking duplication of interchanges #").append(i).append(" : ").append(interchange.getControlElementInSegmentNumber()).append(" [").append(interchange.getEdiText()).append("]"));
			}
			if (!interchange.isDuplicated()) {
			    _checkDuplication(list, interchange, i);
			}
		} // for i
	}

    /**
     * processSingle later reads isDuplicated() on each interchange, so any in-file duplicate
     * marking must be done by this hook.
     */
    protected abstract void _checkDuplication(List<Interchange> list,
            Interchange interchange, int i);

    /**
     * When true, the database duplicate query is skipped unless enabled by the system property,
     * and the flag is also passed to updateInchg.
     */
    protected abstract boolean isOutgoing();

    /**
     * The sender IDs "SUPERVISOR" and "EOI" bypass all checks and return 000. For any other
     * sender, the qualifier gets another length check, at the element position plus one. The FISC
     * qualifier passes at once. Otherwise the sender must be active in EDIUSR, or
     * SKIP_CHECK_EDI_USER must be set, or 138 is returned. fiscEdiQual must be non-null here, or
     * equals throws NullPointerException.
     */
    protected String verifySender(Interchange interchange, TxncontrlBean txnCtrl,
			String fiscEdiQual, String myBankEdiId, String myBankEdiQual,
			String smartSign, String sendQual, String receiverId) throws VerifyException {
		if (!"SUPERVISOR".equals(smartSign) && !"EOI".equals(smartSign)) {
		VerifyUtil.verifyInterchange(
			txnCtrl, sendQual, 1, 4, true, 
			interchange.getSender().getSegmentNumber(), 
			interchange.getSender().getElementInSegmentNumber() + 1);
			if (fiscEdiQual.equals(sendQual)) {
				// sender qualifier is FISC's own: verified
				return "000";
			}
			if (logger.isDebugEnabled())
				logger.debug(
					new StringBuilder()
					.append("PARAMETER.FISC_EDI_QUAL (").append(fiscEdiQual).append(") == INCHG.RecvQual (").append(sendQual).append("), verifying INCHG.SendId (").append(smartSign).append(") in EDIUSR")
					);
			String ediUserId = null;
			if (Environment.SKIP_CHECK_EDI_USER) {
				ediUserId = smartSign;
			} else {
				ediUserId = getEdiUsrService().queryActivatedEdiUsrId(smartSign, sendQual);
			}
			// The ID returned by the lookup must equal the sender ID exactly; a null result fails
			// with 138 and the sender's position.
			if (smartSign.equals(ediUserId)) {
				// active sender: verified
			} else {
				txnCtrl.setSegPos(interchange.getSender().getSegmentNumber());
				txnCtrl.setElemDataPos(interchange.getSender().getElementInSegmentNumber());
					String errorMessage = new StringBuilder()
						.append("Active sender ID/Qual not found in DB: ")
						.append(smartSign)
						.append("/")
						.append(sendQual)
						.toString();
					logger.error(errorMessage);
				return "138";
			}
		} 
		return "000";
	}

    /**
     * The receiver IDs "EOI" and "SUPERVISOR", or a receiver qualifier equal to fiscEdiQual, pass
     * at once. Any other receiver must match the EDI ID of the bean looked up or built in
     * processSingle. Example: receiver ID "B1" with a bean whose EDI ID is "B1" passes; a null
     * bean returns 139.
     */
    protected String verifyReceiver(Interchange interchange, TxncontrlBean txnCtrl,
			String fiscEdiQual, String smartSign, String recvQual, EdiUsrBean receiver) throws VerifyException {
		if ("EOI".equals(smartSign) || "SUPERVISOR".equals(smartSign)) {
				// special receivers are not verified
		} else if (fiscEdiQual.equals(recvQual)) {
				// verified for outgoing file sending out from edihub and receiving into FISC
		} else {
				logger.info(
					new StringBuilder()
					.append("PARAMETER.FISC_EDI_QUAL (").append(fiscEdiQual).append(") == INCHG.RecvQual (").append(recvQual).append("), verifying INCHG.RecvId (").append(smartSign).append(") in EDIUSR")
					);
				
			// A null receiver bean, or an ID that differs, records the receiver's position and
			// fails with 139.
			if (receiver != null && smartSign.equals(receiver.getEdiId())) {
				// verified for incoming file sending out from other VAB and receiving into FISC
			} else {
				txnCtrl.setSegPos(interchange.getReceiver().getSegmentNumber());
				txnCtrl.setElemDataPos(interchange.getReceiver().getElementInSegmentNumber());
						String errorMessage = new StringBuilder()
							.append("Active receiver ID/Qual not found in DB: ")
					 				.append(smartSign)
					 				.append("/")
					 				.append(recvQual)
					 				.toString();
						logger.error(errorMessage);
				return "139";
			}
		}
		return "000";
	}
}
