/*
 * Checks an incoming transfer-notification RequestMessage field by field and returns a short error
 * code for the first check that fails, or "0000" when every check passes. verify1 covers the rules
 * for every message: dates, header lengths and digits, message type, fee type, amount, bank codes,
 * names and identifier length by identifier type. verify2 adds the rules that depend on the rf
 * flag: account length limits and payee name when true, payer identifier and payee
 * name-or-identifier when false. Each check logs with the STAN and returns at once, so the order
 * of checks decides which code a message with several faults gets. Neither method changes the
 * request.
 */
package com.syrorex.fedi.bean.host;

import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.process.host.req.RejectHostRequestException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MessageVerifyUtil {
	private static final Logger logger = LogManager.getLogger();
	/**
	 * Returned only by verify1, for a "012" message whose TransDate is earlier than today.
	 */
	private static final String REFUND_PAYDATE_ERROR = "XD02";

	/**
	 * With rf true, payer and payee accounts must be non-null and at most 14 characters, and types
	 * "001"-"003" need a non-blank RpartyName2 (FA18). With rf false, Sname must be non-blank
	 * (FA20), and types "001"-"003" fail with FR06 only when RpartyName2 and Rname are both blank.
	 * For example, rf false, RpartyName2 "  " and Rname "ABC" passes. Other message types skip the
	 * name checks.
	 */
	public static String verify2(boolean rf, RequestMessage req) throws RejectHostRequestException {
		if (rf && (req.getBody1().getSaccount() == null || req.getBody1().getSaccount().length() > 14)) {
			logger.error(
					"<{}> 付款人帳號 <轉帳通知訊息.BODY1.Saccount>={} 為轉通匯交易 且 長度大於14碼, <檢核錯誤碼> = \"{}\"",
					req.getHeader1().getStan(), req.getBody1().getSaccount(), "FP04");
			return "FP04";

		} else if (!rf && (req.getBody1().getSname() == null || req.getBody1().getSname().trim().length() == 0)) {
			logger.error(
					"<{}> 付款人識別碼 <轉帳通知訊息.BODY1.Sname>={} 為 轉EDI交易 且 為空值, <檢核錯誤碼> = \"{}\"",
					req.getHeader1().getStan(), req.getBody1().getSname(), "FA20");
			return "FA20";
		}

		if (rf && (req.getBody1().getRaccount() == null || req.getBody1().getRaccount().length() > 14)) {
			logger.error(
					"<{}> 收款人帳號 <轉帳通知訊息.BODY1.Raccount>={} 為轉通匯交易 且 長度大於14碼, <檢核錯誤碼> = \"{}\"",
					req.getHeader1().getStan(), req.getBody1().getRaccount(), "FR04");
			return "FR04";
		} else if (rf) {
			// 收款人戶名
			if (req.getBody2().getRpartyName2() == null || req.getBody2().getRpartyName2().trim().length() == 0) {
				// Only types "001"-"003" are rejected here; any other type falls through to
				// "0000".
				switch (req.getHeader1().getMsgType()) {
				case "001":
				case "002":
				case "003":
					logger.error(
							"<{}> 收款人戶名 <轉帳通知訊息.BODY2.RpartyName2>={} 為轉通匯交易 且 為空值 且 交易種類 <轉帳通知訊息.HEADER1.MsgType> = {}, <檢核錯誤碼> = \"{}\"",
							req.getHeader1().getStan(), req.getBody2().getRpartyName2(), req.getHeader1().getMsgType(),
							"FA18");
					return "FA18";
				}
			}

		} else if ((req.getBody2().getRpartyName2() == null || req.getBody2().getRpartyName2().trim().length() == 0)
				&& (req.getBody1().getRname() == null || req.getBody1().getRname().trim().length() == 0)) {
			switch (req.getHeader1().getMsgType()) {
			case "001":
			case "002":
			case "003":
				logger.error(
						"<{}> 收款人戶名 <轉帳通知訊息.BODY2.RpartyName2>={} 為轉EDI交易 且 為空值 且 收付款人識別碼<轉帳通知訊息.HEADER1.Rname>={} 為空值且 交易種類 <轉帳通知訊息.HEADER1.MsgType> = {}, <檢核錯誤碼> = \"{}\"",
						req.getHeader1().getStan(), req.getBody2().getRpartyName2(), req.getBody1().getRname(),
						req.getHeader1().getMsgType(), "FR06");
				return "FR06";
			}
		}
		return "0000";
	}

	/**
	 * Precondition: MsgType, FcaType and SnameType must be non-null, since switching on a null
	 * String throws NullPointerException.
	 */
	public static String verify1(RequestMessage req) throws RejectHostRequestException {
		switch (req.getHeader1().getMsgType()) {
		case "012":
			// TransDate must be 7 characters. A 7-character value that is not numeric makes
			// Integer.parseInt below throw NumberFormatException, which propagates to the caller.
			if (req.getBody1().getTransdate() == null || req.getBody1().getTransdate().length() != 7) {
				logger.error("<{}> 退款日期 <轉帳通知訊息.BODY1.TransDate>={} 長度不為7碼, <檢核錯誤碼>={}",
						req.getHeader1().getStan(), req.getBody1().getTransdate(), "FD03");
				return "FD03";
			} else {
				String todayRoc = DateUtil.dateToRoc(DateUtil.getNowYYYYMMDD());
				int todayRocInt = Integer.parseInt(todayRoc);
				int transdateInt = Integer.parseInt(req.getBody1().getTransdate());
				// Both values are compared as plain integers, so they must share one digit layout
				// for the order to hold. Only a strictly smaller value is rejected, so today's
				// date passes.
				if (transdateInt < todayRocInt) {
					logger.error("<{}> 退款日期 <轉帳通知訊息.BODY1.TransDate>={} 小於系統日={}, <檢核錯誤碼>={}",
							req.getHeader1().getStan(), req.getBody1().getTransdate(), todayRoc, REFUND_PAYDATE_ERROR);
					return REFUND_PAYDATE_ERROR;
				}
			}
			break;
		case "001":
		case "002":
		case "003":
			if (req.getBody1().getTransdate() == null || req.getBody1().getTransdate().length() != 7) {
				logger.error("<{}> 入/扣日期 <轉帳通知訊息.BODY1.TransDate>={} 長度不為7碼, <檢核錯誤碼>={}",
						req.getHeader1().getStan(), req.getBody1().getTransdate(), "FD03");
				return "FD03";
			} else {
				String todayRoc = DateUtil.dateToRoc(DateUtil.getNowYYYYMMDD());
				int todayRocInt = Integer.parseInt(todayRoc);
				int transdateInt = Integer.parseInt(req.getBody1().getTransdate());

				if (transdateInt < todayRocInt) {
					logger.error("<{}> 入/扣日期 <轉帳通知訊息.BODY1.TransDate>={} 小於系統日={}, <檢核錯誤碼>={}",
							req.getHeader1().getStan(), req.getBody1().getTransdate(), todayRoc, "FD03");
					// Unlike "012", types "001"-"003" report a past date with the same code as a
					// bad length.
					return "FD03";
				}
			}
			break;
		// Types without a date rule skip the date check here and are rejected later with FA21, so
		// a bad ProcDate, SVAB-ID or STAN on such a message is reported first.
		default:
			break;
		}

		if (req.getHeader1().getProcDate() == null || req.getHeader1().getProcDate().length() != 14) {
			logger.error("<{}> 交易日期 <轉帳通知訊息.HEADER1.ProcDate>={} 長度不為14碼, <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getHeader1().getProcDate(), "FA11");
			return "FA11";
		}

		if (req.getHeader1().getSvabId() == null || req.getHeader1().getSvabId().length() != 12) {
			logger.error("<{}> EDI用戶號碼 <轉帳通知訊息.HEADER1.SVAB-ID>={} 長度不為12碼, <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getHeader1().getSvabId(), "FA04");
			return "FA04";
		}

		if (req.getHeader1().getStan() == null || req.getHeader1().getStan().length() != 7) {
			logger.error("<{}> 交易序號 <轉帳通知訊息.HEADER1.STAN>={} 長度不為12碼, <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getHeader1().getStan(), "FA01");
			return "FA01";
		} else if (Boolean.getBoolean(
				"skip.format.check.stan.number.only") == false
				&& !req.getHeader1().getStan().matches("[0-9][0-9][0-9][0-9][0-9][0-9][0-9]")) {
			logger.error("<{}> 交易序號 <轉帳通知訊息.HEADER1.STAN>={} 資料內容不為\"0\"-\"9\", <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getHeader1().getStan(), "FA01");
			return "FA01";
		}

		switch (req.getHeader1().getMsgType()) {
		case "001":
		case "002":
		case "003":
		case "012":
			break;
		default:
			logger.error(
					"<{}> 交易種類 <轉帳通知訊息.HEADER1.MsgType>={}  不為\"001\"及\"002\"及\"003\"及\"012\", <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getHeader1().getMsgType(), "FA21");
			return "FA21";
		}

		switch (req.getBody1().getFcatype()) {
		case "13":
		case "15":
			break;
		default:
			logger.error(
					"<{}> 手續費別 <轉帳通知訊息.BODY1.FcaType>={}  不為\"15\"及\"13\", <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getBody1().getFcatype(), "FM04");
			return "FM04";
		}

		// A null, non-numeric or out-of-int-range amount makes parseInt throw, leaving amt at 0 so
		// it is rejected as FM02. For example, "00012" gives 12 and passes, "-5" fails, and
		// "3000000000" overflows and fails.
		int amt = 0;
		try {
			amt = Integer.parseInt(req.getBody1().getAmount());
		} catch (NumberFormatException e) {
			// a non-numeric amount is treated as 0 and rejected below
		}
		if (amt <= 0) {
			logger.error("<{}> 交易金額<轉帳通知訊息.BODY1.Amount>={} 小於等於0, <檢核錯誤碼>={}",
					req.getHeader1().getStan(), amt, "FM02");
			return "FM02";
		}

		if (req.getBody1().getSbankid() == null || req.getBody1().getSbankid().length() != 3) {
			logger.error("<{}> 付款銀行總行代碼 <轉帳通知訊息.BODY1.Sbankid>={} 長度不為3碼, <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getBody1().getSbankid(), "FP02");
			return "FP02";
		}

		if (req.getBody1().getSname() == null || req.getBody1().getSname().trim().length() == 0) {
			logger.error("<{}> 付款人帳號 <轉帳通知訊息.BODY1.Saccount>={} 為空值, <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getBody1().getSname(), "FA20");
			return "FA20";
		}

		// Type "012" is exempt from the payer-name check.
		switch (req.getHeader1().getMsgType()) {
		case "001":
		case "002":
		case "003":
			if (req.getBody2().getSpartyName2() == null || req.getBody2().getSpartyName2().trim().length() == 0) {
				logger.error(
						"<{}> 付款人戶名 <轉帳通知訊息.BODY2.SpartyName2>={} 為空值 且 交易種類 <轉帳通知訊息.HEADER1.MsgType>={}, <檢核錯誤碼>={}",
						req.getHeader1().getStan(), req.getBody2().getSpartyName2(), req.getHeader1().getMsgType(),
						"FP06");
				return "FP06";
			}
			break;
		default:
			break;
		}

		if (req.getBody1().getRbankid() == null || req.getBody1().getRbankid().length() != 3) {
			logger.error("<{}> 收款銀行總行代碼 <轉帳通知訊息.BODY1.Rbankid>={} 長度不為3碼, <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getBody1().getRbankid(), "FR02");
			return "FR02";
		}

		if (req.getBody1().getRaccount() == null || req.getBody1().getRaccount().trim().length() == 0) {
			logger.error("<{}> 收款人帳號 <轉帳通知訊息.BODY1.Raccount>={} 為空值, <檢核錯誤碼>={}",
					req.getHeader1().getStan(), req.getBody1().getRaccount(), "FR02");
			return "FR04";
		}

		// The identifier type picks the exact length Sname must have: "174" needs 10, "58" needs 8
		// and "160" needs 12. For example, type "58" with a 7-character Sname returns FP03. Any
		// other type gets no length check.
		switch (req.getBody1().getSnameType()) {
		case "174":
			if (req.getBody1().getSname() == null || Integer.compare(req.getBody1().getSname().length(), 10) != 0) {
				logger.error(
						"<{}> 類別<轉帳通知訊息.BODY1.SnameType> = \"{}\" 且 付款人識別碼<轉帳通知訊息.BODY1.Sname>={} 長度不為 {} 碼",
						req.getHeader1().getStan(), 174, req.getBody1().getSname(), 10);
				return "FP03";
			}
			break;
		case "58":
			if (req.getBody1().getSname() == null || Integer.compare(req.getBody1().getSname().length(), 8) != 0) {
				logger.error(
						"<{}> 類別<轉帳通知訊息.BODY1.SnameType> = \"{}\" 且 付款人識別碼<轉帳通知訊息.BODY1.Sname>={} 長度不為 {} 碼",
						req.getHeader1().getStan(), 58, req.getBody1().getSname(), 8);
				return "FP03";
			}
			break;
		case "160":
			if (req.getBody1().getSname() == null || Integer.compare(req.getBody1().getSname().length(), 12) != 0) {
				logger.error(
						"<{}> 類別<轉帳通知訊息.BODY1.SnameType> = \"{}\" 且 付款人識別碼<轉帳通知訊息.BODY1.Sname>={} 長度不為 {} 碼",
						req.getHeader1().getStan(), 160, req.getBody1().getSname(), 12);
				return "FP03";
			}
			break;
		default:
			break;
		}

		// Reached only when every check above has passed.
		return "0000";
	}

}
