/*
 * Implements VerifyInf with an extra verifyUNT method; both return false whatever the input, and
 * finalize does nothing.
 */
package com.syrorex.fedi.verify;

import com.syrorex.fedi.bean.BeanInf;

/**
 * UNH subverify
 *
 */

public class VerifyUNH implements VerifyInf {

	@Override
	public boolean verify(BeanInf beanInf) {
		return false;
	}
	public boolean verifyUNT() {
		boolean status = false;
		return status;
	}
	
	@SuppressWarnings("deprecation")
    @Override
	public void finalize() throws Throwable {
	}
	

}
