/*
 * Runs UpdTWDINTERFACEJob.main against a fresh in-memory H2 database for each test and checks the
 * rows the job leaves behind. createDatabase builds the database from the schema script, points
 * both connection-string properties at it, and seeds parameters and one bank. Each test inserts
 * TWDINTERFACE or HOSTTX rows, runs the job, then reads results through row, which flattens one
 * result row into a pipe-joined string so that a single assertEquals checks many columns.
 */
package com.syrorex.FEDI.jobs;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * UpdTWDINTERFACEJob.main() on a fresh in-memory H2 database per test, made from the server's fedi-schema.sql
 */
public class UpdTWDINTERFACEJobTest {

	/**
	 * Pre-incremented in createDatabase, so each test gets its own database name and no rows carry
	 * over between tests.
	 */
	private static int dbNo = 0;
	private Connection db;

	@Before
	public void createDatabase() throws SQLException {
		// MSSQLServer mode lets the schema use SQL Server syntax, and NON_KEYWORDS lets PARAMETER
		// keep a column named VALUE. The escaped \; separates the two INIT commands inside the
		// URL.
		String url = "jdbc:h2:mem:part001_" + (++dbNo) + ";MODE=MSSQLServer;NON_KEYWORDS=VALUE"
				+ ";INIT=RUNSCRIPT FROM 'classpath:fedi-schema.sql'\\;SET SCHEMA DBO";
		// AppEnv: a -D system property wins over AppEnv.properties (proxool.*)
		System.setProperty("DB.Connection.String", url);
		// Both properties get the same URL, so every table the job touches lives in the one
		// database the test reads.
		System.setProperty("DB_NewB2B.Connection.String", url);
		db = DriverManager.getConnection(url);
		// BANK_ID '050' is what the first test later finds in HOSTTX.SBANK.
		exec("INSERT INTO PARAMETER (NAME, \"VALUE\") VALUES ('BANK_ID','050'), ('VAB_EDI_QUAL','VAB1'),"
				+ " ('RMT_MEMO','FEDI DEBIT'), ('TRADE_DATE','20261211'), ('STOP_MMA2HOST','N'),"
				+ " ('START_TIME_MMA2HOST','00:00'), ('STOP_TIME_MMA2HOST','23:59'), ('STOP_HOST2MMA','N')");
		// Only bank 004 is listed. Row TWDKEY 0 targets bank 012, which is absent.
		exec("INSERT INTO TB_BANK (BankID, BankStatus) VALUES ('004','0')");
	}

	@After
	public void dropDatabase() throws SQLException {
		db.close();
	}

