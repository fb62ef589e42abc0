package com.syrorex.fedi.edifact.parser;

/**
 * The character stream that the EdifactDirectoryParsers of one interchange share.
 */
public class SimpleCharStream {
}
