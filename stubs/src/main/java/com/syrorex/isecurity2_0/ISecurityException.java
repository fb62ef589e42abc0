/*
 * Stand-in for the iSecurity 2.0 client library (com.syrorex.isecurity2_0), which can't be had here.
 * Only the members that FEDI's SecurityFacade calls.
 */
package com.syrorex.isecurity2_0;

/**
 * An iSecurity error: exId is the library's error number (5 = no certificate with that serial,
 * 14 = no private key for signing, 24 = crypto operation error, 26 = algorithm error, 33 = signature verification error).
 */
public class ISecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int exId;

	public ISecurityException(int exId, String exMsg) {
		super(exMsg);
		this.exId = exId;
	}

	public ISecurityException(int exId, String exMsg, Throwable cause) {
		super(exMsg, cause);
		this.exId = exId;
	}

	public int getExId() {
		return exId;
	}

	public String getExMsg() {
		return getMessage();
	}
}
