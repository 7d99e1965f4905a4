/*
 * Test step naming an action id and a parameter group, with a parameter list and a synchronization
 * policy.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import org.eclipse.emf.common.util.EList;

public interface TestAction extends TestStep, ISynchPolicyHost{
	
	String getActionId();
	
	void setActionId(String value); 
    
	EList<TestParameter> getParameters();
	
	String getParameterGroupId();
	
	void setParameterGroupId(String value); 
	
	/**
	 * Same signature as ISynchPolicyHost's, restated here.
	 */
	String getSynchPolicy();
	
	void setSynchPolicy(String value);
}
