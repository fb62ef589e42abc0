/*
 * Drives the host leg of the running server end to end. Payments dropped into the inbound folder
 * through InboundFlowTest's helpers become host request records, the host simulator answers them,
 * and the answers settle the transaction's state and the messages it produces. Results are
 * observed only through the database and the .done folders of host-request and host-response under
 * fedi.work.dir, both polled until they appear. A second test sets a past TRADE_DATE, runs
 * TradeDateUpdate and then the parameter reload. It then checks that the table and the cached
 * header both carry the first work day.
 */
package com.syrorex.fedi.process.host;

import static com.syrorex.fedi.process.mapperin.InboundFlowTest.drop;
import static com.syrorex.fedi.process.mapperin.InboundFlowTest.payExt;
import static com.syrorex.fedi.process.mapperin.InboundFlowTest.stan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.process.common.LoadParametersIntoHeaderProcess;
import com.syrorex.fedi.process.mapperin.InboundFlowTest;
import com.syrorex.fedi.process.simhost.TradeDateUpdate;
import com.syrorex.fedi.service.CalendarService;
import com.syrorex.fedi.test.SpringJunit4Test;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.camel.CamelContext;
import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultExchange;
import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Host request, host simulator, host response and trade date, in the running server.
 */
public class HostExchangeFlowTest extends SpringJunit4Test {

	@Autowired
	private DataSource dataSource;
	@Autowired
	private CamelContext camelContext;
	@Autowired
	private LoadParametersIntoHeaderProcess loadParametersIntoHeaderProcess;
	@Autowired
	private TradeDateUpdate tradeDateUpdate;
	@Autowired
	private CalendarService calendarService;

	private JdbcTemplate jdbc;

	@Before
	public void setUp() {
		jdbc = new JdbcTemplate(dataSource);
	}

	@Test
	public void payExtGoesToTheHostWhoseAnswerSettlesTheTransaction() throws Exception {
		// Random seven-digit stans keep the two payments apart from each other and from rows left
		// by earlier runs.
		String accepted = stan();
		String rejected = stan();
		drop(payExt(accepted, "12345678901234"));
		drop(payExt(rejected, "11100000000001")); // the simulator answers FP01 for this payer account

		// accepted: a request of this bank's own transfer (001), the host's 0000, the advices to send
		Map<String, Object> request = waitFor("select D.* from TXNDETAIL D join TXNMASTER M on M.MasterUnitId = D.MasterUnitId"
				+ " where M.vabId = '226257950001' and M.Stan = ? and D.DataKind = '1-020100' and D.ProcStatus = '3'", accepted);
		// The request row is matched only once its ProcStatus is 3, after which the host response
		// file is expected to exist. Its file name ends with the stan followed by -1.DAT.
		String fileName = (String) request.get("FILENAME");
		assertTrue(fileName, fileName.endsWith(accepted + "-1.DAT"));
		assertEquals("0000", request.get("RESULTCODE"));
		String record = read("host-request/.done/" + fileName);
		// The record is fixed width: 1000 characters in MS950, with markers at offsets 0, 200 and
		// 800 and fields at the offsets below. Accounts are 14 digits padded with three spaces to
		// 17 characters, as in 407 to 423.
		assertEquals(1000, record.length());
		assertEquals("VABH1   0001", record.substring(0, 12));
		// Offsets 16 to 34 hold the 12-character vabId followed by the 7-digit stan, 19 characters
		// in all.
		assertEquals("226257950001" + accepted, record.substring(16, 35));
		assertEquals("001", record.substring(105, 108));
		assertEquals("VABH2", record.substring(200, 205));
		assertEquals("98765432109876   ", record.substring(407, 424));
		assertEquals("12345678901234   ", record.substring(431, 448));
		// The 1500 from the PAYEXT's MOA, zero-padded to 15 digits.
		assertEquals("000000000001500", record.substring(455, 470));
		assertEquals("VABT", record.substring(800, 804));
		String response = read("host-response/.done/" + fileName);
		// The detail's FILECONTENT must equal the response file moved to .done, character for
		// character.
		assertEquals(response, request.get("FILECONTENT"));
		// The result code sits at offsets 12 to 15 of the response; the FP01 check below reads the
		// same place.
		assertEquals("0000", response.substring(12, 16));
		Map<String, Object> master = row("select * from TXNMASTER where MasterUnitId = ?", request.get("MASTERUNITID"));
		assertEquals(116, master.get("STANSTATE"));
		// kinds leaves out the inbound 020100_I and the 1-020100 request itself, so only the data
		// kinds produced by the answer remain, sorted by DataKind.
		assertEquals("[050100_O, 080100_O, 2-020100]", kinds(request.get("MASTERUNITID")));

		// rejected: the host's FP01 gives a rejection to the customer
		request = waitFor("select D.* from TXNDETAIL D join TXNMASTER M on M.MasterUnitId = D.MasterUnitId"
				+ " where M.vabId = '226257950001' and M.Stan = ? and D.DataKind = '1-020100' and D.ProcStatus = '3'", rejected);
		assertEquals("FP01", request.get("RESULTCODE"));
		assertEquals("FP01", read("host-response/.done/" + request.get("FILENAME")).substring(12, 16));
		master = row("select * from TXNMASTER where MasterUnitId = ?", request.get("MASTERUNITID"));
		assertEquals(103, master.get("STANSTATE"));
		assertEquals("P01", master.get("DERRCODE"));
		assertEquals("[110151_O, 2-020100]", kinds(request.get("MASTERUNITID")));
	}

