/*
 * Follows payments from the inbound folder out through the server's outgoing side: a rejection and
 * advices for the customer, a signed FINPAY for FISC, a PAYEXT relayed to another bank, and a
 * CONTRL answer to a syntax error. Each test drops a variant of InboundFlowTest's PAYEXT, altered
 * by string replacement and then signed, and polls for the TXNDETAIL row of the expected outgoing
 * data kind. It then finds the outgoing INCHG row by EdiName once ForwardStatus is 3. Finally it
 * compares the stored content with the file named by that row's SLOGID in the outbox folder.
 */
package com.syrorex.fedi.process.mapperout;

import static com.syrorex.fedi.process.mapperin.InboundFlowTest.drop;
import static com.syrorex.fedi.process.mapperin.InboundFlowTest.payExt;
import static com.syrorex.fedi.process.mapperin.InboundFlowTest.stan;
import static com.syrorex.fedi.process.mapperin.InboundFlowTest.unsignedPayExt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.syrorex.fedi.facade.SecurityFacade;
import com.syrorex.fedi.process.mapperin.InboundFlowTest;
import com.syrorex.fedi.test.SpringJunit4Test;

import java.io.File;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * MAPPER-OUT, EDIHUB-OUT, pack and forward on the running server.
 */
public class OutboundFlowTest extends SpringJunit4Test {

	/** a detail of the customer's transaction (stan), done (ProcStatus 3), of the data kind appended */
	private static final String DETAIL = "select D.* from TXNDETAIL D join TXNMASTER M on M.MasterUnitId = D.MasterUnitId"
			+ " where M.vabId = '226257950001' and M.Stan = ? and D.ProcStatus = '3' and D.DataKind = ";

	@Autowired
	private DataSource dataSource;

	@Test
	public void rejectedPayExtIsAnsweredWithBanStaInTheCustomersOutbox() throws Exception {
		String stan = stan();
		// FM04: the fee payer is neither 13 nor 15
		drop(new SecurityFacade().sign(unsignedPayExt(stan, "12345678901234").replace("FCA+15'", "FCA+14'"), "SHA256", "CUST0001"));

		// The replacement is made before signing, so the signature still matches the changed FCA
		// segment.
		Map<String, Object> rejection = waitFor("select D.* from TXNDETAIL D join TXNMASTER M on M.MasterUnitId = D.MasterUnitId"
				+ " where M.vabId = '226257950001' and M.Stan = ? and D.DataKind = '110151_O' and D.ProcStatus = '3'", stan);
		String banSta = (String) rejection.get("FILECONTENT");
		assertTrue(banSta, banSta.contains("BANSTA:D:95A:UN"));
		Map<String, Object> inchg = waitFor("select * from INCHG where EdiName = ? and Direction = 'O' and ForwardStatus = '3'",
				rejection.get("FILENAME"));
		// The outbox file named by SLOGID must hold exactly the BANSTA text stored on the detail,
		// once decoded as MS950.
		assertEquals(banSta, outbox("customer-outbox", (String) inchg.get("SLOGID")));
	}

	@Test
	public void payExtToAnotherBankGoesSignedToFiscAndTheDebitAdviceToTheCustomer() throws Exception {
		String stan = stan();
		// Only the payee's FII+BF bank code changes, from 009 to 012, and the text is signed
		// afterwards.
		drop(new SecurityFacade().sign(unsignedPayExt(stan, "12345678901234").replace("+009:25:TW:0013'", "+012:25:TW:0013'"),
				"SHA256", "CUST0001"));

		Map<String, Object> finPay = waitFor(DETAIL + "'000150_O'", stan);
		String sent = (String) finPay.get("FILECONTENT");
		// The FINPAY must be addressed to FISC, carry data kind 000150, and name BANK2048 in its
		// USC, not the customer's certificate CUST0001.
		assertTrue(sent, sent.contains("+FISC:FISC+") && sent.contains("FINPAY:D:95:TW:000150") && sent.contains("USC+BANK2048+"));
		assertTrue("signature", new SecurityFacade().verify(sent, "48"));
		Map<String, Object> toFisc = waitFor("select * from INCHG where EdiName = ? and Direction = 'O' and ForwardStatus = '3'",
				finPay.get("FILENAME"));
		assertEquals(sent, outbox("fisc-outbox", (String) toFisc.get("SLOGID")));

		Map<String, Object> advice = waitFor(DETAIL + "'050100_O'", stan);
		Map<String, Object> toCustomer = waitFor("select * from INCHG where EdiName = ? and Direction = 'O' and ForwardStatus = '3'",
				advice.get("FILENAME"));
		assertEquals(advice.get("FILECONTENT"), outbox("customer-outbox", (String) toCustomer.get("SLOGID")));

		// FISC rejects it: the refund goes to the host in a file of its own, whose answer closes the refund's request
		drop(InboundFlowTest.interchange("FISC:FISC", "BANK009:FISC", "110171", "UNH+00000003+BANSTA:D:95A:UN:110171'"
				+ "BGM++95000000000" + stan + "+9+RE'DTM+137:" + finPay.get("BGMDATE") + ":204'RFF+AGO:" + finPay.get("BGMNO") + "'"
				+ "DTM+171:" + finPay.get("BGMDATE") + ":204'LIN+1'SEQ++1'GIS+P05:201:TW'FTX+AAO+++REJECTED'UNT+10+00000003'"));
		// The rejection dropped above quotes the FINPAY's stored BGMNO and BGMDATE, which ties it
		// to the payment that was sent.
		Map<String, Object> refund = waitFor(DETAIL + "'1-110171'", stan);
		// Comparing this FILENAME with the one on the original 1-020100 request shows that the
		// refund was written to a different host file.
		assertNotEquals(waitFor(DETAIL + "'1-020100'", stan).get("FILENAME"), refund.get("FILENAME"));
		assertEquals(outbox("host-response/.done", (String) refund.get("FILENAME")), refund.get("FILECONTENT"));
		// The same offsets 105 to 107 where HostExchangeFlowTest expects 001 hold the other bank's
		// 012 here.
		assertEquals("012", outbox("host-request/.done", (String) refund.get("FILENAME")).substring(105, 108));
	}

