/*
 * Base class for steps that handle a host response. It reads the upstream transaction fields from
 * Camel headers, including the reply file name and its content. It fills in a default remittance
 * error code and logs every value on one summary line. It then passes them all to the subclass
 * hook doProcess, so a subclass never reads the headers itself.
 */
package com.syrorex.fedi.process.host;

import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;

public abstract class HostResponseProcess extends BaseProcess {

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);

		// 上行交易資訊
		String bankId = exchange.getIn().getHeader("BANK_ID", String.class); // VabID；Rvab確認碼
		String pcode = exchange.getIn().getHeader("pcode", String.class); // 交易代號
		String hostResult = exchange.getIn().getHeader("hostResult", String.class); // Rcode 主機回應訊息碼。
		String ediId = exchange.getIn().getHeader("ediId", String.class); // SVABID；Svab確認碼。
		String stan = exchange.getIn().getHeader("stan", String.class); // STAN；原始交易序號
		String aekDate = exchange.getIn().getHeader("aekDate", String.class); // ProcDate；授權日期。
		String msgType = exchange.getIn().getHeader("msgType", String.class); // MsgType；訊息類別。
		// The fee header has to be present, because unboxing a missing Integer header into this
		// int throws NullPointerException. GenerateHostResponseMessageProcess always sets it to 0
		// for this reason.
		int fee = exchange.getIn().getHeader("fee", Integer.class); // 手續費
		String clearDate = exchange.getIn().getHeader("clearDate", String.class);
		String rmtFlag = exchange.getIn().getHeader("rmtFlag", String.class); // RMT_FLAG 匯款行註記

		String filename = exchange.getIn().getHeader(Exchange.FILE_NAME, String.class); // 下行電文檔名
		String fileContent = exchange.getIn().getHeader("BODY_IN_HEADER",
				String.class); // 下行電文內容
		String rmtDefaultDerrcode = exchange.getIn().getHeader("RMT_DEFAULT_DERRCODE",
				String.class); // 預設匯款錯誤代碼
		// When the route gives no default remittance error code, RT01 is used, so doProcess never
		// receives null here.
		if (rmtDefaultDerrcode == null) {
			rmtDefaultDerrcode = "RT01";
		}

		StringBuilder sb = new StringBuilder("Processing ");
		// Without a FILE_NAME header, the fixed label 下行電文 stands in as the file name for both the
		// log and doProcess.
		if (filename == null) {
			filename = "下行電文";
		}
		if (filename != null) {
			sb.append(filename)
				.append(", fileContent=")
				.append(fileContent)
				.append(", ");
		}

		sb.append("bankId=")
			.append(bankId)
			.append(", hostResult=")
			.append(hostResult)
			.append(", ediId=")
			.append(ediId)
			.append(", stan=")
			.append(stan)
			.append(", aekDate=")
			.append(aekDate)
			.append(", msgType=")
			.append(msgType)
			.append(", fee=")
			.append(fee)
			.append(", clearDate=")
			.append(clearDate)
			.append(", rmtFlag=")
			.append(rmtFlag)
			.append(", filename=")
			.append(filename);
		logger.info(sb);

		// The argument order differs from the order the headers were read, so match doProcess by
		// position when adding or reordering fields.
		doProcess(msgType, ediId, stan, aekDate, bankId, pcode, hostResult, fee, clearDate, rmtFlag, filename,
				fileContent, rmtDefaultDerrcode);
	}

	/**
	 * Hook that receives the fields read from the headers. filename and rmtDefaultDerrcode are
	 * never null, while the other strings are null whenever their header was not set.
	 */
	protected abstract void doProcess(String msgType, String ediId, String stan, String aekDate, String bankId,
			String pcode, String hostResult, int fee, String clearDate, String rmtFlag, String filename,
			String fileContent, String rmtDefaultDerrcode);

}
