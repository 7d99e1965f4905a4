/*
 * Test step holding an application name, an integer result code, a returned parameter list and an
 * input value list.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import org.eclipse.emf.common.util.EList;

public interface ApplicationStub extends TestStep {

	EList<TestParameter> getReturnValues();
	
	String getApplicationName();
	
	void setApplicationName(String value);
	
	int getResultCode();
	
	void setResultCode(int value);
	
	EList<InputValues> getInputValues();

}
