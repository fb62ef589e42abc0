/*
 * Sends two templated mails through MailSender directly to a local GreenMail server, without
 * Spring, then checks the recipients and the rendered HTML of what arrives. startGreenMail, also
 * used by MailFlowTest, picks a free port by opening and closing a ServerSocket on port 0. The
 * options map points MailSender at that port and at the template directory under target/classes.
 * The control notice names two addresses in one call, and the test expects three stored messages
 * in total.
 */
package com.syrorex.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Address;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * MailSender 以 TEMPLATE/MAIL/html 的範本寄出, GreenMail 收信
 */
public class MailSenderTest {

	private GreenMail greenMail;
	/**
	 * Filled in startSmtp before each test and passed unchanged to both send calls.
	 */
	private final Map<String, Object> options = new HashMap<String, Object>();

	/** GreenMail's SMTP on a free port of 127.0.0.1 */
	public static GreenMail startGreenMail() throws Exception {
		int port;
		// Port 0 lets the operating system choose a free port. The socket closes at the end of the
		// try block so GreenMail can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		return greenMail;
	}

	@Before
	public void startSmtp() throws Exception {
		greenMail = startGreenMail();
		int port = greenMail.getSmtp().getPort();
		// TrnsMailNotice 用 Velocity 單例: 範本目錄以第一次設定的 SYS_DIR 為準
		options.put("SYS_DIR", "target/classes");
		options.put("EMAIL_SERVER", "127.0.0.1");
		options.put("EMAIL_SERVER_PORT", String.valueOf(port));
		// No credentials are put in the map; the test relies on EMAIL_AUTHENTIC 0 for the send to
		// GreenMail.
		options.put("EMAIL_AUTHENTIC", "0");
		options.put("EMAIL_SENDER", "fedi@bank.example");
	}

	@After
	public void stopSmtp() {
		greenMail.stop();
	}

	@Test
	public void sendsTemplatesWithTheirFieldsFilled() throws Exception {
		Map<String, String> pwReset = new HashMap<String, String>();
		pwReset.put("ssoId", "A123456");
		pwReset.put("NEW_PASSWORD", "Xy7#kQ2p");
		pwReset.put("url", "https://fedi.bank.example/admin");
		MailSender.send(options, "a123456@cust.example", "FEDI password reset", pwReset, "pw-reset.vm");

		Map<String, Object> control = new HashMap<String, Object>();
		control.put("subject", "FEDI error - FS04");
		control.put("body", "UNH+000001+FINPAY:D:95:TW:000150' FS04");
		// Both receivers go in one string separated by a semicolon and a space. The assertions
		// below expect both addresses as recipients of the same mail.
		MailSender.send(options, "ops1@bank.example; ops2@bank.example", "FEDI error - FS04", control, "ContolNotice.vm");

		MimeMessage[] mails = greenMail.getReceivedMessages();
		assertEquals(3, mails.length); // 每位收件人各一封
		assertRecipients(mails[0], "a123456@cust.example");
		assertEquals("FEDI password reset", mails[0].getSubject());
		String html = html(mails[0]);
		assertTrue(html, html.contains("A123456 您好") && html.contains("新密碼為：Xy7#kQ2p")
				&& html.contains("<a href=\"https://fedi.bank.example/admin\">"));

		// GreenMail stores the control notice once for each recipient, and each copy lists both
		// addresses; mails[1] is checked here.
		assertRecipients(mails[1], "ops1@bank.example", "ops2@bank.example");
		html = html(mails[1]);
		assertTrue(html, html.contains("<h3>FEDI error - FS04</h3>") && html.contains("<pre>UNH+000001+FINPAY:D:95:TW:000150' FS04</pre>"));
	}

	private static void assertRecipients(MimeMessage mail, String... expected) throws Exception {
		// Recipients are compared in order, by each address's toString, so a display name on an
		// address would make it differ from the bare address expected here.
		Address[] to = mail.getAllRecipients();
		String[] got = new String[to.length];
		for (int i = 0; i < to.length; i++) {
			got[i] = to[i].toString();
		}
		assertArrayEquals(expected, got);
	}

	private static String html(MimeMessage mail) throws Exception {
		return (String) ((Multipart) mail.getContent()).getBodyPart(0).getContent();
	}
}
