/*
 * Converts the EDI file referenced by a Camel GenericFile body into XML and sends it on as a UTF-8
 * input stream. The file is read as ISO-8859-1 and parsed by an EDIReader that serves as the SAX
 * source of an identity Transformer; the result is collected as text in a StringWriter. Syntax
 * problems go to a FEDISyntaxExceptionHandler tagged with the INCHG_RLOGID header. That same
 * handler is put on the out message so later steps can read what it recorded. A file that can't be
 * opened, or a transformer failure, stops the exchange with a RuntimeException.
 */
package com.syrorex.fedi.process.edihub;

import com.berryworks.edireader.EDIReader;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.xml.FEDIErrorHandler;
import com.syrorex.fedi.xml.FEDISyntaxExceptionHandler;
import com.syrorex.fedi.xml.FEDITransactionCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.camel.Exchange;
import org.apache.camel.component.file.GenericFile;
import org.apache.commons.io.input.ReaderInputStream;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@Component
public class EdiCamelFileToXmlProcess extends BaseProcess {
    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);
        Object body = exchange.getIn().getBody();
        if(body == null) logger.error("Null body! excepting org.apache.camel.component.file.GenericFile"); 
        // GetRLogIdFromFilenameProcess sets this header; if it is absent the handler gets a null
        // id.
        String rlogid = (String) exchange.getIn().getHeader("INCHG_RLOGID");     
        
        FEDISyntaxExceptionHandler syntaxExceptionHandler = new FEDISyntaxExceptionHandler(rlogid);
        
        // Only the file's absolute path is used: the content is opened again from disk, not taken
        // from the body.
        GenericFile file = (GenericFile) body;

        Reader inputReader = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so any byte sequence decodes without
            // a charset error.
            inputReader = new InputStreamReader(new FileInputStream(file.getAbsoluteFilePath()), "ISO-8859-1");
        } catch (IOException e) {
            String errMsg = "檔案開啟失敗: " + file.getAbsoluteFilePath() + "(" + e.getMessage() + ")";
            logger.error(errMsg);
            throw new RuntimeException(errMsg);
        }

        InputSource inputSource = new InputSource(inputReader);
        StringWriter generatedOutput = new StringWriter();

        // Both flags are fixed locals, so the namespace branch never runs and the recovery
        // handlers are always installed.
        boolean namespaceEnabled = false;
        boolean recover = true;
        
        try {
            XMLReader ediReader = new EDIReader();
            if (namespaceEnabled) ((EDIReader)ediReader).setNamespaceEnabled(namespaceEnabled);

            if (recover) {
                ((EDIReader) ediReader).setSyntaxExceptionHandler(syntaxExceptionHandler);
                ((EDIReader) ediReader).setTransactionCallback(new FEDITransactionCallback());
                ((EDIReader) ediReader).setErrorHandler(new FEDIErrorHandler());
            }

            // EDIReader acts as the XMLReader, so its SAX events feed the transformer directly.
            SAXSource source = new SAXSource(ediReader, inputSource);

            // With no stylesheet the Transformer copies the incoming events unchanged into XML
            // text.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();

            StreamResult result = new StreamResult(generatedOutput);

            transformer.transform(source, result);
            
            logger.info("Transformed : " + file.getFileName());

        } catch (TransformerConfigurationException e) {
            logger.error("Unable to create Transformer: " + e + " : " + file.getFileName());
            throw new RuntimeException("Unable to create Transformer: " + file.getFileName(), e);
        } catch (TransformerException e) {
            logger.error("Failure to transform: " + e + " : " + file.getFileName(), e);
            throw new RuntimeException("Failure to transform: " + file.getFileName(), e);
        }

        try {
            // Closed only after transform returns, since the parser reads from it until then.
            inputReader.close();
        } catch (IOException e) {
            // Ignore
        }

        String output = generatedOutput.getBuffer().toString();

        try {
            generatedOutput.close();
        } catch (IOException e) {
            // Ignore
        }
        
        
        StringBuilder sb = new StringBuilder(output);
        // In the declaration the transformer writes first, '<?xml version="1.0"', index 17 is the
        // '0'. Setting it to '1' declares XML 1.1.
        sb.setCharAt(17, '1');
        String xml11 = sb.toString();
        
        // The whole document is logged at info level for every file.
        logger.info(xml11);
        
        Reader reader = new StringReader(xml11);
        // The XML text is turned back into bytes as UTF-8 for the next step.
        ReaderInputStream ris = new ReaderInputStream(reader, StandardCharsets.UTF_8);
        
        exchange.getOut().setBody(ris);
        
        //pass the syntax exception handler to the next route
        
        exchange.getOut().setHeader("FEDISyntaxExceptionHandler", syntaxExceptionHandler);
    	
    }
}
