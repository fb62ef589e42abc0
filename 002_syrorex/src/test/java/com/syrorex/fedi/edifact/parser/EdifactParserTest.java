/*
 * Feeds sample EDIFACT interchanges through EdifactParser into a DOM with an identity Transformer,
 * then checks the DOM against XPath tables. PAYEXT and FINPAY are each paired with a table of
 * XPath and expected text, read one by one through parserUtil.GetElementString; an expected empty
 * string marks a path the document does not answer, such as NAD with qualifier PL. The error test
 * cuts or breaks an interchange and expects the SAXParseException found in the cause chain to
 * report the failing segment in its line number.
 */
package com.syrorex.fedi.edifact.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class EdifactParserTest {

	/**
	 * UNA declares the separators: colon between components, plus between elements, point as
	 * decimal mark, question mark as release character, apostrophe ending a segment. UNT+22
	 * matches the 22 segments from UNH to UNT. The NAD+OY name A*B:C\D is two components holding
	 * an asterisk and a single backslash, so parse's escaping turns them into A?*B and C\\D.
	 */
	private static final String PAYEXT = "UNA:+.? '"
			+ "UNB+UNOA:2+CUST0001:01+BANK0001:02+250101:1200+25010100000001++020100++1'"
			+ "UNH+00000001+PAYEXT:D:95A:UN:020100'"
			+ "USH+94W+1+01+1+2+2+2+1++++1:20250101:120000'USA+1:::48:1'USC+0A1B2C3D+3:::::TWCA:ROOT:USER01'USA+6:::10:1'"
			+ "BGM+451+0123456789010000001+9'BUS+1:GRM:42:TW+DO'PAI+::42'FCA+15'"
			+ "DTM+137:20250101:102'DTM+140:20250102:102'MOA+9:1000.00'"
			+ "FII+OR+12345678901234+012:25:TW:0012'FII+BF+98765432109876+013:25:TW:0013'"
			+ "NAD+OY+12345678:58:TW++A*B:C\\D'NAD+BE+87654321:58:TW++PAYEE'INP+BF+2:SI'"
			+ "PRC+11'FTX+PMD+++MEMO1:MEMO2:MEMO3'UST+01'USR+AAAA:BBBB'UNT+22+00000001'"
			+ "UNZ+1+25010100000001'";

	/** Every XPath of PayExt020100In with what it reads from PAYEXT. */
	private static final String[][] PAYEXT_XPATHS = {
			{ "//S_UNB/C_S002/D_0004/text()", "CUST0001" },
			{ "//S_UNB/C_S002/D_0007/text()", "01" },
			{ "//S_UNB/C_S003/D_0010/text()", "BANK0001" },
			{ "//S_UNB/C_S003/D_0007/text()", "02" },
			{ "//S_UNB/D_0020/text()", "25010100000001" },
			{ "//S_USA[1]/C_S502/D_0527/text()", "48" },
			{ "//S_USC/D_0536/text()", "0A1B2C3D" },
			{ "//S_USC/C_S500/D_0586[1]/text()", "TWCA" },
			{ "//S_USC/C_S500[1]/D_0586[2]/text()", "ROOT" },
			{ "//S_USC/C_S500/D_0586[3]/text()", "USER01" },
			{ "//M_PAYEXT/S_BGM/D_1004/text()", "0123456789010000001" },
			{ "//M_PAYEXT/S_UNH/D_0062/text()", "00000001" },
			{ "//M_PAYEXT/S_BGM/D_1225/text()", "9" },
			{ "//M_PAYEXT/S_BUS/C_C521/D_4025/text()", "GRM" },
			{ "//S_PAI/C_C534/D_4461/text()", "42" },
			{ "//M_PAYEXT/S_DTM/C_C507[D_2005/text()='137']/D_2380/text()", "20250101" },
			{ "//M_PAYEXT/S_DTM/C_C507[D_2005/text()='140']/D_2380/text()", "20250102" },
			{ "//M_PAYEXT/G_SG2/S_MOA/C_C516[D_5025/text()='9']/D_5004/text()", "1000.00" },
			{ "//M_PAYEXT/G_SG3/S_FII[D_3035/text()='OR']/C_C088/D_3433/text()", "012" },
			{ "//M_PAYEXT/G_SG3/S_FII[D_3035/text()='OR']/C_C088/D_3434/text()", "0012" },
			{ "//M_PAYEXT/G_SG3/S_FII[D_3035/text()='OR']/C_C078/D_3194/text()", "12345678901234" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='OY']/C_C082/D_3039/text()", "12345678" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PL']/C_C082/D_3039/text()", "" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='OY']/C_C082/D_1131/text()", "58" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PL']/C_C082/D_1131/text()", "" },
			// release sequences stay: the mapper undoes its own escaping of * and \ in names
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='OY']/C_C080/D_3036[1]/text()", "A?*B" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='OY']/C_C080/D_3036[2]/text()", "C\\\\D" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PL']/C_C080/D_3036[1]/text()", "" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PL']/C_C080/D_3036[2]/text()", "" },
			{ "//M_PAYEXT/G_SG3/S_FII[D_3035/text()='BF']/C_C088/D_3433/text()", "013" },
			{ "//M_PAYEXT/G_SG3/S_FII[D_3035/text()='BF']/C_C088/D_3434/text()", "0013" },
			{ "//M_PAYEXT/G_SG3/S_FII[D_3035/text()='BF']/C_C078/D_3194/text()", "98765432109876" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='BE']/C_C082/D_3039/text()", "87654321" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PE']/C_C082/D_3039/text()", "" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='BE']/C_C082/D_1131/text()", "58" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PE']/C_C082/D_1131/text()", "" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='BE']/C_C080/D_3036[1]/text()", "PAYEE" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='BE']/C_C080/D_3036[2]/text()", "" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PE']/C_C080/D_3036[1]/text()", "" },
			{ "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PE']/C_C080/D_3036[2]/text()", "" },
			{ "//M_PAYEXT/S_FCA/D_4471/text()", "15" },
			{ "//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[1]/text()", "MEMO1" },
			{ "//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[2]/text()", "MEMO2" },
			{ "//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[3]/text()", "MEMO3" },
			{ "//S_INP/C_C522/D_4401/text()", "SI" },
			{ "//M_PAYEXT/S_USR/C_S508/D_0563/text()", "AAAA" },
			{ "//M_PAYEXT/S_USR/C_S508/D_0560/text()", "BBBB" } };

	/** A FINPAY of the Taiwan directory D.95, laid out as FinPay150Out/FinPay170Out write it. */
	private static final String FINPAY = "UNB+UNOA:2+FISC0001:FI+BANK0001:02+250101:1200+25010100000002++000160++1'"
			+ "UNH+00000002+FINPAY:D:95:TW:000160'"
			+ "USH+94W+1+01+1+2+2+2+1++++1:20250101:120000'USA+1:::48:1'USC+FISC0001+3:::::FISCCA:SUB:FISC01'USA+6:::10:1'"
			+ "BGM+NOR+9500000000000000002+9'DTM+137:20250101120000:204'BUS++DO'FII+FT++950:25:TW'FII+OR++012:25:TW'"
			+ "LIN+1'DTM+209:20250103:102'FII+OR++012:25:TW'FII+BF++013:25:TW'RFF+AIK:D0001-000-000'DTM+171:20241231:102'"
			+ "MOA+143:1010'FCA+14'MOA+23:10'"
			+ "SEQ++1'BUS+1:GRM:42:TW+DO'DTM+140:20250102:102'"
			+ "FII+OR+12345678901234+012:25:TW:0012'FII+BF+98765432109876+013:25:TW:0013'"
			+ "RFF+AEK:0123456789010000001'DTM+171:20250101:204'MOA+98:1000'"
			+ "NAD+OY+12345678:58:TW++PAYER1:PAYER2'NAD+BE+87654321:58:TW++PAYEE'"
			+ "INP+BF:OR+1:SI'FTX+AAO++0000:201:TW+OK'FCA+15'ALC+C'MOA+23:15'"
			+ "UST+01'USR+CCCC:DDDD'UNT+37+00000002'UNZ+1+25010100000002'";

	/** Every XPath of FinPay160In with what it reads from FINPAY. */
	private static final String[][] FINPAY_XPATHS = {
			{ "//S_UNB/C_S002/D_0004/text()", "FISC0001" },
			{ "//S_UNB/C_S002/D_0007/text()", "FI" },
			{ "//S_UNB/C_S003/D_0010/text()", "BANK0001" },
			{ "//S_UNB/C_S003/D_0007/text()", "02" },
			{ "//S_UNB/D_0020/text()", "25010100000002" },
			{ "//S_USA[1]/C_S502/D_0527/text()", "48" },
			{ "//S_USC/D_0536/text()", "FISC0001" },
			{ "//S_USC/C_S500/D_0586[1]/text()", "FISCCA" },
			{ "//S_USC/C_S500[1]/D_0586[2]/text()", "SUB" },
			{ "//S_USC/C_S500/D_0586[3]/text()", "FISC01" },
			{ "//M_FINPAY/S_BGM/C_C106/D_1004/text()", "9500000000000000002" },
			{ "//M_FINPAY//S_DTM/C_C507[D_2005/text()='137']/D_2380/text()", "20250101120000" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG14/S_RFF/C_C506[D_1153/text()='AEK']/D_1154/text()", "0123456789010000001" },
			{ "//M_FINPAY/S_UNH/D_0062/text()", "00000002" },
			{ "//M_FINPAY/S_BGM/D_1225/text()", "9" },
			{ "//M_FINPAY/G_SG3/G_SG12/S_BUS/C_C521/D_4025/text()", "GRM" },
			{ "//M_FINPAY//G_SG14[S_RFF/C_C506/D_1153/text()='AEK']/S_DTM/C_C507[D_2005/text()='171']/D_2380/text()",
					"20250101" },
			{ "//M_FINPAY/G_SG3/G_SG12/S_DTM/C_C507[D_2005/text()='140']/D_2380/text()", "20250102" },
			{ "//M_FINPAY/G_SG3/S_DTM/C_C507[D_2005/text()='209']/D_2380/text()", "20250103" },
			{ "//M_FINPAY//G_SG16/S_MOA/C_C516[D_5025/text()='98']/D_5004/text()", "1000" },
			{ "//M_FINPAY//G_SG6/S_MOA/C_C516[D_5025/text()='143']/D_5004/text()", "1010" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='OR']/C_C088/D_3433/text()", "012" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='OR']/C_C088/D_3434/text()", "0012" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='OR']/C_C078/D_3194/text()", "12345678901234" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='OY']/C_C082/D_3039/text()", "12345678" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PL']/C_C082/D_3039/text()", "" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='OY']/C_C082/D_1131/text()", "58" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PL']/C_C082/D_1131/text()", "" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='OY']/C_C080/D_3036[1]/text()", "PAYER1" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='OY']/C_C080/D_3036[2]/text()", "PAYER2" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PL']/C_C080/D_3036[1]/text()", "" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PL']/C_C080/D_3036[2]/text()", "" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='BF']/C_C088/D_3433/text()", "013" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='BF']/C_C088/D_3434/text()", "0013" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='BF']/C_C078/D_3194/text()", "98765432109876" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='BE']/C_C082/D_3039/text()", "87654321" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PE']/C_C082/D_3039/text()", "" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='BE']/C_C082/D_1131/text()", "58" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PE']/C_C082/D_1131/text()", "" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='BE']/C_C080/D_3036[1]/text()", "PAYEE" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='BE']/C_C080/D_3036[2]/text()", "" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PE']/C_C080/D_3036[1]/text()", "" },
			{ "//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PE']/C_C080/D_3036[2]/text()", "" },
			{ "//M_FINPAY//G_SG20/S_FCA/D_4471/text()", "15" },
			{ "//M_FINPAY//G_SG20/G_SG21/S_MOA/C_C516[D_5025/text()='23']/D_5004/text()", "15" },
			// FinPay160In reads the memo with the XPath of PAYEXT, which a FINPAY never answers
			{ "//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[1]/text()", "" },
			{ "//S_INP/C_C522/D_4401/text()", "SI" },
			{ "//M_FINPAY/S_USR/C_S508/D_0563/text()", "CCCC" },
			{ "//M_FINPAY/S_USR/C_S508/D_0560/text()", "DDDD" } };

	/**
	 * Each of the PAYEXT_XPATHS rows must read exactly its expected text from the one parsed DOM.
	 */
	@Test
	public void payExtAnswersTheXPathsOfPayExt020100In() throws Exception {
		assertXPaths(PAYEXT, PAYEXT_XPATHS);
	}

	/**
	 * FINPAY has no UNA line, yet it uses the same separators PAYEXT declares. Its UNT+37 matches
	 * the 37 segments from UNH to UNT.
	 */
	@Test
	public void finPayAnswersTheXPathsOfFinPay160In() throws Exception {
		assertXPaths(FINPAY, FINPAY_XPATHS);
	}

	/**
	 * Counting UNA as segment 1, PAYEXT runs UNA, UNB, UNH, USH, USA, USC, USA, BGM, BUS, PAI,
	 * FCA, DTM, DTM, so DTM+140 is the 13th. Cutting at its index plus 5 keeps only DTM+1, leaving
	 * the input ending mid-segment. The second interchange has no UNA, so UNB is 1, UNH 2, BGM 3,
	 * and the UNZ that comes before any UNT is 4.
	 */
	@Test
	public void malformedInterchangeIsReportedWithItsSegmentPosition() throws Exception {
		// cut off in the second DTM: the 13th segment, counting UNA
		assertSegmentOfError(13, PAYEXT.substring(0, PAYEXT.indexOf("DTM+140") + 5));
		// UNZ inside the message: no UNT
		assertSegmentOfError(4, "UNB+UNOA:2+CUST0001:01+BANK0001:02+250101:1200+1'UNH+1+PAYEXT:D:95A:UN'BGM+451+1+9'UNZ+1+1'");
	}

	/**
	 * Parses once and reads every path from that DOM; the XPath is the assert message, so a
	 * failure names the path.
	 */
	private void assertXPaths(String edi, String[][] xpaths) throws Exception {
		DOMResult dom = parse(edi);
		parserUtil pu = new parserUtil();
		for (String[] xpath : xpaths) {
			assertEquals(xpath[0], xpath[1], pu.GetElementString(dom, xpath[0]));
		}
	}

	/**
	 * fail sits inside the try so an input that parses is reported with its text; its
	 * AssertionError is not a TransformerException, so it passes the catch.
	 */
	private void assertSegmentOfError(int segment, String edi) {
		try {
			parse(edi);
			fail("parsed " + edi);
		} catch (TransformerException e) {
			Throwable cause = e;
			// The Transformer may wrap the parser's exception more than once, so the loop walks
			// getCause down to the first SAXParseException. It also stops at the end of the chain,
			// and the assertTrue then prints what it found instead.
			while (!(cause instanceof SAXParseException) && cause.getCause() != null) {
				cause = cause.getCause();
			}
			assertTrue(String.valueOf(cause), cause instanceof SAXParseException);
			// The expected values 13 and 4 are segment counts, not text lines, since the
			// interchange has no line breaks.
			assertEquals(segment, ((SAXParseException) cause).getLineNumber());
		}
	}

	/** Parses as the mapperin processors do, after their escaping of \ and *. */
	private DOMResult parse(String edi) throws TransformerException {
		// Example: C\D becomes C\\D and A*B becomes A?*B; the question mark is the release
		// character UNA declares, so the asterisk after it is read as plain data.
		String escaped = edi.replace("\\", "\\\\").replace("*", "?*");
		DOMResult dom = new DOMResult();
		// An identity Transformer over a SAXSource drives EdifactParser as the SAX reader and
		// copies its events into the DOMResult; any parse error comes back as a
		// TransformerException.
		TransformerFactory.newInstance().newTransformer()
				.transform(new SAXSource(new EdifactParser(), new InputSource(new StringReader(escaped))), dom);
		return dom;
	}
}
