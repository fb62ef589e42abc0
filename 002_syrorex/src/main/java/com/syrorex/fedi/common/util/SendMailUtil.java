/*
 * Queues password-reset mail and other mail tasks by posting them as JMS object messages to the
 * "SEND_MAIL" destination. submitSendPWreset fills a UserSendMailTask with template, subject,
 * recipient and a content map, then hands it to submitSendMailTask, which does the send.
 */
package com.syrorex.fedi.common.util;

import com.syrorex.fedi.bean.AdmUser;
import com.syrorex.fedi.bean.UserSendMailTask;
import com.syrorex.mail.SendMailTask;

import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

public class SendMailUtil {
	
	private static final Logger logger = Logger.getLogger(SendMailUtil.class);
	
	/**
	 * 寄送Mail : 當使用者密碼要被重置時，以E-mail通知密碼
	 * @param jmsTemplate
	 * @param user
	 * @param new_pwd
	 * @param subject
	 * @param template
	 * @param url
	 */
	public static void submitSendPWreset(JmsTemplate jmsTemplate, AdmUser user, String new_pwd, String subject, String template, String url) {
		
		// The task wraps a property copy of the user, not the caller's own object.
		AdmUser userTemp = new AdmUser();
		BeanUtils.copyProperties(user, userTemp);
		
		UserSendMailTask sendMailTask = new UserSendMailTask(userTemp);
		
		// A blank template name falls back to "pw-reset.vm".
		if (com.syrorex.util.common.StringUtil.isBlank(template)) {
			sendMailTask.setTemplate("pw-reset.vm");
		} else {
			sendMailTask.setTemplate(template);
		}

		sendMailTask.setSubject(subject);
		sendMailTask.setReceivers(user.getEmail());

		Map<String, String> mailContent = new HashMap<String, String>();

		mailContent.put("ssoId", user.getSsoId());
		mailContent.put("NEW_PASSWORD", new_pwd);
		mailContent.put("url", url);

		sendMailTask.setMailContent(mailContent);

		submitSendMailTask(jmsTemplate, sendMailTask);
	}
	
	public static void submitSendMailTask(JmsTemplate jmsTemplate, final SendMailTask sendMailTask){
		MessageCreator messageCreator = new MessageCreator() {

			@Override
			public Message createMessage(Session session) throws JMSException {
				return session.createObjectMessage(sendMailTask);
			}

		};

		// Every failure, Errors included, is caught and only logged, so the caller gets no sign
		// that the message was not queued.
		try {
			jmsTemplate.send("SEND_MAIL", messageCreator);
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

}
