/*
 * Fetches interchanges waiting to be forwarded for one EDI qualifier and claims each in a static
 * map shared by every instance, so that concurrent runs skip units already in progress. For each
 * claimed unit, it joins the UNB data, every message's EDI data and the UNZ data into one string.
 * That string is written to a backup directory and then to the output directory, under a new
 * sequence-based id, and the row's status and forward count are updated. A claim is released in a
 * finally block, whether the unit succeeds or fails. updateInchgPackPendingCustomer separately
 * moves matching rows from status '1' to 'P' in bulk.
 */
package com.syrorex.fedi.service.forward;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.MsgDataBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.fedi.service.MsgDataService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.stereotype.DomainObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@DomainObject
@Service
public class ForwardCustomerService extends InchgService {

	@Autowired
	private SeqNoStoreService seqNoStoreService;
	@Autowired
	private MsgDataService msgDataService;

	/**
	 * Keyed by inchg unit id; an entry lives from registration until forwardCustomer has finished
	 * that unit.
	 */
	private static Map<String, InchgBean> processingInchgMap = new ConcurrentHashMap<String, InchgBean>();
	/**
	 * Guards the check-then-put in registerInProcessingInchgMap, which the map alone cannot make
	 * atomic across two threads.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Claims and returns only units not already in the map. A second entry with the same id in
	 * targetList is also dropped, because the first one has just been put.
	 */
	private List<InchgBean> registerInProcessingInchgMap(List<InchgBean> targetList) {
		List<InchgBean> filteredList;
		synchronized (LOCK) {
			filteredList = new ArrayList<InchgBean>(targetList.size());
			for (InchgBean inchg : targetList) {
				if (!processingInchgMap.containsKey(inchg.getInchgUnitId())) {
					processingInchgMap.put(inchg.getInchgUnitId(), inchg);
					filteredList.add(inchg);
				} else {
					logger.warn(new StringBuilder().append("Ignore processing Inchg, InchgUnitId=").append(inchg.getInchgUnitId()));
				}
			}
			// Empties the caller's list, so callers must use the returned list.
			targetList.clear();
		}
		return filteredList;
	}

	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public void forwardCustomer(String outputDir, String ediQual, int fetchSize, String today, String rlogIdAppType) {
		List<InchgBean> targetList = inchgDao.queryInchgByForwardingCustomer(ediQual, fetchSize);
		List<InchgBean> filteredList = registerInProcessingInchgMap(targetList);
		for (InchgBean inchg : filteredList) {
			// Units whose status is not '1' are released unprocessed.
			if (!"1".equals(inchg.getForwardStatus())) {
				processingInchgMap.remove(inchg.getInchgUnitId());
				continue;
			}
			try {
				// A zero count means no row was updated, so the unit is skipped without writing
				// any file.
				int count = updateInchgForwardPackingByInchgUnitId(inchg.getInchgUnitId());
				if (count == 0) {
					logger.error(new StringBuilder().append("Cannot update Inchg.ForwardStatus, InchgUnitId=").append(inchg.getInchgUnitId()));
					processingInchgMap.remove(inchg.getInchgUnitId());
					continue;
				}
				processInterchange(inchg, outputDir, ediQual, today, rlogIdAppType);
			} catch (Throwable t) {
				logger.error(new StringBuilder().append(t.getMessage()).append(", InchgUnitId=").append(inchg.getInchgUnitId()));
				updateInchgForwardFailByInchgUnitId(inchg.getInchgUnitId());
			} finally {
				processingInchgMap.remove(inchg.getInchgUnitId());
			}
		}
	}

	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public List<InchgBean> queryInchgByForwardingCustomer(String ediQual, int fetchSize) throws IOException {
		List<InchgBean> targetList = inchgDao.queryInchgByForwardingCustomer(ediQual, fetchSize);
		return targetList;
	}

	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public void processInterchange(InchgBean inchg, String outputDir, String ediQual, String today, String rlogIdAppType) throws IOException {
		// The same id becomes the row's slogId and the file name in both directories.
		String sLogId = seqNoStoreService.newRID(today, rlogIdAppType);

		StringBuilder output = new StringBuilder();
		output.append(inchg.getUnbdata());
		List<MsgDataBean> msgList = msgDataService.queryMsgDataByinchgUnitId(inchg.getInchgUnitId());
		// Returns before setting status '2' or writing any file.
		if (msgList == null) {
			logger.error(
			        new StringBuilder().append("Cannot found MSGDATA (inchg.getInchgUnitId()=").append(inchg.getInchgUnitId()).append(")"));
			return;
		}
		for (MsgDataBean msg : msgList) {
			output.append(msg.getEdiData());
		}
		// Status '2' is saved before the files are written, so a failure after this point leaves
		// the row at '2' here.
		inchg.setForwardStatus("2");// packed
		inchg.setSlogId(sLogId);
		inchgDao.update(inchg);
		output.append(inchg.getUnzdata());

		String filepath = generateFilepath(outputDir, sLogId);
		String backFilepath = generateBackupFilepath(outputDir, sLogId);
		logger.info(new StringBuilder().append("mybankQual=").append(ediQual).append(", Saving ").append(filepath));

		File bf = new File(backFilepath);
		File f = new File(filepath);

		String outString = output.toString();

		// backup first
		try {
			FileUtils.writeStringToFile(bf, outString);
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder().append("saved: ").append(bf.getAbsolutePath()));
			}
		} catch (Throwable t) {
			// A failed backup write is only logged, and the main write still goes ahead.
			logger.error("Cannot save backup file!" + bf.getAbsolutePath(), t);
		}
		// This overload with no charset uses the platform default encoding, and its IOException
		// propagates, skipping the status '3' update.
		FileUtils.writeStringToFile(f, outString);
		logger.info(new StringBuilder().append("saved: ").append(f.getAbsolutePath()));
		inchg.setForwardStatus("3");// OK
		inchg.setForwardDate(DateUtil.getNowYYYYMMDDHHMMSS());
		// The first forward sets the count to 1; a count of 2 becomes 3.
		if (inchg.getForwardCount() == null) {
			inchg.setForwardCount(1);
		} else {
			inchg.setForwardCount(inchg.getForwardCount() + 1);
		}
		inchgDao.update(inchg);
		logger.info(new StringBuilder().append("updated INCHG:").append(ReflectionToStringBuilder.toString(inchg, ToStringStyle.JSON_STYLE)));
	}

	/**
	 * For example, outputDir "/out" and id "R1" give "/out_BACKUP/R1". The directory is created if
	 * missing, and the path is returned even if that fails.
	 */
	protected String generateBackupFilepath(String outputDir, String sLogId) {
		String path = new StringBuilder(outputDir).append("_BACKUP").toString();
		File dir = new File(path);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Throwable e) {
				logger.error("Cannot create backup directory: " + dir.getAbsolutePath());
			}
		}
		return new StringBuilder().append(path).append("/").append(sLogId).toString();
	}

	/**
	 * For example, "/out" and "R1" give "/out/R1"; no directory is created here.
	 */
	protected String generateFilepath(String outputDir, String sLogId) {
		return new StringBuilder(outputDir).append("/").append(sLogId).toString();
	}

	/**
	 * Rows with status '1', merrcode '000', direction 'O' and recvQual equal to the argument get
	 * status 'P' and the current time as takeDate. The return value is the number of rows changed.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateInchgPackPendingCustomer(String vabEdiQual) {
		final Object[] params = new Object[] { DateUtil.getNowYYYYMMDDHHMMSS(), vabEdiQual };
		final String HQL = "update InchgBean set forwardStatus = 'P', " + "takeDate = ? " + "where forwardStatus = '1' " + "and merrcode = '000' "
		        + " and direction ='O' " + "and recvQual = ? ";
		int result = inchgDao.update(HQL, params);
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder().append("result=").append(result));
		}
		return result;
	}

}
