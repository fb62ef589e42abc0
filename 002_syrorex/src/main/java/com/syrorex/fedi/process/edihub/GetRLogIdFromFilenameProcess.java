/*
 * Takes the rLogId from the first 14 characters of the incoming file name and puts it on the out
 * message as INCHG_RLOGID, with the full name in INCHG_EDINAME. The body passes through unchanged.
 * A null body, a name of 14 characters or fewer, or a prefix with anything but letters and digits
 * stops the exchange with FEDIRuntimeException.
 */
package com.syrorex.fedi.process.edihub;

import com.syrorex.fedi.FEDIRuntimeException;
import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 從來源檔名取得rLogId。
 */
@Component
public class GetRLogIdFromFilenameProcess extends BaseProcess {

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        String rLogId = null;

        Object body = exchange.getIn().getBody();
        // The body is copied to the out message, which Camel starts empty, so that the next step
        // still receives it.
        exchange.getOut().setBody(body);

        if (body != null) {
            String filename = exchange.getIn().getHeader("CamelFileName", String.class);
            exchange.getOut().setHeader("INCHG_EDINAME", filename);

            // The name must be strictly longer than 14: "ABCDEFGHIJKLMN.edi" gives
            // "ABCDEFGHIJKLMN", while a name of exactly 14 characters is rejected.
            if (filename.length() > 14) {
                rLogId = filename.substring(0, 14);
            } else {
                logger.error("Invalid rLogId: " + rLogId);
            }
        } else {
            logger.error("Null Body");
        }

        if (rLogId == null) throw new FEDIRuntimeException();

        // Only letters and digits pass, so a dash, dot or space anywhere in the prefix fails.
        if (!StringUtils.isAlphanumeric(rLogId)) {
            logger.error("Invalid rLogId: " + rLogId);
            throw new FEDIRuntimeException();
        }

        exchange.getOut().setHeader("INCHG_RLOGID", rLogId);
        logger.info("Output INCHG_RLOGID=" + exchange.getOut().getHeader("INCHG_RLOGID"));
    }

}
