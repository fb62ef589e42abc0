/*
 * Checked exception type for FEDI errors; it adds no state or behaviour, and each constructor
 * passes its arguments unchanged to the matching java.lang.Exception constructor, so message,
 * cause, suppression and stack-trace handling are the JDK's.
 */
package com.syrorex.fedi;

/**
 * <p>
 * 處理所有FEDI的exception.
 * 
 */
public class FEDIException extends Exception {
	private static final long serialVersionUID = 3891221577769346555L;
	
	public FEDIException() {
		super();
	}
	
	public FEDIException(
		final String message,
		final Throwable cause,
		final boolean enableSuppression,
		final boolean writableStackTrace
	) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
	public FEDIException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	public FEDIException(final String message) {
		super(message);
	}
	
	public FEDIException(final Throwable cause) {
		super(cause);
	}
}
