/*
 * Callbacks receiving a type string when a message starts and ends.
 */
package com.syrorex.fedi.edifact.parser;

public interface EdifactListener {

	public void startMessage(String type);

	public void endMessage(String type);

}
