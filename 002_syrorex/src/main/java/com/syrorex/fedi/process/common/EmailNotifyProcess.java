/*
 * Processor that sends a mail described by a SendMailTask body. It adds optional subject prefix
 * and suffix headers to the task's subject and passes all inbound headers to MailSender along with
 * the task's receivers, content and template.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.mail.MailSender;
import com.syrorex.mail.SendMailTask;
import com.syrorex.util.common.StringUtil;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@Component
public class EmailNotifyProcess extends BaseProcess {

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        SendMailTask task = exchange.getIn().getBody(SendMailTask.class);

        // email_subject_prefix
        String subjectPrefix = exchange.getIn().getHeader("EMAIL_SUBJECT_PREFIX", String.class);
        String subjectSuffix = exchange.getIn().getHeader("EMAIL_SUBJECT_SUFFIX", String.class);

        StringBuilder receivers = new StringBuilder();

        // Blank task receivers leave the recipient string empty.
        if (!StringUtil.isBlank(task.getReceivers())) {
            if (receivers.length() > 0) {
                receivers.append(";");
            }
            receivers.append(task.getReceivers());
        }
        StringBuilder subject = new StringBuilder();

        if (!StringUtil.isBlank(subjectPrefix)) {
            subject.append(subjectPrefix);
        }
        // For example, prefix "[FEDI] ", subject "Done" and suffix " (prod)" give "[FEDI] Done
        // (prod)"; blank affixes are dropped, but the task subject is appended as it is.
        subject.append(task.getSubject());

        if (!StringUtil.isBlank(subjectSuffix)) {
            subject.append(subjectSuffix);
        }

        try {
            // Any send failure, errors included, is logged and swallowed, so the exchange
            // completes normally.
            MailSender.send(exchange.getIn().getHeaders(), receivers.toString(), subject.toString(),
                    task.getMailContent(), task.getTemplate());
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
}