	@Test
	public void mma2hostWritesHostTxAndSetsStatus() throws SQLException {
		String cols = "INSERT INTO B2B.TWDINTERFACE (TWDKEY, SYSSTATUS, TRANDATE, TXDATE, CLEARDATE, TRANTYPE, CHANNEL,"
				+ " TXAMT, TXAMT_FEE, FEEPAYER, RFEEAMT, FEEAMT1, PAYERUID, PAYERACCOUNTNO, PAYERNAME, PAYERBRANCHID,"
				+ " CHARGEAMTTYPE, PAYEEUID, PAYEEACCOUNTNO, PAYEENAME, PAYEEBANKID, PAYEEBRANCHID) VALUES ";
		// Shared tail of each row. For row 0, replace swaps payee bank and branch to 012/0121.
		String rest = "'0501', 15, '87654321', '22233344455566', '收款公司', '004', '0041')";
		// to bank 012, not in TB_BANK (a remittance), without the payer's account: taken first, it stops none of the others
		exec(cols + "(0, 100, '20261211093000', CURRENT_DATE, CURRENT_DATE, '168', '0', 500, 515, '0', 10, 5,"
				+ " '12345678', NULL, '付款公司', " + rest.replace("'004', '0041'", "'012', '0121'"));
		exec(cols + "(1, 100, '20261211093000', CURRENT_DATE, CURRENT_DATE, '168', '0', 1000, 1015, '0', 10, 5,"
				+ " '12345678', '10112345678901', '付款公司', " + rest);
		exec(cols + "(2, 100, '20261211093000', CURRENT_DATE, CURRENT_DATE, '168', '0', 2000, 2015, '0', 10, 5,"
				+ " '12345678', '10112345678901', '', " + rest);
		// already sent to the host, and with an error of its own: it is neither sent again nor failed
		exec(cols + "(3, 100, '20261211093000', CURRENT_DATE, CURRENT_DATE, '168', '0', 3000, 3015, '0', 10, 5,"
				+ " '12345678', '10112345678901', '', " + rest);
		// A HOSTTX row already exists for TWDKEY 3. The check below expects its status to stay 100
		// and the HOSTTX count to stay at 1.
		exec("INSERT INTO HOSTTX (UNITID, FLAG, TRANTYPE, TWDKEY) VALUES ('4H3', '1', '168', 3)");

		UpdTWDINTERFACEJob.main(new String[0]);

		// Row 0 still fails with FP04 even though it was inserted first. Rows 1 and 2 are
		// processed anyway.
		assertEquals("103|FP04|FEDI", row("SELECT SYSSTATUS, ERRORCODE, ERRORSYSTEMID FROM B2B.TWDINTERFACE WHERE TWDKEY=0"));
		assertEquals("101|P001|null", row("SELECT SYSSTATUS, ERRORCODE, ERRORSYSTEMID FROM B2B.TWDINTERFACE WHERE TWDKEY=1"));
		assertEquals("103|FP06|FEDI", row("SELECT SYSSTATUS, ERRORCODE, ERRORSYSTEMID FROM B2B.TWDINTERFACE WHERE TWDKEY=2"));
		// LENGTH is checked because MASTERUNITID is generated. EDIID '123456780001' starts with
		// PAYERUID '12345678' in both rows.
		String hostTx = "SELECT FLAG, HOSTCODE, ORIGINAL, TRANTYPE, RTFLAG, SBANK, SACCOUNT, SPARTYNAME, RBANK, TXAMT_NOFEE,"
				+ " EDIID, LENGTH(MASTERUNITID) FROM HOSTTX WHERE TWDKEY=";
		// TXAMT_NOFEE is TXAMT 1000, not TXAMT_FEE 1015.
		assertEquals("0||4|168|0|050|10112345678901|付款公司|004|1000|123456780001|14", row(hostTx + 1));
		assertEquals("2|FP06|4|168|0|050|10112345678901||004|2000|123456780001|14", row(hostTx + 2));
		assertEquals("100|1", row("SELECT SYSSTATUS, (SELECT COUNT(*) FROM HOSTTX WHERE TWDKEY=3) FROM B2B.TWDINTERFACE WHERE TWDKEY=3"));
		// Unlike rows 1 and 2, row 0's HOSTTX entry has RTFLAG 1 and a null SACCOUNT.
		assertEquals("2|FP04|1|null", row("SELECT FLAG, HOSTCODE, RTFLAG, SACCOUNT FROM HOSTTX WHERE TWDKEY=0"));
		// the job has closed every connection it opened, those to TWDINTERFACE's database too
		assertEquals("1", row("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS"));
	}

