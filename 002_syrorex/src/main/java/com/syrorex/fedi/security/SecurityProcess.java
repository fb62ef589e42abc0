/*
 * Holds only an override of finalize with an empty body.
 */
package com.syrorex.fedi.security;

public class SecurityProcess {

	@Override
	public void finalize() throws Throwable {
	}

}
