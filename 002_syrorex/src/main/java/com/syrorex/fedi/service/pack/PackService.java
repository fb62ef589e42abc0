/*
 * Packs outbound interchanges into one EDI text. A DAO query picks candidates, and a static map
 * shared by every instance and thread claims each one by unit id; an id already claimed is
 * skipped, so concurrent callers in this process do not pack it twice. Each claimed interchange is
 * marked as packing, then assembled from its UNB data, its message data and its UNZ data, and
 * stamped with one log id per batch. The texts are concatenated and optionally written to a file
 * named after that log id. Claiming must come before packInchg, whose finally block releases every
 * claimed id; separate HQL methods move ready interchanges to status 'P'.
 */
package com.syrorex.fedi.service.pack;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.MsgDataBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.dao.InchgDao;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.stereotype.DomainObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 封包.
 */
@DomainObject
@Service
public class PackService extends InchgService
{

	/**
	 * Key under which packInchg stores the batch log id in the caller's outOptions map.
	 */
	public static final String SLOGID = "SLOGID";

	@Autowired
	private SeqNoStoreService seqNoStoreService;
	@Autowired
	protected InchgDao inchgDao;
	// <InchgUnitId, InchgBean>
	private static Map<String, InchgBean> processingInchgMap = new ConcurrentHashMap<String, InchgBean>();
	/**
	 * Static monitor guarding the check-then-put in registerInProcessingInchgMap; removals
	 * elsewhere happen without it and rely on the map's own concurrency.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Keeps an interchange only if its unit id is not yet in processingInchgMap and puts it there;
	 * ids already present are logged and dropped, whether another caller claimed them or they
	 * repeat in this list. Example: [A, B, A] with B already claimed yields [A], and the second A
	 * is dropped because the first put it in the map.
	 */
	private List<InchgBean> registerInProcessingInchgMap(
			List<InchgBean> targetList)
	{
		List<InchgBean> filteredList;

		synchronized (LOCK)
		{
			filteredList = new ArrayList<InchgBean>(targetList.size());
			for (InchgBean inchg : targetList)
			{
				if (!processingInchgMap.containsKey(inchg.getInchgUnitId()))
				{
					logger.info(new StringBuilder(
							"Adding processing Inchg, InchgUnitId=")
							.append(inchg.getInchgUnitId())
							.append(", inchg.getSlogId()=").append(
									inchg.getSlogId()));
					processingInchgMap.put(inchg.getInchgUnitId(), inchg);
					filteredList.add(inchg);
				}
				else
				{
					logger.warn(new StringBuilder(
							"Ignore processing Inchg, InchgUnitId=").append(
							inchg.getInchgUnitId()).append(
							", processingInchgMap=").append(
							processingInchgMap));
				}
			}
			// Empties the caller's list, so afterwards only the returned list holds the claimed
			// interchanges.
			targetList.clear();
		}

		return filteredList;
	}

