/*
 * Describes a Java launch: a main class name and a working directory as strings, plus references
 * to separate JVM-property and environment-variable blocks. JunitExecution extends it, and its
 * feature IDs start right after the five inherited from TestExecution.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

public interface JavaExecution extends TestExecution
{
  public static final String copyright =
	"***************************************************************\r\n" +
	"Licensed Materials - Property of IBM\r\n" +
	"com.ibm.rational.test.lt.navigator\r\n" +
	"\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" +
	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" +
	"restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" +
	"***************************************************************";
  
  String getMainClassName();
  void setMainClassName(String string);

  /**
   * Points at a JavaVMProperties block, whose list holds the system properties, rather than
   * storing them as a string.
   */
  JavaVMProperties getVmArgs();
  void setVmArgs(JavaVMProperties javaVMProperties);

  String getWorkingDir();
  void setWorkingDir(String string);

  EnvironmentVariables getEnvironmentVars();
  void setEnvironmentVars(EnvironmentVariables environmentVariables);
}
