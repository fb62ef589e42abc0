/*
 * Unchecked counterpart of FEDIException: it extends RuntimeException, so methods may throw it
 * without declaring it, and it is not a FEDIException, so a catch of FEDIException does not catch
 * it. Every constructor only forwards its arguments to RuntimeException.
 */
package com.syrorex.fedi;

/**
 * <p>
 * 處理所有FEDI的runtime exception.
 * 
 */
public class FEDIRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 3891221577769346555L;

	public FEDIRuntimeException() {
		super();
	}
	
	public FEDIRuntimeException(
		final String message,
		final Throwable cause,
		final boolean enableSuppression,
		final boolean writableStackTrace
	) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
	public FEDIRuntimeException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	public FEDIRuntimeException(final String message) {
		super(message);
	}
	
	public FEDIRuntimeException(final Throwable cause) {
		super(cause);
	}
}
