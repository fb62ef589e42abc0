/*
 * Serves as a test class and as a toolkit for the other flow tests. It builds signed EDIFACT
 * interchanges, a customer PAYEXT and a FINPAY from FISC, and drops them as files into the inbound
 * folder under fedi.work.dir. It then polls the database until the server's routes have written
 * the expected rows. Stans and control references are random, so tests need no cleanup and can run
 * against a database that keeps earlier rows. Dates come from the clock at build time, with
 * workDay supplying the value dates.
 */
package com.syrorex.fedi.process.mapperin;

import static org.junit.Assert.assertEquals;

import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.facade.SecurityFacade;
import com.syrorex.fedi.test.SpringJunit4Test;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Receive, EDIHUB-IN and MAPPER-IN: interchanges dropped into the inbound folder of the running server.
 */
public class InboundFlowTest extends SpringJunit4Test {

	/**
	 * Shared by stan and interchange. It is created without a seed, so the values differ on every
	 * run.
	 */
	private static final Random RANDOM = new Random();

	@Autowired
	private DataSource dataSource;

	@Test
	public void payExtBecomesInterchangeMessageAndTransaction() throws Exception {
		String stan = stan();
		// drop returns the UNB control reference, which is the key to the interchange's INCHG row.
		String ctrl = drop(payExt(stan, "12345678901234"));

		Map<String, Object> inchg = waitFor("select * from INCHG where IctlNo = ? and Direction = 'I'", ctrl);
		assertEquals("000", inchg.get("MERRCODE"));
		assertEquals("EDICUST0001", inchg.get("SENDID"));
		Map<String, Object> master = waitFor("select * from TXNMASTER where vabId = '226257950001' and Stan = ?", stan);
		// AMOUNT comes back as a Long, so the expected 1500 from MOA+9 has to be written 1500L for
		// assertEquals to match.
		assertEquals(1500L, master.get("AMOUNT"));
		assertEquals("12345678901234", master.get("SACCOUNT"));
		// The filter skips rows still at ProcStatus 1, so the poll ends once the message has moved
		// on, and the assertion then requires that it reached 3.
		assertEquals("3", waitFor("select * from MSGDATA where InchgUnitId = ? and ProcStatus <> '1'", inchg.get("INCHGUNITID")).get("PROCSTATUS"));
		assertEquals("3", waitFor("select * from TXNDETAIL where MasterUnitId = ? and DataKind = '020100_I'", master.get("MASTERUNITID")).get("PROCSTATUS"));
		waitFor("select * from TXNDETAIL where MasterUnitId = ? and DataKind = '1-020100'", master.get("MASTERUNITID"));

		// acknowledgement request 3 in UNB is taken as well
		ctrl = drop(new SecurityFacade().sign(unsignedPayExt(stan(), "12345678901234").replace("++020100++1'", "++020100++3'"),
				"SHA256", "CUST0001"));
		// The last UNB element is changed from 1 to 3 before signing, so the signature covers the
		// altered text.
		assertEquals("000", waitFor("select * from INCHG where IctlNo = ? and Direction = 'I'", ctrl).get("MERRCODE"));
	}

	@Test
	public void finPay160FromFiscIsMapped() throws Exception {
		String stan = stan();
		drop(finPay160(stan, "98765432109876"));

		// The PCODE filter selects this FINPAY's transaction among any rows that share the vabId
		// and stan.
		Map<String, Object> master = waitFor("select * from TXNMASTER where vabId = '226257950001' and Stan = ? and PCODE = '0001'", stan);
		assertEquals("98765432109876", master.get("RACCOUNT"));
		waitFor("select * from TXNDETAIL where MasterUnitId = ? and DataKind = '000160_I'", master.get("MASTERUNITID"));
		waitFor("select * from TXNDETAIL where MasterUnitId = ? and DataKind = '1-000160'", master.get("MASTERUNITID"));
	}