	@Test
	public void debitAdviceFromThePayersBankGoesOnToTheCustomer() throws Exception {
		String stan = stan();
		// Two replacements, the payer's FII+OR bank code and the UNB receiver, both set to bank
		// 012. The text is signed after both.
		drop(new SecurityFacade().sign(unsignedPayExt(stan, "12345678901234").replace("+009:25:TW:0012'", "+012:25:TW:0012'")
				.replace("+BANK009:FISC+", "+BANK0A12:FISC+"), "SHA256", "CUST0001"));
		waitFor(DETAIL + "'020100_O'", stan); // relayed to the payer's bank 012
		// The master's TRANDATE is reused in both DTM segments of the advice built below. Its
		// RFF+AGO names the original BGM number, the vabId followed by the stan.
		Object tranDate = waitFor("select * from TXNMASTER where vabId = '226257950001' and Stan = ?", stan).get("TRANDATE");

		drop(InboundFlowTest.interchange("BANK0A12:FISC", "EDICUST0001:VAB", "050100", "UNH+00000001+DEBADV:D:95A:UN:050100'"
				+ "BGM+456+012000000000" + stan + "+9'DTM+137:" + tranDate + ":204'DTM+209:" + InboundFlowTest.workDay() + ":102'"
				+ "RFF+AGO:226257950001" + stan + "'DTM+171:" + tranDate + ":204'MOA+98:1500'FCA+15'ALC+C'MOA+23:15.00'UNT+11+00000001'"));
		Map<String, Object> advice = waitFor(DETAIL + "'050100_ON'", stan);
		Map<String, Object> toCustomer = waitFor("select * from INCHG where EdiName = ? and Direction = 'O' and ForwardStatus = '3'",
				advice.get("FILENAME"));
		String sent = outbox("customer-outbox", (String) toCustomer.get("SLOGID"));
		// The forwarded file keeps the bank as UNB sender and the customer as receiver, and still
		// refers to the payment by vabId and stan.
		assertTrue(sent, sent.contains("+BANK0A12:FISC+EDICUST0001:VAB+") && sent.contains("RFF+AGO:226257950001" + stan + "'"));
	}

	@Test
	public void syntaxErrorIsAnsweredWithContrl() throws Exception {
		String interchange = payExt(stan(), "12345678901234");
		// The same broken UNZ trailer as in InboundFlowTest's syntax error test.
		String ctrl = drop(interchange.substring(0, interchange.lastIndexOf("UNZ+")) + "UNZ+1+X'");

		Map<String, Object> contrl = waitFor("select C.* from TXNCONTRL C join INCHG I on I.InchgUnitId = C.InchgUnitId"
				+ " where I.IctlNo = ? and C.ProcStatus = '3'", ctrl);
		// The CONTRL is located by its UCI segment inside the stored MSGDATA EdiData. The pattern
		// puts a + on both sides of the reference, so a longer reference cannot match.
		Map<String, Object> inchg = waitFor("select I.* from INCHG I join MSGDATA G on G.InchgUnitId = I.InchgUnitId"
				+ " where I.Direction = 'O' and I.ForwardStatus = '3' and G.EdiData like ?", "%UCI+" + ctrl + "+%");
		String sent = outbox("customer-outbox", (String) inchg.get("SLOGID"));
		// The UCI repeats the original sender and receiver, then 4, then the ERRCODE recorded on
		// the TXNCONTRL row.
		assertTrue(sent, sent.contains("UCI+" + ctrl + "+EDICUST0001:VAB+BANK009:FISC+4+" + contrl.get("ERRCODE")));
	}

	private String outbox(String folder, String sLogId) throws Exception {
		// Reads without waiting. Each caller calls it only after the polled INCHG or TXNDETAIL row
		// exists.
		return FileUtils.readFileToString(new File(System.getProperty("fedi.work.dir"), folder + "/" + sLogId), "MS950");
	}

	private Map<String, Object> waitFor(String sql, Object... args) throws InterruptedException {
		return InboundFlowTest.waitFor(dataSource, sql, args);
	}
}
