/*
 * A FEDIException subtype that adds no state. Each of its five constructors passes its arguments
 * to the matching superclass constructor, so only its type tells it apart.
 */
package com.syrorex.fedi.service.host;

import com.syrorex.fedi.FEDIException;

public class DelayedTreatmentFEDIException extends FEDIException {

	private static final long serialVersionUID = 2251349236539560329L;

	public DelayedTreatmentFEDIException() {
	}

	public DelayedTreatmentFEDIException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public DelayedTreatmentFEDIException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelayedTreatmentFEDIException(String message) {
		super(message);
	}

	public DelayedTreatmentFEDIException(Throwable cause) {
		super(cause);
	}

}
