/*
 * Turns the EDI text of one interchange, taken from the string body, into XML and sends it on as a
 * UTF-8 byte stream. Parsing follows the same EDIReader-to-identity-Transformer path as the
 * file-based converter, with three differences. The FEDI parsers are registered first, and
 * interchange acknowledgment is switched off. Any failure is handed to the
 * FEDISyntaxExceptionHandler rather than thrown, so the exchange continues with whatever XML was
 * produced. The handler, tagged with the INCHG_RLOGID header, travels in the out headers.
 */
package com.syrorex.fedi.process.edihub;

import com.berryworks.edireader.EDIReader;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.xml.FEDIErrorHandler;
import com.syrorex.fedi.xml.FEDIParserRegistry;
import com.syrorex.fedi.xml.FEDISyntaxExceptionHandler;
import com.syrorex.fedi.xml.FEDITransactionCallback;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.camel.Exchange;
import org.apache.commons.io.input.ReaderInputStream;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;

/**
 * EDI原文轉換成XML。
 */
@Component
public class EdiStringToXmlProcess extends BaseProcess {

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);
        
        String body = exchange.getIn().getBody(String.class);
        if(body == null) logger.error("Null body! excepting unb edi string"); 
        String rlogid = (String) exchange.getIn().getHeader("INCHG_RLOGID");
          
        // Runs on every exchange before the EDIReader is created, so the registrations are in
        // place when parsing starts.
        FEDIParserRegistry.registerFEDIParsers(); 
        FEDISyntaxExceptionHandler syntaxExceptionHandler = new FEDISyntaxExceptionHandler(rlogid);
        
        logger.trace(body);
        
        Reader inputReader = new StringReader(body);
        
        InputSource inputSource = new InputSource(inputReader);
        StringWriter generatedOutput = new StringWriter();

        boolean namespaceEnabled = false;
        // Fixed locals: the namespace branch never runs and the recovery setup always does.
        boolean recover = true;
        
        try {
            EDIReader ediReader = new EDIReader();
            if (namespaceEnabled) ediReader.setNamespaceEnabled(namespaceEnabled);

            if (recover) {
                ediReader.setSyntaxExceptionHandler(syntaxExceptionHandler);
                ediReader.setTransactionCallback(new FEDITransactionCallback());
                ediReader.setErrorHandler(new FEDIErrorHandler());
                // Switched off here; the file-based converter leaves this setting at the reader's
                // default.
                ediReader.setInterchangeAcknowledgment(false);
            }

            SAXSource source = new SAXSource(ediReader, inputSource);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();

            StreamResult result = new StreamResult(generatedOutput);

            transformer.transform(source, result);

        } catch (Throwable t) {//need handle all exceptions, ex, bad EDI contents
            logger.error("Unable to create Transformer: " + t.getMessage() + " : " + body, t);
            // The failure is recorded with the exchange instead of rethrown, so the steps below
            // still run, possibly on empty or partial output.
            syntaxExceptionHandler.registerUnrecoverableException(t, exchange);
        }

        try {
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
        // The guard covers an empty or cut-short result after a failed parse. For a full
        // declaration, index 17 is the '0' of version="1.0".
        if (sb.length() > 17) sb.setCharAt(17, '1');//XML version 1.1
        //encoding stays UTF-8, as the stream below is encoded (the JDK's XML parsers reject MS950)
        String xml11 = sb.toString();
		
		logger.trace(xml11);
        
        Reader reader = new StringReader(xml11);
        ReaderInputStream ris = new ReaderInputStream(reader, "UTF-8");
        
        exchange.getOut().setBody(ris);
        // Keeps the unparsed EDI text next to its XML for later steps.
        exchange.getOut().setHeader("UNBUNZ", body);
        
        //pass the syntax exception handler to the next route
        
        exchange.getOut().setHeader("FEDISyntaxExceptionHandler", syntaxExceptionHandler);
    }
  
}
