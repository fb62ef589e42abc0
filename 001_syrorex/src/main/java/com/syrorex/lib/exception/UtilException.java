/*
 * Wraps a message or another exception by passing it straight to BaseException.
 */
package com.syrorex.lib.exception;

public class UtilException extends BaseException {

	private static final long serialVersionUID = -5134980471159367464L;

	public UtilException(String msg) {
		super(msg);
	}

	public UtilException(Exception e) {
		super(e);
	}


}
