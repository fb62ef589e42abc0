/*
 * Builds one SMTP email through JavaMail from values the caller first puts into fields with
 * setters, then sends it with sendMail. sendMail runs checkBeforeSendMail and builds a session,
 * using MailPassAuth when authentication is on. It then assembles a multipart whose parts come in
 * the order background image, body, attachments, and passes it to an SMTP transport. Empty sender
 * and nickname fall back to the user and the sender, and are written back into the fields, so a
 * later send reuses them.
 */
package com.syrorex.schedule.mail;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailNotc {
	/**
	 * These are the two accepted content-type values; the check compares against "HTML" ignoring
	 * case but against "TEXT" exactly.
	 */
	public static String HtmlCntnType = "HTML";
	public static String TextCntnType = "TEXT";
	private String mailServer;
	private String mailUser;
	private String mailPswd;
	private String mailSender;
	private boolean authentic;
	private String contentType;
	private String content;
	private String subject;
	private static final String CharSet = "utf-8";
	private String[] receivers;
	private String[] attachFiles;
	private String nickName;
	private String mailServerPort;
	private String[] ccReceivers ;
	private String[] bccReceivers;
	private String bgpic;
	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}
	
	public MailNotc(String mailServer,String mailServerPort){
		this.mailServer=mailServer;
		this.mailServerPort=mailServerPort;
	}
	public void setMailServer(String mailServer) {
		this.mailServer = mailServer;
	}
	public String getMailServer() {
		return mailServer;
	}
	public void setMailUser(String mailUser) {
		this.mailUser = mailUser;
	}
	public String getMailUser() {
		return mailUser;
	}
	public void setMailPswd(String mailPswd) {
		this.mailPswd=mailPswd;
	}
	public void setSender(String mailSender){
		this.mailSender=mailSender;
	}
	public void setNickName(String nickname){
		nickName=nickname;
	}
	public void setAuthentic(boolean authentic) {
		this.authentic = authentic;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSubject() {
		return subject;
	}
	public boolean isAuthectic() {
		return authentic;
	}
	public void setBccReceivers(String[] bccReceivers) {
		this.bccReceivers = bccReceivers;
	}
	public void setCcReceivers(String[] ccReceivers) {
		this.ccReceivers = ccReceivers;
	}
	public void setReceivers(String[] receivers) {
		this.receivers = receivers;
	}
	public void setAttachFiles(String[] attachFiles) {
		this.attachFiles = attachFiles;
	}

	public void sendMail() throws Exception {
		checkBeforeSendMail();
		// These are the JVM-wide system properties themselves, so host, port, user and auth
		// entries stay set for the process and each send overwrites them.
		Properties props = System.getProperties();
		props.put("mail.smtp.host", mailServer);
		props.put("mail.smtp.port", mailServerPort);
		if(authentic){
			props.put("mail.smtp.user", mailUser);
		}
		props.put("mail.smtp.auth", String.valueOf(authentic));
		// With authentication on, the session gets the stored user and password from MailPassAuth;
		// otherwise no authenticator is attached and mail.smtp.auth is "false".
		Session session = null;
		if (authentic) {
			Authenticator auth = new MailPassAuth(mailUser, mailPswd);
			session = Session.getInstance(props, auth);
		} else {
			session = Session.getInstance(props, null);
		}

		MimeMessage message = new MimeMessage(session);
		Multipart multipart = null;
		if(bgpic != null){
			// background image referenced from the HTML body as cid:bgpic
			multipart = new MimeMultipart("related");
			DataSource fds = new FileDataSource(bgpic);
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setDataHandler(new DataHandler(fds));
			messageBodyPart.setHeader("Content-ID", "<bgpic>");
			
			multipart.addBodyPart(messageBodyPart);

		} else {
			multipart = new MimeMultipart();
		}

		// With only mailUser set, the From address and the display name both become mailUser, and
		// both fallbacks stay stored in the fields.
		if (mailSender == null || mailSender.equals(""))
			mailSender = mailUser;
		if (nickName == null || nickName.equals(""))
			nickName = mailSender;
		// The three-argument InternetAddress encodes the display name in UTF-8, so non-ASCII
		// nicknames survive in the header.
		message.setFrom(new InternetAddress(new String(mailSender.getBytes(), "utf-8"), new String(nickName), "utf-8"));
		message.setSubject(new String(subject.getBytes()), "utf-8");
		message.setSentDate(new Date());

		// Each list is converted entry by entry, and a malformed address throws AddressException
		// before anything is sent.
		if (receivers != null && receivers.length > 0) {
			InternetAddress[] toAddrList = new InternetAddress[receivers.length];
			for (int i = 0; i < toAddrList.length; i++) {
				toAddrList[i] = new InternetAddress(receivers[i]);
			}
			message.addRecipients(Message.RecipientType.TO, toAddrList);
		}
		
		if (ccReceivers != null && ccReceivers.length > 0) {
			InternetAddress[] ccAddrList = new InternetAddress[ccReceivers.length];
			for (int i = 0; i < ccReceivers.length; i++) {
				ccAddrList[i] = new InternetAddress(ccReceivers[i]);
			}
			message.addRecipients(Message.RecipientType.CC, ccAddrList);
		}
		if (bccReceivers != null && bccReceivers.length > 0) {
			InternetAddress[] bccAddrList = new InternetAddress[bccReceivers.length];
			for (int i = 0; i < bccReceivers.length; i++) {
				bccAddrList[i] = new InternetAddress(bccReceivers[i]);
			}
			message.addRecipients(Message.RecipientType.BCC, bccAddrList);
		}

		// The body part is added after any background image part, so the image comes first and the
		// HTML refers to it by its Content-ID.
		MimeBodyPart messageBodyPart = new MimeBodyPart();
		if (contentType.equalsIgnoreCase("HTML")) {
			messageBodyPart.setContent(content, "text/html;charset=utf-8");
		} else {
			messageBodyPart.setText(content, "utf-8");
		}
		multipart.addBodyPart(messageBodyPart);
		
		
		// Attachments are checked one at a time as they are added: with {"a.pdf", "gone.txt"}
		// where the second path is missing, the loop throws on it and no message is sent. Each
		// part is named by the file's base name, not its full path.
		for (int i = 0; attachFiles != null && i < attachFiles.length; i++) {
			messageBodyPart = new MimeBodyPart();
			String fileString = attachFiles[i];
			File attach = new File(fileString);
			if (!attach.exists() || !attach.isFile()) {
				throw new Exception("Can't sending Email because of attach file dosn't exist.(" + fileString + ")");
			}
			DataSource fds = new FileDataSource(attach);
			messageBodyPart.setDataHandler(new DataHandler(fds));
			
			messageBodyPart.setFileName(attach.getName());
			
			multipart.addBodyPart(messageBodyPart);
			
		}
		
		
		message.setContent(multipart);
		try {
			Transport transport = session.getTransport("smtp");

			// Connects with mailUser and mailPswd even when authentic is false, then sends to
			// every To, Cc and Bcc address collected on the message.
			transport.connect(mailServer, mailUser, mailPswd);
			transport.sendMessage(message, message.getAllRecipients());
			transport.close();
		} catch (Exception e) {

			throw e;
		}
	}
	/**
	 * Checks run in a fixed order and throw a plain Exception at the first failure. User and
	 * password are required only when authentic is true, and at least one of To, Cc or Bcc must be
	 * non-empty.
	 */
	private void checkBeforeSendMail() throws Exception{
		if (mailServer == null || mailServer.equals("")) 
			throw new Exception("mailServer han't been setted yet when sendMail in MailNotc");
		if (authentic && (mailUser == null || mailUser.equals("")))
			throw new Exception("mailUser han't been setted yet when sendMail in MailNotc");
		if (authentic && (mailPswd == null || mailPswd.equals("")))
			throw new Exception("Mail password hasn't been setted yet when sendMail in MailNotc");
		if (content == null || content.equals("")) 
			throw new Exception("content hasn't been setted yet when sendMail in MailNotc");
		if (subject == null || subject.equals("") )
			throw new Exception("subject hasn't been setted yet when sendMail in MailNotc");
		if ((receivers == null || receivers.length == 0)
		  &&(ccReceivers == null || ccReceivers.length == 0) 
		  &&(bccReceivers == null || bccReceivers.length == 0) )
			throw new Exception("Receiver hasn't been setted yet when sendMail in MailNotc");
		if (!contentType.equalsIgnoreCase("HTML") && !contentType.equals("TEXT")) 
			throw new Exception("Only support html/text type for MailNotc");
	}

	/**
	 * Gives the session the credentials captured at construction each time it asks for them; the
	 * private no-argument constructor would leave both null.
	 */
	public class MailPassAuth extends Authenticator {
		private String mailUser;
		private String mailPswd;
		private MailPassAuth() {
		}

		public MailPassAuth(String user, String password) {
			this.mailUser = user;
			this.mailPswd = password;
		}

		public PasswordAuthentication getPasswordAuthentication() {
			PasswordAuthentication PassAuth = new PasswordAuthentication(mailUser, mailPswd);
			return PassAuth;
		}
	}
	/**
	 * Only tests that '@' and '.' each appear somewhere, in any order: "a.b@c" passes and "ab@c"
	 * fails.
	 */
	public boolean checkEmailFormat(String EmailAddr) {
		if (EmailAddr.indexOf('@') == -1)
			return false;
		if (EmailAddr.indexOf('.') == -1)
			return false;
		return true;
	}	
}
