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