	/**
	 * Pack interchanges for packing
	 * 
	 * @param outputDir
	 * @param fiscEdiId
	 * @param fiscEdiQual
	 * @param vabEdiQual
	 * @param fetchSize
	 * @return String EDI message
	 * @throws IOException
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public String packInchgForFisc(String outputDir, String fiscEdiId,
			String fiscEdiQual, String vabEdiQual, int fetchSize, String today,
			String rlogIdAppType, Map<String, Object> outOptions)
			throws IOException
	{
		String result = null;
		List<InchgBean> targetList = inchgDao.queryInchgByPackingFisc(
				fiscEdiId, fiscEdiQual, vabEdiQual, fetchSize);
		List<InchgBean> filteredList = registerInProcessingInchgMap(targetList);
		// The filtered list is never null here; if nothing was fetched or every fetched id was
		// already claimed, result stays null.
		if (filteredList != null && filteredList.size() > 0)
		{
			result = packInchg(filteredList, outputDir, today, rlogIdAppType,
					outOptions);
		}
		return result;
	}

	/**
	 * Pack interchanges for packing
	 * 
	 * @param outputDir
	 * @param fiscEdiId
	 * @param mybankId
	 * @param fiscEdiQual
	 * @param fetchSize
	 * @return String EDI message
	 * @throws IOException
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_UNCOMMITTED)
	public String packInchgForFiscNode(String outputDir, String fiscEdiId,
			String mybankId, String fiscEdiQual, int fetchSize, String today,
			String rlogIdAppType, Map<String, Object> outOptions)
			throws IOException
	{
		String result = null;
		List<InchgBean> targetList = inchgDao.queryInchgByPackingFiscNode(
				fiscEdiId, mybankId, fiscEdiQual, fetchSize);
		List<InchgBean> filteredList = registerInProcessingInchgMap(targetList);
		if (filteredList != null && filteredList.size() > 0)
		{
			result = packInchg(filteredList, outputDir, today, rlogIdAppType,
					outOptions);
		}
		return result;
	}

	/**
	 * Get MSGDATA, generate UNB / UNZ.
	 * 
	 * @param targetList
	 * @param outputDir
	 * @throws IOException
	 */
	protected String packInchg(List<InchgBean> targetList, String outputDir,
			String today, String rlogIdAppType,
			Map<String, Object> outOptions)throws IOException
	{
		StringBuilder output = new StringBuilder();
		String result = null;
		if (targetList != null)
		{
			// One log id per call: every interchange packed here gets the same sLogId, and it also
			// names the output file.
			String sLogId = seqNoStoreService.newRID(today, rlogIdAppType);
			if (outOptions != null)
			{
				// Hands the log id back to the caller through the mutable options map.
				outOptions.put(SLOGID, sLogId);
				if (logger.isTraceEnabled())
					logger.trace(new StringBuilder("outOptions.toString()=")
							.append(outOptions.toString()));
			}
			else
				logger.trace("outOptions is null!");
			int i = 0;
			for (InchgBean inchg : targetList)
			{
				try
				{
					// A returned count of 0 means the packing update touched no row, so the
					// interchange is released and skipped.
					int count = updateInchgForwardPackingByInchgUnitId(inchg
							.getInchgUnitId());
					if (count == 0)
					{ // Inchg disappeared
						logger.error(new StringBuilder(
								"Cannot update Inchg.ForwardStatus, InchgUnitId=")
								.append(inchg.getInchgUnitId()));
						processingInchgMap.remove(inchg.getInchgUnitId());
						continue;
					}
					// i counts only interchanges that are actually processed and serves as the
					// sequence number in the log line; skipped ones do not advance it.
					i++;
					String oneResult = processInterchange(inchg, sLogId);
					output.append(oneResult);
					logger
							.info("<{}> added #{} [InchgUnitId={}], EDI TEXT=[{}]",
									sLogId, Integer.valueOf(i), inchg
											.getInchgUnitId(), oneResult);
				}
				catch (Throwable t)
				{
					logger.error(new StringBuilder().append(t.getMessage()).append(
							", InchgUnitId=").append(inchg.getInchgUnitId()));
					// Catching Throwable means even Errors mark just this interchange as failed
					// and the loop goes on; nothing is appended for it, because appending happens
					// only after processInterchange returns.
					updateInchgForwardFailByInchgUnitId(inchg.getInchgUnitId());
				}
				finally
				{
					// Releases the claim whether the interchange was packed, skipped or failed, so
					// a later run can pick it up again.
					processingInchgMap.remove(inchg.getInchgUnitId());
				}
				// The id can still be present only if another caller claimed the same unit id
				// right after this release.
				if (processingInchgMap.containsKey(inchg.getInchgUnitId()))
					logger.error(new StringBuilder("Cannot remove Inchg, ")
							.append("InchgUnitId=")
							.append(inchg.getInchgUnitId())
							.append(", processingInchgMap=").append(
									processingInchgMap));
			}
			// An empty string, not null, when every interchange was skipped or failed; only a null
			// targetList gives null.
			result = output.toString();

			// With a null outputDir nothing is written. Otherwise commons-io creates the parent
			// directories if needed, overwrites any existing file and writes in the platform
			// default encoding.
			if (outputDir != null)
			{
				String filepath = generateFilepath(outputDir, sLogId);
				File f = new File(filepath);
				FileUtils.writeStringToFile(f, result);
				logger.info(new StringBuilder("Packed: ").append(filepath));
				logger.info(new StringBuilder("processingInchgMap=")
						.append(processingInchgMap));
			}
		}
		return result;
	}

