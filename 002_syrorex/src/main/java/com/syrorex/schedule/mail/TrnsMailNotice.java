/*
 * Turns a data object into an HTML email by merging it into a Velocity template under SYS_DIR and
 * sending the result with MailNotc. send splits the semicolon-separated receiver string and copies
 * server, port, credentials, sender and nickname from the mailOptions map into a new MailNotc.
 * Messaging and connection failures during sending are only logged. Template errors and other send
 * failures surface as ApplicationException with code "SYS_ERR".
 */
package com.syrorex.schedule.mail;

import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.lib.exception.ApplicationException;

import java.io.File;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.util.Map;

import javax.mail.MessagingException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.app.VelocityEngine;

public class TrnsMailNotice {
	protected Logger LOG = LogManager.getLogger();
	
	/**
	 * Paths are relative to SYS_DIR: a template named "notice.vm" loads as
	 * TEMPLATE/MAIL/html/notice.vm through the file loader path, and background images resolve
	 * under SYS_DIR/TEMPLATE/MAIL/image/.
	 */
	private final static String templatePath_html =  "TEMPLATE" + File.separator + "MAIL" + File.separator + "html" + File.separator;
	private final static String templatePath_image =  "TEMPLATE" + File.separator + "MAIL" + File.separator + "image" + File.separator;
	private final static String ENCODING = "utf-8";

	public void sendHtmlMail(Map<String, Object> mailOptions, String receivers, String subject, Object mailContent, String templateName) throws ApplicationException {
        String htmlMailContent = "";
        
        htmlMailContent = renderMailContent(mailOptions, mailContent, templateName);

        String utf8_subject = subject;
        try {
        	// If the UTF-8 charset is unavailable, the error is logged and the subject passes
        	// through as given.
        	utf8_subject = new String(subject.getBytes(ENCODING), ENCODING);
        } catch (UnsupportedEncodingException e) {
          LOG.error(e.toString());
        }
        
		// Sends as HTML with no background image, no attachments and no sender override, so
		// EMAIL_SENDER from the options gives the From address.
		send(mailOptions,receivers,utf8_subject,htmlMailContent, MailNotc. HtmlCntnType, null, null, null);
	}
	
	private String renderMailContent(Map<String, Object> mailOptions, Object mailContent, String templatName) throws ApplicationException {
		VelocityEngine ve = new VelocityEngine();
		String sysDir = (String)mailOptions.get("SYS_DIR");
		LOG.info("FILE_RESOURCE_LOADER_PATH="+sysDir);
		// The loader path is set on the static Velocity class, which the whole process shares, and
		// the template is then fetched through that same class.
		Velocity.setProperty("file.resource.loader.path", sysDir);
	 	
		Template t = null;
		String templateFullName = null;
		try {
            ve.init();
        }
		catch( Exception ex )
		{
            	LOG.error("Failed to initial template engine!"+ex.toString());
            	throw new ApplicationException("電子郵件發送失敗！ Velocity init()失敗！", "SYS_ERR");
        }
		
        try{
        	templateFullName = templatePath_html + templatName;
            t = Velocity.getTemplate(templateFullName,ENCODING);
        }
        catch( Exception ex )
        {
            LOG.error("Failed to load mail template ["+templateFullName+"] file!"+ex.toString());
			throw new ApplicationException("電子郵件發送失敗！  Velocity getTemplate()失敗！", "SYS_ERR");
        }
        
        VelocityContext context = new VelocityContext();
        // The template reads the data object as $mail and can call the helpers as $stringUtil and
        // $dateUtil.
        context.put( "mail" , mailContent);
        context.put("stringUtil",new StringUtil());
        context.put("dateUtil",new DateUtil());
        
        StringWriter writer = new StringWriter();
        
        try{
			t.merge( context, writer );
        }
		catch( Exception ex)
		{
			LOG.error("Failed to merge mail template file!"+ex.toString());
			throw new ApplicationException("電子郵件發送失敗！ Velocity merge()失敗！", "SYS_ERR");
		}
        
		String htmlMailContent = writer.toString();
		return htmlMailContent;
	}
	
	
	private void send(Map<String, Object> mailOptions,String receivers,String subject,String mailContent, String CntnType, String bgpic, String[] attachFiles, String sender) throws ApplicationException {
		send(mailOptions,parseReceivers(receivers),subject,mailContent,CntnType,bgpic,attachFiles, sender);
	}
	
