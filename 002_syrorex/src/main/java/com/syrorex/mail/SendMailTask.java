/*
 * Stand-in for the com.syrorex.mail classes, which are not in the source and can't be had here.
 * Only the members that FEDI's callers use.
 */
package com.syrorex.mail;

import java.io.Serializable;
import java.util.Map;

/**
 * 寄送 Mail 的工作: 範本、主旨、收件人 (以 ; 分隔) 與範本內容
 */
public class SendMailTask implements Serializable {

	private static final long serialVersionUID = 5313316101372896522L;
	private String template;
	private String subject;
	private String receivers;
	private Map<String, String> mailContent;

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public Map<String, String> getMailContent() {
		return mailContent;
	}

	public void setMailContent(Map<String, String> mailContent) {
		this.mailContent = mailContent;
	}
}
