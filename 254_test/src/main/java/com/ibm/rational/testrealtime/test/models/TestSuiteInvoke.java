/*
 * Wraps a test invocation, names it after the suite it invokes, and then passes reads straight
 * through to the invocation.
 */
package com.ibm.rational.testrealtime.test.models;

import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class TestSuiteInvoke {

	private ITestInvocation invoke;
	
	public TestSuiteInvoke(ITestInvocation invoke) {
		this.invoke = invoke;
		// The invoked test must be an ITestSuite, or this cast throws ClassCastException.
		ITestSuite ts = (ITestSuite)invoke.getInvokedTest();
		invoke.setName(ts.getName());
	}
	
	public ITest getInvokedTest() {
		return invoke.getInvokedTest();
	}
	
	public ITestInvocation getInvocation() {
		return invoke;
	}
	
	public String getDescription() {
		return invoke.getDescription();
	}
	
	public String getName() {
		return invoke.getName();
	}
}
