/*
 * Implements VerifyInf; verify returns false for every bean, and finalize does nothing.
 */
package com.syrorex.fedi.verify;

import com.syrorex.fedi.bean.BeanInf;

/**
 * UNA subverify
 *
 */
public class VerifyUNA implements VerifyInf {

	@Override
	public boolean verify(BeanInf beanInf) {
		return false;
	}

	@SuppressWarnings("deprecation")
    @Override
	public void finalize() throws Throwable {
	}

}
