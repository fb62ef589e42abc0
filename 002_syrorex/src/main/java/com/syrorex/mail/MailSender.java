/*
 * Stand-in for the com.syrorex.mail classes, which are not in the source and can't be had here.
 * Only the member that FEDI's callers use; it hands the mail to the existing TrnsMailNotice.
 */
package com.syrorex.mail;

import com.syrorex.lib.exception.ApplicationException;
import com.syrorex.schedule.mail.TrnsMailNotice;

import java.util.Map;

/**
 * 以 Velocity 範本寄送 HTML Mail
 */
public class MailSender {

	public static void send(Map<String, Object> mailOptions, String receivers, String subject, Object mailContent, String templateName) throws ApplicationException {
		new TrnsMailNotice().sendHtmlMail(mailOptions, receivers, subject, mailContent, templateName);
	}
}
