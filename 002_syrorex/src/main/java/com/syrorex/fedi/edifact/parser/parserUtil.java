/*
 * Runs XPath queries against the node held in a DOMResult, wraps DOM node lists as Java lists, and
 * counts segments in raw message text. GetElementString, GetElementList and GetElement each
 * compile the path with a fresh XPath and evaluate it as a node set. They differ in what they
 * return and in how they handle a bad expression. list adapts a NodeList without copying, while
 * convertToArray takes a snapshot. No instance state is kept, so the methods can be called in any
 * order.
 */
package com.syrorex.fedi.edifact.parser;

import java.util.AbstractList;
import java.util.List;

import javax.xml.transform.dom.DOMResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class parserUtil {

	/**
	 * Returns the node value of the first match, or the empty string when nothing matches. Under
	 * DOM, getNodeValue on an element gives null, so the path should select a text or attribute
	 * node, for example one ending in text().
	 */
	public String GetElementString(DOMResult domResult, String ElementXPath)
			throws XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		Object result = null;
		try {
			XPathExpression xpathExpr = (XPathExpression) xpath
					.compile(ElementXPath);
			result = xpathExpr.evaluate(domResult.getNode(),
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			// Rethrows with the failing path in the message so the caller can see which mapping
			// expression could not be compiled or evaluated.
			throw new XPathExpressionException(ElementXPath + " Mapping Error!!");
		}

		NodeList nodes = (NodeList) result;
		String ElementValue = "";
			if (nodes.getLength() > 0) {
				ElementValue = nodes.item(0).getNodeValue();
			}
		return ElementValue;
	}
	
    /**
     * Returns a read-through view: size and get query the NodeList on every call, so later changes
     * to a live list show up. get turns a null item into IndexOutOfBoundsException, as the List
     * contract expects.
     */
    public static List<Node> list(final NodeList list) {
        return new AbstractList<Node>() {
          public int size() { return list.getLength(); }
          public Node get(int index) {
                Node item = list.item(index);
                if ( item == null ) throw new IndexOutOfBoundsException();
                return item;
            }
        };
    }

    public static List<Node> getElementsByTagName(Element e, String tag) {
        return list(e.getElementsByTagName(tag));
    }
    
    /**
     * Copies the items into an array once, so later changes to a live NodeList do not appear in
     * the result. An empty list gives a zero-length array.
     */
    public static Node[] convertToArray(NodeList list) {
    	
    	int length = list.getLength();
    	Node[] copy = new Node[length];
	    for (int n = 0; n < length; n++)
	        copy[n] = list.item(n);
	    return copy;
    }
	
	/**
	 * Runs the same query as GetElementString but returns every match through list. No matches
	 * gives an empty list.
	 */
	public List<Node> GetElementList(DOMResult domResult, String ElementXPath)
			throws XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		Object result = null;
		try {
			XPathExpression xpathExpr = (XPathExpression) xpath
					.compile(ElementXPath);
			result = xpathExpr.evaluate(domResult.getNode(),
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new XPathExpressionException(ElementXPath + " Mapping Error!!");
		}

		NodeList nodes = (NodeList) result;
		List<Node> ElementValue = list(nodes);
		
		return ElementValue;
	}	
	
	public static NodeList GetElement(DOMResult domResult, String ElementXPath) {
		XPath xpath = XPathFactory.newInstance().newXPath();
		Object result = null;
		try {
			XPathExpression xpathExpr = (XPathExpression) xpath
					.compile(ElementXPath);
			result = xpathExpr.evaluate(domResult.getNode(),
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			// Unlike the two methods above, a bad expression is only printed here. result stays
			// null, so the method returns null and callers must check for it.
			e.printStackTrace();
		}

		NodeList nodes = (NodeList) result;
		return nodes;
	}
	
	/**
	 * Works on raw text in which the apostrophe ends a segment and the question mark escapes. The
	 * apostrophe that ends the segment before the first UNH is included in the count.
	 */
	public int getUNTCount4MapOut(String inputStr) {
		int countNo = 0;
		if(inputStr.indexOf("'UNH+") < 0){
			//沒有找到'UNH+,則回傳0
			return countNo;
		}
		// Count segment terminators from the first UNH on, skipping escaped ones
		inputStr =inputStr.substring(inputStr.indexOf("'UNH+"));
		// Every apostrophe counts, minus each one directly preceded by a question mark. A doubled
		// question mark before an apostrophe followed by INP+, FCA+ or NAD+ adds one back, because
		// there the apostrophe is a real terminator; only those three tags get this correction.
		// Example: 'UNH+1'BGM+A?'B'UNT+3 has 4 apostrophes, minus 1 escaped one, which gives 3.
		countNo = StringUtils.countMatches(inputStr, "'")
				-StringUtils.countMatches(inputStr, "?\'")
				+StringUtils.countMatches(inputStr, "??\'INP+")
				+StringUtils.countMatches(inputStr, "??\'FCA+")
				+StringUtils.countMatches(inputStr, "??\'NAD+");
		return countNo;
	}
}
