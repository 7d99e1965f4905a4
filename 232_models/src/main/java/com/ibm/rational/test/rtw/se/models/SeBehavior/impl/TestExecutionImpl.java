/*
 * Model object for one entry in a SeleniumTestInvocation's containment list of test executions. It
 * has no attributes of its own and only binds CBBlockImpl behavior to the TEST_EXECUTION EClass.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Test Execution</b></em>'.
 */
public class TestExecutionImpl extends CBBlockImpl implements TestExecution {
	public static final String copyright = "***************************************************************\r\nLicensed Materials - Property of Acme\r\ncom.ibm.rational.test.lt.navigator\r\n\ufffd Copyright Acme Corporation 2013. All Rights Reserved.\r\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\r\nrestricted by GSA ADP Schedule Contract with Acme Corp. \r\n***************************************************************";

	protected TestExecutionImpl() {
		super();
	}

	/**
	 * Nothing here overrides eGet or eSet, so all feature access falls through to CBBlockImpl.
	 */
	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.TEST_EXECUTION;
	}

}
