package com.syrorex.fedi.edifact.parser;

/**
 * Thrown by an EdifactDirectoryParser on input its grammar does not match.
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 4870396734052148211L;
}
