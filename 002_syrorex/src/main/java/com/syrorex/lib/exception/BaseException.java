package com.syrorex.lib.exception;

/**
 * Base of the application's checked exceptions: an error code, an optional message and its parameters.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	private final Object[] parameters;

	public BaseException(String msg) {
		this(msg, null, null, null);
	}

	public BaseException(Exception e) {
		this(null, null, null, e);
	}

	public BaseException(String errorMsg, String errorCode, Object[] parameters, Exception cause) {
		super(errorMsg != null ? errorMsg : errorCode, cause);
		this.errorCode = errorCode;
		this.parameters = parameters;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public Object[] getParameters() {
		return parameters;
	}
}
