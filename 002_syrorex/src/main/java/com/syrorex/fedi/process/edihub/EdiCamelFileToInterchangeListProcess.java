/*
 * Splits the text of an EDIFACT file into one string per interchange and sends the list on as the
 * out body. The body must start with a UNA segment with the default service characters or with a
 * UNB on syntax UNOA. Line breaks are then removed and the text is cut at every "UNB+UNOA:"
 * marker. Each piece gets the marker put back in front; pieces that are only a UNA are dropped,
 * and a trailing UNA that belongs to the next interchange is trimmed off. The entry count goes out
 * in the INCHG_SIZE header.
 */
package com.syrorex.fedi.process.edihub;

import com.syrorex.fedi.FEDIException;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.text.EdiTextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.camel.Exchange;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXException;

@Component
/**
 * 讀取含有一或多個Interchange的檔案內容，
 * 依UNB將其拆分成多個Interchange，放入List<String>中。
 */
public class EdiCamelFileToInterchangeListProcess extends BaseProcess {

	//UNB indicates beginning of EDIFACT message
	
	
    private static final String UNA_TAG = "UNA:+.? '";

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        String body = exchange.getIn().getBody(String.class);

        
		if (recognizeBeginning(body) == false) {
			String error = "First segment must be UNA or UNB: [" + body + "]";
			logger.error(error);
			throw new FEDIException("First segment must be UNA or UNB!");
		}
        
        //刪除所有換行符號，
		body = replaceEnter(body);

		//<String>來源單一檔案內容，無論是否多個Interchange，
		//都放在List<String> inchglist給下一站執行。
		//若有多個者，則另外拆出放置在 List<String>。
        List<String> inchglist = new ArrayList<String>(30);
		
		
        // recognizeBeginning only lets through bodies starting with "UNA:+" or "UNB+", so this
        // yields "+" for every body that reaches here. unaTag then equals UNA_TAG and unbTag is
        // "UNB+UNOA:".
        String sign = recognizePlusSign(body);
        String unaTag = "UNA:" + sign + ".? '";

        String unbTag = getUnbStartTag(body, sign);

        // Adjacent separators count as one and give no empty tokens. So "UNA:+.?
        // 'UNB+UNOA:x'UNZ'UNB+UNOA:y'" splits into "UNA:+.? '", "x'UNZ'" and "y'".
        String[] interchanges = splitInterchanges(body, unbTag);
        int linecount = 0;
        for (String interchange : interchanges) {
            if (logger.isTraceEnabled()) logger.trace("process [" + interchange + "]");

            // There are three cases: a bare UNA piece is skipped with processed left null; a piece
            // without a UNA is kept whole; and a piece followed by another interchange's UNA is
            // cut at that UNA.
            String processed = null;
            
            //if the interchange is begin with UNA, remove
            if(interchange.equals("") || interchange.substring(0,9).equals(unaTag)){
            	
            //if there is UNA in interchange after something, cut only the segment before UNA
            }else if(interchange.indexOf(unaTag) == -1){
            	
            	// The split consumed the marker, so it is put back to make each entry a complete
            	// interchange starting with UNB.
            	processed = unbTag + interchange;
            	
            	// linecount always equals the list size at this point, so this appends in file
            	// order.
            	inchglist.add(linecount, processed);
            	linecount++;
            	
            }else{
            	
            	// For example, "x'UNZ'UNA:+.? '" becomes "x'UNZ'"; the next interchange's UNB
            	// arrives as its own piece.
            	interchange = interchange.substring(0, interchange.indexOf(unaTag));
            	
            	processed = unbTag + interchange;
            	
            	inchglist.add(linecount, processed);
            	linecount++;
            	
            }

            if (processed != null && logger.isTraceEnabled()) logger.trace("procesed [" + processed + "]");
        }

        // Called only after every piece has been added, with the same CR/LF-free body that was
        // split.
        EdiTextUtil.addUNA(body, inchglist);

        if (logger.isTraceEnabled())
            for (String unb : inchglist)
            logger.trace("final [" + unb + "]");
        

        exchange.getOut().setBody(inchglist);

        // For the split example above this is 2.
        exchange.getOut().setHeader("INCHG_SIZE", inchglist.size());
    }

    private String[] splitInterchanges(String body, String unbTag) {
        String[] interchanges = StringUtils.splitByWholeSeparator(body, unbTag);
        return interchanges;
    }
    
    /**
     * Removes every carriage return and line feed, so a line break inside a segment or marker
     * can't stop the tag matching.
     */
    public static String replaceEnter(String str){
    	Pattern p = Pattern.compile("\r|\n");
    	Matcher m = p.matcher(str);
    	return m.replaceAll("");
    }

    /**
     * Only the separator is used; the body is ignored and the syntax identifier is fixed at UNOA.
     */
    private String getUnbStartTag(String body, String plus) throws IOException, SAXException {
        String result = "UNB" + plus + "UNOA:";
        return result;
    }
    
   /*
    * decide to plus sign
    * 
    */
    private String recognizePlusSign(String body) throws IOException, SAXException {
        if (body == null) return "+";

        // Index 4 is the character after "UNA:", e.g. "UNA:*.? '" gives "*". The length check
        // keeps substring(4, 5) in range.
        if (body.startsWith("UNA") && body.length() > 4) return body.substring(4, 5);

        //UNA missing, use default for plus + sign
        return "+";
    }

    /**
     * A null body, or a UNA with any other service characters, returns false, and process then
     * throws.
     */
    protected boolean recognizeBeginning(String body) throws IOException, SAXException {
        if (body == null) return false;

        if( body.startsWith(UNA_TAG)) return true;

        if( body.startsWith("UNB+UNOA:")) return true;

        return false;
    }
}