	private void send(Map<String, Object> mailOptions, String[] receivers, String subject,String mailContent, String CntnType, String bgpic, String[] attachFiles, String sender)  throws ApplicationException {
		String logMsg = "";
		String receversStr = "";
		String bgpath = null;
		if(bgpic != null){
			// For bgpic "bg.png" this gives SYS_DIR, a separator, then TEMPLATE/MAIL/image/bg.png;
			// a null bgpic keeps MailNotc on a plain multipart.
			bgpath = (String)mailOptions.get("SYS_DIR")+File.separator+templatePath_image+bgpic;
		}
		for(int i = 0; i < receivers.length; i++){
			receversStr += receivers[i] + ";";
		}
		logMsg = "電子郵件發送開始！subject:" + subject + ", receivers: " + receversStr;
		LOG.info(logMsg);
		
		String mailServer = (String)mailOptions.get("EMAIL_SERVER");
		String mailPort = (String)mailOptions.get("EMAIL_SERVER_PORT");

		String authentic = (String)mailOptions.get("EMAIL_AUTHENTIC");
		String nickName = (String)mailOptions.get("EMAIL_NICKNAME");
		LOG.debug("nickName:"+nickName+", authentic:"+("1".equals(authentic)));
		String mailSender = (String)mailOptions.get("EMAIL_SENDER");
		// A non-blank sender argument overrides EMAIL_SENDER; if both are empty, MailNotc falls
		// back to EMAIL_USER.
		if(!StringUtil.isBlank(sender))	mailSender = sender;
		
		String mailUser = (String)mailOptions.get("EMAIL_USER");
		String mailPassword = (String) mailOptions.get("EMAIL_PSWD");
		
		
		MailNotc mailNotc = new MailNotc(mailServer, mailPort);
		mailNotc.setContentType(CntnType);
		mailNotc.setMailUser(mailUser);
		mailNotc.setMailPswd(mailPassword);
		mailNotc.setSubject(subject);
		mailNotc.setSender(mailSender);
		mailNotc.setNickName(nickName);
		// Authentication is on only when EMAIL_AUTHENTIC is exactly "1". All receivers go to To,
		// none to Cc or Bcc.
		mailNotc.setAuthentic("1".equals(authentic));
		mailNotc.setContent(mailContent);
		mailNotc.setReceivers(receivers);
		mailNotc.setBgpic(bgpath);
		mailNotc.setAttachFiles(attachFiles);
		
		try {
			mailNotc.sendMail();
			logMsg = "電子郵件發送成功！subject:" + subject + ", receivers: " + receversStr + " to " + mailServer;
			LOG.info(logMsg);
		} catch (MessagingException | ConnectException ex) {
			boolean isConnError = false;
			if(ex instanceof MessagingException ) {
				if(ex.getCause()!=null& ex.getCause() instanceof ConnectException ) {
					isConnError = true;
				}else if(ex instanceof ConnectException ) {
					isConnError = true;
				}
			}
			if(isConnError) {
				LOG.error("無法連線電子郵件伺服器: {}", mailServer);
			}else {
				LOG.error("無法連線電子郵件伺服器: [{}] {}:{}", mailServer, ExceptionUtils.getRootCauseMessage(ex), ExceptionUtils.getStackTrace(ex) );
			}
		} catch (Exception ex) {
			LOG.error("Failed to send mail: ", ex);
			LOG.error("電子郵件發送失敗！subject:" + subject + ", receivers: " + receversStr + " to " + mailServer);
			throw new ApplicationException("電子郵件發送失敗！ sendMail()失敗！", "SYS_ERR");
		}
		LOG.debug("Success to send mail!");
	}
	
	/**
	 * Null input raises ApplicationException; otherwise the string is split on ';' and each entry
	 * is trimmed, so "a@x; b@y" becomes ["a@x", "b@y"].
	 */
	private String[] parseReceivers(String receivers) throws ApplicationException{
		if(receivers == null){
			LOG.error("receivers is null");
			throw new ApplicationException("收件人電子郵件信箱錯誤", "SYS_ERR");
		}
		String[] emailArray = StringUtil.split(receivers,";");
		for(int i = 0; i < emailArray.length; i++){
			emailArray[i] = emailArray[i].trim();
		}
		return emailArray;
	}
	

	
	/**
	 * The status argument is not used; each call logs the message at info level.
	 */
	private void writeLog(String status, String message) {
		LOG.info(message);
	}
	
	
	// Sets every property whose getter returns null to an empty string via its setter.
	private void nullToBlank(Object mailContent) throws Exception {
		// Scans only methods declared by the object's own runtime class, not inherited ones, and
		// calls each one whose name starts with "get" with no arguments.
		String className = mailContent.getClass().getName();
		Class c = Class.forName(className);
		Method[] m = c.getDeclaredMethods();
		Class[] types = new Class[1];
		Object[] setValue = new Object[1];
		
		for(int i =0; i < m.length; i++){
		  Method method = m[i];
		  String methodName = method.getName();
		  if(!methodName.startsWith("get")) continue;
		  Object sorcValue = method.invoke(mailContent,null);
		  if(sorcValue != null) continue;
		  
		  types[0] =method.getReturnType();
		  setValue[0] = "";
		  // The setter must take the getter's return type. getMethod throws NoSuchMethodException
		  // when no public setter matches, and that exception propagates out. A setter whose type
		  // is not String rejects the "" value with IllegalArgumentException.
		  String setName = "set".concat(methodName.substring(3));
		  Method setMethod = c.getMethod(setName,types);
		  
		  if(setMethod == null) continue;
		  setMethod.invoke(mailContent,setValue);
		  
		}
	}
}
