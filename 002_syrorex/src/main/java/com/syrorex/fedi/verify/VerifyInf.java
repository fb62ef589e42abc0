/*
 * Contract for verifiers: verify takes a BeanInf and returns a boolean.
 */
package com.syrorex.fedi.verify;

import com.syrorex.fedi.bean.BeanInf;

/**
 * Verify
 *
 */
public interface VerifyInf {

	public BeanInf beanInf = null;
	
	public boolean verify(BeanInf beanInf);

}
