/*
 * Processor that mails a control notice built from the inbound string body and subject header.
 * sendNoticeMail combines that subject with the FEDI_ERR_SUBJECT header, reads recipients from
 * FEDI_ERR_RECEIVERS, and hands the inbound headers, content and ContolNotice.vm template to
 * TrnsMailNotice.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.schedule.mail.TrnsMailNotice;
import com.syrorex.stereotype.ControlObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@ControlObject
@Component()
public class ControlNoticeProcess extends BaseProcess {

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        String body = exchange.getIn().getBody(String.class);
        String subject = exchange.getIn().getHeader("subject", String.class);

        Map<String, Object> mailContent = new HashMap<String, Object>();
        mailContent.put("body", body);
        mailContent.put("subject", subject);

        // The inbound headers are passed as the options map, so they must carry the recipient and
        // subject headers read below.
        this.sendNoticeMail(exchange.getIn().getHeaders(),
                exchange.getOut().getHeaders(),
                mailContent,
                "ContolNotice.vm");
    }

    /**
     * <br/>
     * 發送通知
     *
     * @param inOptions
     * @param outOptions
     * @param mailContent
     * @param templateName
     */
    protected void sendNoticeMail(Map<String, Object> inOptions,
            Map<String, Object> outOptions,
            Map<String, Object> mailContent,
            String templateName) {
        try {
            logger.info("========== 準備寄送 CONTROL 信件 ==========");

            TrnsMailNotice mailNotice = new TrnsMailNotice();
            String receivers = (String) inOptions.get("FEDI_ERR_RECEIVERS");
            logger.info("由 Header 取得收件人電子郵件: " + receivers);
            String mainSubject = (String) inOptions.get("FEDI_ERR_SUBJECT");
            // For example, FEDI_ERR_SUBJECT "FEDI" and subject "Route stopped" give "FEDI - Route
            // stopped"; a missing header appears as the text null through string concatenation.
            String subject = mainSubject + " - " + mailContent.get("subject");
            // Overwrites the subject in mailContent so the template sees the combined value rather
            // than the raw header.
            mailContent.put("subject", subject);
            mailNotice.sendHtmlMail(inOptions, receivers, subject, mailContent, templateName);

            logger.info("========== 寄送 CONTROL 信件結束 ==========");

        } catch (Exception ex) {
            // Mail failures are logged at info level and swallowed, so the exchange completes
            // whether or not the mail was sent.
            logger.info("========== 寄送 CONTROL 信件異常 ==========", ex);
        }
    }
}
