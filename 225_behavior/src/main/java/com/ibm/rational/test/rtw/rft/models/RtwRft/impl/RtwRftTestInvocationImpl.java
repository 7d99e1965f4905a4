package com.ibm.rational.test.rtw.rft.models.RtwRft.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftPackage;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import org.eclipse.emf.ecore.EClass;

/** A functional test script invoked from a test. */
public class RtwRftTestInvocationImpl extends LTBlockImpl implements RtwRftTestInvocation {

	@Override
	protected EClass eStaticClass() {
		return RtwRftPackage.Literals.RTW_RFT_TEST_INVOCATION;
	}

	public String getTestPath() {
		return (String) eGet(RtwRftPackage.Literals.RTW_RFT_TEST_INVOCATION__TEST_PATH, true);
	}

	public void setTestPath(String value) {
		eSet(RtwRftPackage.Literals.RTW_RFT_TEST_INVOCATION__TEST_PATH, value);
	}

	public String getExecutionArguments() {
		return (String) eGet(RtwRftPackage.Literals.RTW_RFT_TEST_INVOCATION__EXECUTION_ARGUMENTS, true);
	}

	public void setExecutionArguments(String value) {
		eSet(RtwRftPackage.Literals.RTW_RFT_TEST_INVOCATION__EXECUTION_ARGUMENTS, value);
	}
}
