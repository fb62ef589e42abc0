/*
 * Exception type for the host service package that extends FEDIException. It has the usual
 * constructors, which hand the message, cause and suppression or stack-trace flags straight to the
 * parent.
 */
package com.syrorex.fedi.service.host;

import com.syrorex.fedi.FEDIException;

public class IgnoreHostRequestException extends FEDIException {

	private static final long serialVersionUID = -8785376653994649407L;

	public IgnoreHostRequestException() {}

	public IgnoreHostRequestException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public IgnoreHostRequestException(String message, Throwable cause) {
		super(message, cause);
	}

	public IgnoreHostRequestException(String message) {
		super(message);
	}

	public IgnoreHostRequestException(Throwable cause) {
		super(cause);
	}

}
