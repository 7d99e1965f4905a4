/*
 * Model block that holds the environment variable entries of a Java run; a JavaExecution points at
 * one through getEnvironmentVars.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

import com.ibm.rational.test.common.models.behavior.CBBlock;

import org.eclipse.emf.common.util.EList;

public interface EnvironmentVariables extends CBBlock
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
   * Many-valued reference with no setter, so callers add or remove entries on the returned list
   * itself.
   */
  EList getEnvVariables();

}
