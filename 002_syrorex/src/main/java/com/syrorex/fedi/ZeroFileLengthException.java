/*
 * Checked exception that extends FEDIException, so any catch or throws clause written for
 * FEDIException also covers it. It adds no fields; each constructor forwards its arguments
 * unchanged to the FEDIException constructor of the same shape.
 */
package com.syrorex.fedi;

public class ZeroFileLengthException extends FEDIException {
	private static final long serialVersionUID = 540517575919702688L;
	
	public ZeroFileLengthException() {
		super();
	}
	
	public ZeroFileLengthException(
		final String message,
		final Throwable cause,
		final boolean enableSuppression,
		final boolean writableStackTrace
	) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
	public ZeroFileLengthException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	public ZeroFileLengthException(final String message) {
		super(message);
	}
	
	public ZeroFileLengthException(final Throwable cause) {
		super(cause);
	}
}
