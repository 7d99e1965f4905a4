/*
 * Extends JavaExecution with a list of test method names and a runner version, keeping every
 * inherited feature ID and adding IDs 9 and 10.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

import org.eclipse.emf.common.util.EList;

public interface JunitExecution extends JavaExecution
{
  public static final String copyright =
	"***************************************************************\r\n" +
	"Licensed Materials - Property of IBM\r\n" +
	"com.ibm.rational.test.lt.navigator\r\n" +
	"\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" +
	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" +
	"restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" +
	"***************************************************************";
  
  /**
   * Many-valued attribute: the values sit directly in the returned list, which has no setter.
   */
  EList getTestMethodName();
  
  short getJunitRunnerVersion();
  void setJunitRunnerVersion(short value);
}