	@Test
	public void host2mmaSetsStatusAndWritesFediRowsForSuccess() throws SQLException {
		// Both rows start at status 101. The job moves them according to the HOSTCODE of the
		// matching HOSTTX row.
		exec("INSERT INTO B2B.TWDINTERFACE (TWDKEY, SYSSTATUS) VALUES (11, 101), (12, 101)");
		String cols = "INSERT INTO HOSTTX (UNITID, FLAG, ORIGINAL, TRANTYPE, RTFLAG, HOSTCODE, TWDKEY, MASTERUNITID,"
				+ " SBANK, SBRANCH, SACCOUNT, SPARTYNAME, PIDNO, RBANK, RBRANCH, RACCOUNT, RPARTYNAME, RIDNO, EDIID, STAN,"
				+ " FEETYPE, FEEPAYER, TXAMT_NOFEE, TXAMT_CLEAN, RFEEAMT, FEEAMT1, FEEAMT2, PAYDATE, TRANDATE) VALUES ";
		String rest = "'050', '0501', '10112345678901', '付款公司', '12345678', '004', '0041', '22233344455566', '收款公司',"
				+ " '87654321', '123456780001', '77', '15', '0', 1000, 1000, 10, 5, 0, '20261211', '20261211093000')";
		// HOSTCODE '0000' is expected to succeed, while 'E101' on the next row is expected to
		// fail.
		exec(cols + "('4H1', '1', '4', '168', '0', '0000', 11, '26121199000001', " + rest);
		exec(cols + "('4H2', '1', '4', '168', '0', 'E101', 12, '26121199000002', " + rest);

		UpdTWDINTERFACEJob.main(new String[0]);

		// On success ERRORSYSTEMID becomes an empty string, shown by the trailing pipe. On failure
		// the host code becomes ERRORCODE.
		assertEquals("102|P001|", row("SELECT SYSSTATUS, ERRORCODE, ERRORSYSTEMID FROM B2B.TWDINTERFACE WHERE TWDKEY=11"));
		assertEquals("103|E101|FEDI", row("SELECT SYSSTATUS, ERRORCODE, ERRORSYSTEMID FROM B2B.TWDINTERFACE WHERE TWDKEY=12"));
		assertEquals("2|2", row("SELECT H1.FLAG, H2.FLAG FROM HOSTTX H1, HOSTTX H2 WHERE H1.UNITID='4H1' AND H2.UNITID='4H2'"));
		// the success goes on to FEDI: MSGDATA -> TXNMASTER -> TXNDETAIL; the failure writes none of them
		assertEquals("1|1|1", row("SELECT (SELECT COUNT(*) FROM MSGDATA), (SELECT COUNT(*) FROM TXNMASTER),"
				+ " (SELECT COUNT(*) FROM TXNDETAIL)"));
		// MSGREFNO carries HOSTTX.STAN '77'.
		assertEquals("PAYEXT|77|3", row("SELECT MSGTYPE, MSGREFNO, PROCSTATUS FROM MSGDATA"));
		// AMOUNT and CLEARAMOUNT come from TXAMT_NOFEE and TXAMT_CLEAN, both 1000. The last column
		// checks that the master links to the MSGDATA row.
		assertEquals("123456780001|77|200|050|004|1000|1000|15|20261211|20261211|TRUE",
				row("SELECT M.VABID, M.STAN, M.STANSTATE, M.ORDERBANK, M.BENEFBANK, M.AMOUNT, M.CLEARAMOUNT, M.FCAAMOUNT,"
						+ " M.PAYDATE, M.CLEARDATE, M.MSGDATA_OID = D.MSGDATA_OID FROM TXNMASTER M, MSGDATA D"
						+ " WHERE M.MASTERUNITID='26121199000001'"));
		// The detail row shares DETAILUNITID with HOSTTX row 4H1.
		assertEquals("000150_O|1|9|77|TRUE", row("SELECT T.DATAKIND, T.PROCSTATUS, T.FUNCTYPE, T.STAN,"
				+ " T.DETAILUNITID = H.DETAILUNITID FROM TXNDETAIL T, HOSTTX H"
				+ " WHERE T.MASTERUNITID='26121199000001' AND H.UNITID='4H1'"));
	}

	private void exec(String sql) throws SQLException {
		try (Statement st = db.createStatement()) {
			st.execute(sql);
		}
	}

	/** the first row's columns joined by | */
	private String row(String sql) throws SQLException {
		// Try-with-resources closes both the statement and the result set even when an assertion
		// input is malformed.
		try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			if (!rs.next()) {
				// An empty result yields "no row", so a failed assertEquals shows the cause
				// instead of throwing.
				return "no row";
			}
			// String.valueOf turns a null first column into "null" rather than passing null to the
			// StringBuilder constructor, which would throw.
			StringBuilder sb = new StringBuilder(String.valueOf(rs.getString(1)));
			// JDBC columns are numbered from 1. Column 1 is already in sb, so the loop starts at
			// 2.
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
				sb.append('|').append(rs.getString(i));
			}
			return sb.toString();
		}
	}
}
