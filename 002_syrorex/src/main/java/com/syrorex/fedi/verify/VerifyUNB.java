/*
 * Implements VerifyInf and adds five no-argument check methods. verify and all five of these
 * return false whatever the input or state, and the finalize override does nothing.
 */
package com.syrorex.fedi.verify;

import com.syrorex.fedi.bean.BeanInf;

/**
 * UNB subverify
 *
 */
public class VerifyUNB implements VerifyInf {

	@Override
	public boolean verify(BeanInf beanInf) {
		return false;
	}

	public boolean verifyDuplicate() {
		boolean status = false;
		return status;
	}

	public boolean verifyEdiUser() {
		return false;
	}

	public boolean verifySender() { 
		boolean status = false;
		return status;
	}

	public boolean verifyReceiver( ) {
		boolean status = false;
		return status;
	}

	public boolean verifyUNZ() {
		boolean status = false;
		return status;
	}

	@SuppressWarnings("deprecation")
    @Override
	public void finalize() throws Throwable {
	}

}
