/*
 * Exception type thrown by CheckMovedFileSizeProcess when a moved file's length differs from its
 * recorded original size; each constructor only delegates to the matching FEDIException
 * constructor.
 */
package com.syrorex.fedi.process.receive;

import com.syrorex.fedi.FEDIException;

public class NonindenticalMovedFileSizeException extends FEDIException {

	/**
	 * Fixed version id for Java serialization of this exception.
	 */
	private static final long serialVersionUID = 4656550008169352831L;

	public NonindenticalMovedFileSizeException() {
		super();
	}

	public NonindenticalMovedFileSizeException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public NonindenticalMovedFileSizeException(String message, Throwable cause) {
		super(message, cause);
	}

	public NonindenticalMovedFileSizeException(String message) {
		super(message);
	}

	public NonindenticalMovedFileSizeException(Throwable cause) {
		super(cause);
	}

}
