/*
 * Exception type for a host request that fails verification. Each of its five constructors only
 * forwards its arguments to the FEDIRuntimeException constructor of the same shape, so it holds no
 * state beyond the serialVersionUID.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.FEDIRuntimeException;

/**
 * Thrown while the host request does not pass the verification.
 */
public class RejectHostRequestException extends FEDIRuntimeException {
	private static final long serialVersionUID = 5814847415804576802L;

	public RejectHostRequestException() {
		super();
	}

	public RejectHostRequestException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public RejectHostRequestException(String message, Throwable cause) {
		super(message, cause);
	}

	public RejectHostRequestException(String message) {
		super(message);
	}

	public RejectHostRequestException(Throwable cause) {
		super(cause);
	}
	
	
}