	@Test
	public void finPay160RefusedAfterItsTransactionIsSavedIsAnsweredOnce() throws Exception {
		String stan = stan();
		String ctrl = drop(finPay160(stan, "9870000ABC0654")); // FR04: letters in the payee account

		Map<String, Object> inchg = waitFor("select * from INCHG where IctlNo = ? and Direction = 'I'", ctrl);
		Map<String, Object> message = waitFor("select * from MSGDATA where InchgUnitId = ? and ProcStatus <> '1'", inchg.get("INCHGUNITID"));
		assertEquals("4", message.get("PROCSTATUS"));
		assertEquals("FR04", message.get("MERRCODE"));
		String details = "select D.DataKind from TXNDETAIL D join TXNMASTER M on M.MasterUnitId = D.MasterUnitId"
				+ " where M.vabId = '226257950001' and M.Stan = ? and D.DataKind in ('000160_I', '000170_O', '110171_O')";
		// Waits until FR04 has been recorded on one of these details before the settle pause
		// below.
		waitFor(details + " and D.MERRCODE = 'FR04'", stan);
		Thread.sleep(6000); // a mapper-in run later
		// Exactly the inbound detail and one 000170_O answer must exist, with no 110171_O. A
		// second answer written by a later mapper run would add a row and fail this check.
		assertEquals("[000160_I, 000170_O]", new JdbcTemplate(dataSource).queryForList(details + " order by 1", String.class, stan).toString());
	}

	/** a FINPAY 000160 from FISC, signed with its certificate FISC0001: a payment from bank 012 to this bank's customer */
	static String finPay160(String stan, String payeeAccount) throws Exception {
		String day = workDay();
		String message = "UNH+00000002+FINPAY:D:95:TW:000160'"
				+ "USH+94W+1+01+1+2+2+2+1++++1:" + day + ":120000'USA+1:::48:1'USC+FISC0001+3:::::FISCCA:SUB:FISC01'USA+6:::10:1'"
				+ "BGM+NOR+95000000000" + stan + "+9'DTM+137:" + day + "120000:204'BUS++DO'FII+FT++950:25:TW'FII+OR++012:25:TW'"
				+ "LIN+1'DTM+209:" + day + ":102'FII+OR++012:25:TW'FII+BF++009:25:TW'RFF+AIK:D0001-000-000'DTM+171:" + day + ":102'"
				+ "MOA+143:1010'FCA+14'MOA+23:10'"
				+ "SEQ++1'BUS+1:SUP:42:TW+DO'DTM+140:" + day + ":102'"
				+ "FII+OR+12345678901234+012:25:TW:0012'FII+BF+" + payeeAccount + "+009:25:TW:0013'"
				+ "RFF+AEK:226257950001" + stan + "'DTM+171:" + day + "120000:204'MOA+98:1000'"
				+ "NAD+OY+12345678:58:TW++PAYER'NAD+BE+87654321:58:TW++PAYEE'"
				+ "INP+BF:OR+1:SI'FTX+AAO++0000:201:TW+OK'FCA+15'ALC+C'MOA+23:15'"
				+ "UST+01'USR+01:02'UNT+37+00000002'";
		// The stan appears twice in the message: in the BGM after a fixed prefix, and in RFF+AEK
		// after the vabId that the tests query by.
		return new SecurityFacade().sign(interchange("FISC:FISC", "BANK009:FISC", "000160", message), "SHA256", "FISC0001");
	}

	@Test
	public void syntaxErrorIsRecordedWithItsCodeAndControlRecord() throws Exception {
		// the UNZ names another control reference than the UNB
		String interchange = payExt(stan(), "12345678901234");
		// Cutting at the last UNZ keeps the messages and replaces only the trailer, so the UNZ
		// reference X no longer matches the UNB one. The poll skips an INCHG row whose MERRCODE is
		// still SAV.
		String ctrl = drop(interchange.substring(0, interchange.lastIndexOf("UNZ+")) + "UNZ+1+X'");

		Map<String, Object> inchg = waitFor("select * from INCHG where IctlNo = ? and Direction = 'I' and MERRCODE <> 'SAV'", ctrl);
		assertEquals("U125", inchg.get("MERRCODE"));
		Map<String, Object> contrl = waitFor("select * from TXNCONTRL where InchgUnitId = ?", inchg.get("INCHGUNITID"));
		assertEquals("1", contrl.get("PROCSTATUS"));
		assertEquals("U125", contrl.get("ERRCODE"));
		// Evaluated once, right after the control row appears, so it checks the MSGDATA state at
		// that moment only.
		assertEquals(0, new JdbcTemplate(dataSource).queryForList("select * from MSGDATA where InchgUnitId = ? and ProcStatus = '1'",
				inchg.get("INCHGUNITID")).size());
	}

	public static String stan() {
		// nextInt(10000000) yields 0 to 9999999, which is zero-padded to seven digits; for example
		// 42 becomes 0000042.
		return String.format("%07d", RANDOM.nextInt(10000000));
	}

	/** A PAYEXT 020100 from the customer EDICUST0001, signed with its certificate CUST0001. */
	public static String payExt(String stan, String payerAccount) throws Exception {
		return new SecurityFacade().sign(unsignedPayExt(stan, payerAccount), "SHA256", "CUST0001");
	}

