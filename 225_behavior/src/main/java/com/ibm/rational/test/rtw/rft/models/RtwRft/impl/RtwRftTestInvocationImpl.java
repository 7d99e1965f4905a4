/*
 * Defines the functional test invocation object as a schedule external test invocation.
 */
package com.ibm.rational.test.rtw.rft.models.RtwRft.impl;

import com.ibm.rational.test.common.schedule.impl.ExternalTestInvocationImpl;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftPackage;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import org.eclipse.emf.ecore.EClass;

/** A functional test script invoked from a test. */
public class RtwRftTestInvocationImpl extends ExternalTestInvocationImpl implements RtwRftTestInvocation {

	@Override
	protected EClass eStaticClass() {
		// Reports the package's functional test invocation class as its model class.
		return RtwRftPackage.Literals.RTW_RFT_TEST_INVOCATION;
	}
}
