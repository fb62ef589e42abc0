/*
 * Checks two ways the running server sends mail, with each mail landing in a local GreenMail
 * inbox. One is a password-reset task put on the JMS queue through SendMailUtil. The other is the
 * control notice raised when a file holding no EDIFACT fails the edihub route. Before each test a
 * fresh GreenMail SMTP server is started, its port is written into the EMAIL_SERVER_PORT parameter
 * row, and the parameter cache is reloaded so the mail routes connect to it. After each test it is
 * stopped. Both tests poll the inbox through waitForMail, because the routes send mail
 * asynchronously.
 */
package com.syrorex.fedi.process.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.syrorex.fedi.bean.AdmUser;
import com.syrorex.fedi.common.util.SendMailUtil;
import com.syrorex.fedi.test.SpringJunit4Test;
import com.syrorex.mail.MailSenderTest;

import java.io.File;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.sql.DataSource;

import org.apache.camel.CamelContext;
import org.apache.camel.impl.DefaultExchange;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jms.core.JmsTemplate;

/**
 * Mail: the SEND_MAIL queue and the control notice of a failing route, received by GreenMail.
 */
public class MailFlowTest extends SpringJunit4Test {

	@Autowired
	private JmsTemplate jmsTemplate;

	@Autowired
	private DataSource dataSource;

	@Autowired
	private CamelContext camelContext;

	@Autowired
	private LoadParametersIntoHeaderProcess loadParametersIntoHeaderProcess;

	/**
	 * Created anew in startSmtp and stopped in stopSmtp, so received messages never carry over
	 * from one test to the next.
	 */
	private GreenMail greenMail;

	@Before
	public void startSmtp() throws Exception {
		greenMail = MailSenderTest.startGreenMail();
		int port = greenMail.getSmtp().getPort();
		// the routes read EMAIL_SERVER_PORT from the cached PARAMETER rows: point it at this GreenMail and reload
		new JdbcTemplate(dataSource).update("update PARAMETER set \"VALUE\" = ? where NAME = 'EMAIL_SERVER_PORT'", String.valueOf(port));
		// Without this reload the routes keep the cached port from before the update and send to a
		// port where GreenMail is not listening.
		loadParametersIntoHeaderProcess.loadFromDatabase(new DefaultExchange(camelContext));
	}

	@After
	public void stopSmtp() {
		greenMail.stop();
	}

	@Test
	public void passwordResetTaskOnTheQueueIsMailedWithTheUsersFields() throws Exception {
		AdmUser user = new AdmUser();
		user.setSsoId("A123456");
		user.setEmail("a123456@cust.example");
		// The URL passed here is the one the assertions below expect inside the rendered link,
		// next to the ssoId and the new password.
		SendMailUtil.submitSendPWreset(jmsTemplate, user, "Xy7#kQ2p", "FEDI password reset", null, "https://fedi.bank.example/admin");

		MimeMessage mail = waitForMail("a123456@cust.example", "FEDI password reset");
		assertEquals("FEDI <fedi@bank.example>", mail.getFrom()[0].toString());
		String html = html(mail);
		assertTrue(html, html.contains("A123456 您好") && html.contains("新密碼為：Xy7#kQ2p")
				&& html.contains("<a href=\"https://fedi.bank.example/admin\">"));
	}

	@Test
	public void malformedFileSendsAControlNoticeAndStillFails() throws Exception {
		// System.nanoTime makes the name unique for each run, so neither waitForMail nor the .fail
		// lookup can match a file left by an earlier test.
		String name = "malformed" + System.nanoTime() + ".edi";
		File workDir = new File(System.getProperty("fedi.work.dir"));
		FileUtils.writeStringToFile(new File(workDir, "inbound/" + name), "no EDIFACT here", "MS950");

		MimeMessage notice = waitForMail("fedi-ops@bank.example", name);
		assertTrue(notice.getSubject(), notice.getSubject().startsWith("FEDI error - edihubRoute "));
		String html = html(notice);
		assertTrue(html, html.contains("First segment must be UNA or UNB!"));
		// the notice goes out before the file consumer moves the file to .fail
		File failed = null;
		// Polls up to 20 times at 500 ms, about 10 seconds, for exactly one file whose name ends
		// with an underscore followed by the dropped name. Whatever the consumer puts before that
		// underscore is not checked.
		for (int i = 0; i < 20 && failed == null; i++) {
			Thread.sleep(500);
			File[] files = new File(workDir, "edihub-in/.fail").listFiles((dir, file) -> file.endsWith("_" + name));
			failed = files != null && files.length == 1 ? files[0] : null;
		}
		assertNotNull("no " + name + " in edihub-in/.fail", failed);
		assertEquals("no EDIFACT here", FileUtils.readFileToString(failed, "MS950"));
	}

	/** the mail to the receiver whose subject holds the text */
	private MimeMessage waitForMail(String receiver, String subjectText) throws Exception {
		// Up to 60 rounds of 500 ms, about 30 seconds. Each round rescans every message received
		// so far, so unrelated mails received earlier do not hide a later match.
		for (int i = 0; i < 60; i++) {
			for (MimeMessage mail : greenMail.getReceivedMessages()) {
				// Only the first recipient is compared, and the subject matches by substring: the
				// file name in the control notice, or the full subject of the reset mail.
				if (receiver.equals(mail.getAllRecipients()[0].toString()) && mail.getSubject().contains(subjectText)) {
					return mail;
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("no mail to " + receiver + " about " + subjectText);
	}

	private static String html(MimeMessage mail) throws Exception {
		// Takes the first body part of a multipart mail as a String. A mail that is not multipart
		// would fail this cast with a ClassCastException.
		return (String) ((Multipart) mail.getContent()).getBodyPart(0).getContent();
	}
}
