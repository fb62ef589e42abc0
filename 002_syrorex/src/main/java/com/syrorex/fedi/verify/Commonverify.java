/*
 * Base VerifyInf implementation that Verify_020100 extends; verify and verifyDateTime return false
 * for every input, and finalize does nothing.
 */
package com.syrorex.fedi.verify;

import com.syrorex.fedi.bean.BeanInf;

/**
 * Verify common function
 *
 */
public class Commonverify implements VerifyInf{

	public Commonverify() {
	}

	@Override
	public boolean verify(BeanInf beanInf) {
		return false;
	}

	public boolean verifyDateTime(String datestr) {
		boolean status = false;
		
		return status;		
	}
	@SuppressWarnings("deprecation")
    @Override
	public void finalize() throws Throwable {
	}

}
