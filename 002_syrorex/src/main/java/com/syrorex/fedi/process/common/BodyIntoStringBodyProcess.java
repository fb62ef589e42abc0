package com.syrorex.fedi.process.common;

import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.fedi.process.BaseProcess;

import java.io.File;
import java.io.IOException;

import org.apache.camel.Exchange;
import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Component;

@Component
public class BodyIntoStringBodyProcess extends BaseProcess {

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);
        String s = exchange.getIn().getBody(String.class);

        exchange.getOut().setBody(s);
        if (StringUtil.isBlank(s)) {
            long camelFileLength = 0;
            
            try {
                camelFileLength = exchange.getIn().getHeader("CamelFileLength", Long.class);
            } catch (Throwable t) {
                // ignore
            }
            
            String camelFileAbsolutePath = exchange.getIn().getHeader("CamelFileAbsolutePath", String.class);
            String currentPath = exchange.getIn().getHeader("CURRENT_PATH", String.class);
            String failPath = exchange.getIn().getHeader("FAIL_PATH", String.class);
            String camelFileNameOnly = exchange.getIn().getHeader("CamelFileNameOnly", String.class);

            File file = new File(camelFileAbsolutePath);
            File doneFile = new File(new StringBuilder(currentPath).append(camelFileNameOnly).append(".done").toString());
            File destFile = new File(new StringBuilder(failPath).append(camelFileNameOnly).toString());

            if (camelFileLength > 0) { // 有檔案，但是讀不出來，直接移動檔案
                moveFile(file, doneFile, destFile);
            } else {
                if (file.length() == camelFileLength) {
                    logger.error(new StringBuilder("File length is ").append(file.length()).append(":").append(camelFileAbsolutePath));
                    moveFile(file, doneFile, destFile);
                } else { // 此時應該是亂碼
                    s = FileUtils.readFileToString(file).trim();
                    if (StringUtil.isBlank(s)) {// 還是空白
                        moveFile(file, doneFile, destFile);
                    } else { // 非空白
                        exchange.getOut().setBody(s);
                    }
                }
            }
        }
    }

    private void moveFile(File file, File doneFile, File destFile) {
        if (destFile.exists()) {
            destFile.delete();
        }

        if (file.length() == 0) {
            boolean createNewFile = false;

            try {
                createNewFile = destFile.createNewFile();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }

            logger.info(new StringBuilder("createNewFile=").append(createNewFile));
        } else {
            try {
                FileUtils.moveFile(file, destFile);
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }

        if (file.exists()) {
            file.delete();
        }

        if (doneFile.exists()) {
            doneFile.delete();
        }
    }



}