	public static String unsignedPayExt(String stan, String payerAccount) {
		// The USH and DTM+137 carry today's date and time, while the DTM+140 value date comes from
		// workDay.
		String now = DateUtil.getNowYYYYMMDDHHMMSS();
		String message = "UNH+00000001+PAYEXT:D:95A:UN:020100'"
				+ "USH+94W+1+01+1+2+2+2+1++++1:" + now.substring(0, 8) + ":" + now.substring(8) + "'"
				+ "USA+1:::48:1'USC+CUST0001+3:::::TWCA:ROOT:USER01'USA+6:::10:1'"
				+ "BGM+451+226257950001" + stan + "+9'BUS+1:SUP:42:TW+DO'PAI+::42'FCA+15'"
				+ "DTM+137:" + now.substring(0, 8) + ":102'DTM+140:" + workDay() + ":102'MOA+9:1500'"
				+ "FII+OR+" + payerAccount + "+009:25:TW:0012'FII+BF+98765432109876+009:25:TW:0013'"
				+ "NAD+OY+12345678:58:TW++PAYER'NAD+BE+87654321:58:TW++PAYEE'INP+BF+2:SI'"
				+ "PRC+11'FTX+PMD+++MEMO'UST+01'USR+01:02'UNT+22+00000001'";
		return interchange("EDICUST0001:VAB", "BANK009:FISC", "020100", message);
	}

	public static String interchange(String sender, String receiver, String applRef, String messages) {
		String now = DateUtil.getNowYYYYMMDDHHMMSS();
		// Characters 2 to 7 of the yyyyMMddHHmmss stamp give a two-digit year, month and day.
		// Eight zero-padded random digits follow, making the reference 14 characters.
		String ctrl = now.substring(2, 8) + String.format("%08d", RANDOM.nextInt(100000000));
		return "UNA:+.? 'UNB+UNOA:2+" + sender + "+" + receiver + "+" + now.substring(2, 8) + ":" + now.substring(8, 12)
				+ "+" + ctrl + "++" + applRef + "++1'" + messages + "UNZ+1+" + ctrl + "'";
	}

	/** the business day, as TradeDateUpdate moves TRADE_DATE: today, or the next work day (Monday to Friday) after 16:30 or on a weekend */
	public static String workDay() {
		String day = DateUtil.getNowYYYYMMDD();
		// HHmmss is compared as a number, so 16:30:01 becomes 163001, which is greater than
		// 163000, while exactly 16:30:00 still counts as today.
		if (Integer.parseInt(DateUtil.getNowHHmmss()) > 163000) {
			day = DateUtil.getTomorrow(day);
		}
		// Pattern u gives the ISO day number, 1 for Monday through 7 for Sunday. A single digit
		// above 5 means Saturday or Sunday, so the loop advances to Monday.
		while (new java.text.SimpleDateFormat("u").format(java.sql.Date.valueOf(
				day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6))).compareTo("5") > 0) {
			day = DateUtil.getSpecifiedDayAfter(day);
		}
		return day;
	}

	/** drops an interchange into the inbound folder; returns its control reference */
	public static String drop(String interchange) throws Exception {
		// Splitting on + also splits the + inside the UNA, giving UNA:, .? 'UNB, UNOA:2, sender,
		// receiver, date:time and then the control reference at index 6. This holds only for text
		// that begins with the UNA written by interchange.
		String ctrl = interchange.split("\\+")[6];
		// The file is named after the control reference, so each drop writes its own file.
		FileUtils.writeStringToFile(new File(System.getProperty("fedi.work.dir"), "inbound/" + ctrl + ".edi"), interchange, "MS950");
		return ctrl;
	}

	Map<String, Object> waitFor(String sql, Object... args) throws InterruptedException {
		return waitFor(dataSource, sql, args);
	}

	/** the first row of a query, once the flows have written it */
	public static Map<String, Object> waitFor(DataSource dataSource, String sql, Object... args) throws InterruptedException {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// Up to 120 rounds of 500 ms, about 60 seconds, reissuing the query each round. It then
		// fails with the SQL in the message. When several rows match, the first in the database's
		// order is returned.
		for (int i = 0; i < 120; i++) {
			List<Map<String, Object>> rows = jdbc.queryForList(sql, args);
			if (!rows.isEmpty()) {
				return rows.get(0);
			}
			Thread.sleep(500);
		}
		throw new AssertionError("no row for " + sql);
	}
}