	@Test
	public void pastTradeDateMovesToTheFirstWorkDayFromToday() throws Exception {
		String today = DateUtil.getNowYYYYMMDD();
		String expected = firstWorkDayFrom(today);
		// On a work day after 16:30:00 the expected date moves on to the next work day. On a
		// non-work day firstWorkDayFrom has already moved past today, so the time is not
		// consulted.
		if (expected.equals(today) && Integer.parseInt(DateUtil.getNowHHmmss()) > 163000) {
			expected = firstWorkDayFrom(DateUtil.getTomorrow(today)); // today's business is over
		}
		jdbc.update("update PARAMETER set VALUE = '20000103' where NAME = 'TRADE_DATE'");

		// as the trade date route runs them
		tradeDateUpdate.process(new DefaultExchange(camelContext));
		// Without this reload, the header read by process below would still hold the cached value
		// from before the update.
		loadParametersIntoHeaderProcess.loadFromDatabase(new DefaultExchange(camelContext));

		assertEquals(expected, jdbc.queryForObject("select VALUE from PARAMETER where NAME = 'TRADE_DATE'", String.class));
		Exchange exchange = new DefaultExchange(camelContext);
		loadParametersIntoHeaderProcess.process(exchange);
		assertEquals(expected, exchange.getOut().getHeader("TRADE_DATE"));
	}

	/**
	 * Steps forward one day at a time by CalendarService.isWorkDay, so calendar holidays are
	 * skipped as well. InboundFlowTest.workDay, by contrast, skips only weekends.
	 */
	private String firstWorkDayFrom(String day) {
		while (!calendarService.isWorkDay(day)) {
			day = DateUtil.getSpecifiedDayAfter(day);
		}
		return day;
	}

	private String kinds(Object masterUnitId) {
		List<String> kinds = jdbc.queryForList("select DataKind from TXNDETAIL where MasterUnitId = ?"
				+ " and DataKind not in ('020100_I', '1-020100') order by DataKind", String.class, masterUnitId);
		return kinds.toString();
	}

	private Map<String, Object> row(String sql, Object... args) {
		return jdbc.queryForMap(sql, args);
	}

	private String read(String path) throws Exception {
		// Waits up to 30 seconds for the file but reads it either way, so a missing file surfaces
		// as the read's IOException rather than an assertion failure.
		File file = new File(System.getProperty("fedi.work.dir"), path);
		for (int i = 0; i < 60 && !file.exists(); i++) {
			Thread.sleep(500);
		}
		return FileUtils.readFileToString(file, "MS950");
	}

	private Map<String, Object> waitFor(String sql, Object... args) throws InterruptedException {
		return InboundFlowTest.waitFor(dataSource, sql, args);
	}
}
