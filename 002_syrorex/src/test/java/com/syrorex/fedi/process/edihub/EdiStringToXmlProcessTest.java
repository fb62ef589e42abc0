/*
 * Runs EDIFACT strings through EdiStringToXmlProcess outside any server and unmarshals the XML
 * body it leaves on the out message into the JAXB EdiRoot model. The first test checks the parsed
 * interchange fields. The second checks the error code and the segment and element positions that
 * InterchangeProcess.checkSyntax derives from the syntax handler the process stores in an out
 * header. Every call builds its own Camel context and exchange, so no state is shared between
 * cases. TestInterchangeProcess overrides the service, direction and duplication hooks so
 * checkSyntax can run without Spring.
 */
package com.syrorex.fedi.process.edihub;

import static org.junit.Assert.assertEquals;

import com.syrorex.fedi.bean.TxncontrlBean;
import com.syrorex.fedi.service.edihub.EdihubService;
import com.syrorex.fedi.xml.EdiRoot;
import com.syrorex.fedi.xml.FEDISyntaxExceptionHandler;
import com.syrorex.fedi.xml.Interchange;
import com.syrorex.fedi.xml.Transaction;

import java.io.InputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.impl.DefaultExchange;
import org.junit.Test;

/**
 * An interchange through EdiStringToXmlProcess and the JAXB model into the checks of InterchangeProcess.
 */
public class EdiStringToXmlProcessTest {

	/**
	 * Its control reference is repeated in the UNZ at the end of MESSAGES, and the first test
	 * reads it back through getControl.
	 */
	private static final String UNB = "UNB+UNOA:2+CUST0001:01+BANK0001:02+250101:1200+25010100000001++020100++1'";

	/**
	 * Each message counts four segments, UNH, BGM, DTM and UNT, matching its UNT+4, and the UNZ
	 * count of 2 matches the two messages. The U118 case breaks only the first of these counts.
	 */
	private static final String MESSAGES = "UNH+M1+PAYEXT:D:95A:UN:020100'BGM+451+0123456789010000001+9'DTM+137:20250101:102'UNT+4+M1'"
			+ "UNH+M2+PAYEXT:D:95A:UN:020100'BGM+451+0123456789010000002+9'DTM+137:20250101:102'UNT+4+M2'"
			+ "UNZ+2+25010100000001'";

	@Test
	public void payExtWithTwoMessagesBecomesAnEdiRootWithOneGroupOfTwoTransactions() throws Exception {
		// The text has no UNG, yet the assertions expect getGroup to return a single group holding
		// both messages.
		Interchange interchange = toInterchange(UNB + MESSAGES);

		assertEquals("25010100000001", interchange.getControl());
		assertEquals("CUST0001", interchange.getSender().getAddresses().get(0).getId());
		assertEquals("02", interchange.getReceiver().getAddresses().get(0).getQual());
		List<Transaction> transactions = interchange.getGroup().getTransactions();
		assertEquals(2, transactions.size());
		assertEquals("M2", transactions.get(1).getControl());
		assertEquals("PAYEXT", transactions.get(1).getDocType());
		assertEquals("95A", transactions.get(1).getRelease());
		assertEquals("020100", transactions.get(1).getAssociation());
	}

	@Test
	public void malformedInterchangeIsReportedWithItsSegmentPosition() throws Exception {
		// a syntax identifier other than UNOA: UNB (segment 2 after UNA), data element 1
		assertReported("U124", "2", "1", "UNA:+.? '" + UNB.replace("UNOA", "UNOB") + MESSAGES);
		// a date of 5 digits: UNB, data element 4
		assertReported("U126", "1", "4", UNB.replace("+250101:", "+25011:") + MESSAGES);
		// a receiver of 36 characters: UNB, data element 3
		assertReported("U125", "1", "3", UNB.replace("BANK0001", "BANK000100000000000000000000000000001") + MESSAGES);
		// a wrong segment count in the first UNT, the 5th segment
		assertReported("U118", "5", "2", UNB + MESSAGES.replace("UNT+4+M1", "UNT+5+M1"));
	}

	/**
	 * Converts the string, takes the FEDISyntaxExceptionHandler left in the out header, and hands
	 * it with fixed receiver arguments to checkSyntax. It then compares the returned code and the
	 * positions checkSyntax wrote into the TxncontrlBean. For U118 the segments run UNB 1, UNH 2,
	 * BGM 3, DTM 4, UNT 5, which gives segPos 5.
	 */
	private void assertReported(String merrcode, String segPos, String elemDataPos, String edi) throws Exception {
		Exchange exchange = toXml(edi);
		Interchange interchange = unmarshal(exchange).getInterchanges().get(0);
		TxncontrlBean txnCtrl = new TxncontrlBean();

		String result = new TestInterchangeProcess().checkSyntax("000",
				exchange.getOut().getHeader("FEDISyntaxExceptionHandler", FEDISyntaxExceptionHandler.class), txnCtrl,
				interchange, "20250101120000", "02", "BANK0001", "02", null, "01");

		// The whole EDI string is the assertion message, so a failure shows which of the four
		// variants broke.
		assertEquals(edi, merrcode, result);
		assertEquals(segPos, txnCtrl.getSegPos());
		assertEquals(elemDataPos, txnCtrl.getElemDataPos());
	}

	private Interchange toInterchange(String edi) throws Exception {
		return unmarshal(toXml(edi)).getInterchanges().get(0);
	}

	private Exchange toXml(String edi) throws Exception {
		Exchange exchange = new DefaultExchange(new DefaultCamelContext());
		exchange.getIn().setBody(edi);
		exchange.getIn().setHeader("INCHG_RLOGID", "R0001");
		new EdiStringToXmlProcess().process(exchange);
		return exchange;
	}

	private EdiRoot unmarshal(Exchange exchange) throws Exception {
		// A new JAXBContext is built on every call. The body is read from the out message, so
		// EdiStringToXmlProcess must have set one.
		return (EdiRoot) JAXBContext.newInstance(EdiRoot.class).createUnmarshaller()
				.unmarshal(exchange.getOut().getBody(InputStream.class));
	}

	/** InterchangeProcess without services: checkSyntax up to the receiver check needs none. */
	private static class TestInterchangeProcess extends InterchangeProcess {

		protected EdihubService getEdihubService() {
			return null;
		}

		protected String getDirection() {
			return "IN";
		}

		/**
		 * Left empty so that no duplicate lookup runs against a database.
		 */
		protected void _checkDuplication(List<Interchange> list, Interchange interchange, int i) {
		}

		protected boolean isOutgoing() {
			return false;
		}
	}
}