	protected void updateInchg(List<InchgBean> targetList) throws IOException
	{
		// Saves all beans without a flush each time, then flushes the session once so that the
		// writes go out together.
		inchgDao.saveOrUpdateAllWithoutFlush(targetList);
		inchgDao.flushCurrentSession();
	}

	protected String generateFilepath(String outputDir, String sLogId)
	{
		// Example: outputDir "/out" and sLogId "R1" give "/out/R1"; an outputDir ending in a slash
		// gives a double slash.
		return new StringBuilder(outputDir).append("/").append(sLogId)
				.toString();
	}

	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateInchgPackPending(String fiscEdiId, String fiscEdiQual,
			String vabEdiQual)
	{
		int result = 0;
		// fiscEdiQual is bound twice, to the second and third placeholders of the HQL below.
		Object[] params = new Object[] { fiscEdiId, fiscEdiQual, fiscEdiQual,
				vabEdiQual };
		// Moves ready outbound interchanges (status '1', error code '000', direction 'O') to 'P'
		// if they go to the given receiver id and qualifier, or if their receiver qualifier is
		// neither fiscEdiQual nor vabEdiQual. Returns the number of rows updated.
		String HQL = "update InchgBean set forwardStatus='P' where forwardStatus = '1' and merrcode = '000'  and direction ='O' and ((recvId = ? and recvQual = ?) or      (recvQual != ? and recvQual != ?)) ";
		result = inchgDao.update(HQL, params);
		if (logger.isTraceEnabled())
			logger.trace(new StringBuilder("result=").append(result));
		return result;
	}

	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	public int updateInchgPackPendingNode(String fiscEdiId,
			String mybankEdiId, String fiscEdiQual)
	{
		int result = 0;
		Object[] params = new Object[] { fiscEdiId, mybankEdiId, fiscEdiQual };
		// Same status move, but only for receivers with qualifier fiscEdiQual whose id is neither
		// fiscEdiId nor mybankEdiId.
		String HQL = "update InchgBean set forwardStatus='P' where forwardStatus = '1' and merrcode = '000'  and direction ='O' and recvId != ? and recvId != ? and recvQual = ?";
		result = inchgDao.update(HQL, params);
		if (logger.isTraceEnabled())
			logger.trace(new StringBuilder("result=").append(result));
		return result;
	}

	/**
	 * 根據UNIT-ID, 處理封包, 並給 sLogId.
	 * 
	 * @param inchg
	 * @param sLogId
	 * @return UNB ... UNZ EDI 來源是 INCHG 與 MSGDATA.
	 */
	@Transactional(propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED)
	protected String processInterchange(InchgBean inchg, String sLogId)
			throws IOException
	{
		logger.info(new StringBuilder("Processing Inchg, InchgUnitId=")
				.append(inchg.getInchgUnitId()).append(", sLogId=").append(
						sLogId));
		StringBuilder output = new StringBuilder();
		// The output order is UNB data, then each message's EDI data in the order the query
		// returns them, then UNZ data.
		output.append(inchg.getUnbdata());
		List<MsgDataBean> msgList = msgDataService
				.queryMsgDataByinchgUnitId(inchg.getInchgUnitId());
		// When the message query returns null, only the UNB data comes back, and the interchange
		// is neither updated nor closed with UNZ.
		if (msgList != null)
		{
			for (MsgDataBean msg : msgList)
				output.append(msg.getEdiData());
			// Status '2', a forward count reset to 0, the current timestamp and the batch log id
			// are written back before the UNZ part is appended.
			inchg.setForwardStatus("2");
			inchg.setForwardCount(0);
			inchg.setForwardDate(DateUtil.getNowYYYYMMDDHHMMSS());
			inchg.setSlogId(sLogId);
			inchgDao.update(inchg);
			output.append(inchg.getUnzdata());
			logger.info(new StringBuilder("Processed Inchg, InchgUnitId=")
					.append(inchg.getInchgUnitId()).append(", sLogId=").append(
							sLogId));
		}
		else
			logger.error(new StringBuilder(
					"Cannot found MSGDATA (inchg.getInchgUnitId()=").append(
					inchg.getInchgUnitId()).append(")"));
		return output.toString();
	}

}
