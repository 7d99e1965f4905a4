/*
 * Top-level node of this model: it holds a single Source and a list of TestExecution blocks, whose
 * concrete types include JavaExecution and JunitExecution.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBDependencyProvider;
import com.ibm.rational.test.common.schedule.ExternalTestInvocation;

import org.eclipse.emf.common.util.EList;

public interface SeleniumTestInvocation extends ExternalTestInvocation, CBDependencyProvider, CBAssetMigration {
  public static final String copyright =
    "***************************************************************\r\n" +
    "Licensed Materials - Property of IBM\r\n" +
    "com.ibm.rational.test.lt.navigator\r\n" +
    "\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" +
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" +
    "restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" +
    "***************************************************************";

	Source getSource();
	/**
	 * Single-valued, so it has a setter; the execution list below has none and is edited in place.
	 */
	void setSource(Source value);
	
	EList<TestExecution> getTestExecution();
}
