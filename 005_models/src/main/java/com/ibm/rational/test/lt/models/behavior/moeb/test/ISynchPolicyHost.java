package com.ibm.rational.test.lt.models.behavior.moeb.test;

import org.eclipse.emf.ecore.EObject;

/**
 * This interface provide a SynchPolicy feature able to tell to the runner (in
 * replay mode) to wait for an oportune state befor continuing the
 * execution.
 */
public interface ISynchPolicyHost extends EObject {

	/**
	 * Getter for the synchronisation policy of the interface element.
	 */
	String getSynchPolicy();

	/**
	 * Setter for the synchronisation policy.
	 */
	void setSynchPolicy(String synchPolicy);

	/**
	 * Getter for the synchronization policy time out.
	 */
	int getTimeOut();

	/**
	 * Setter for the synchronization policy time out.
	 */
	void setTimeOut(int timeOut);

	/**
	 * Getter for the <i>Override default timeout time period</i>" property.
	 */
	boolean isTimeOutIsOverridden();

	/**
	 * Setter for the <i>Override default timeout time period</i>" property.
	 */
	void setTimeOutIsOverridden(boolean value);

}
