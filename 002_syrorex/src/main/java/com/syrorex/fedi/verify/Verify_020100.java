/*
 * Extends Commonverify; its finalize only calls the parent's finalize, which does nothing.
 */
package com.syrorex.fedi.verify;

public class Verify_020100 extends Commonverify{

	public Verify_020100() {
	}
	
	@SuppressWarnings("deprecation")
    @Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
