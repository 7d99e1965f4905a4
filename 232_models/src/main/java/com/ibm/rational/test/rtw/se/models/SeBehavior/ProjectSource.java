/*
 * Source identified by a project name in addition to the inherited source path; the name takes
 * feature ID 6, right after the six Source features, giving a count of 7.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

public interface ProjectSource extends Source {
	  public static final String copyright =
		"***************************************************************\r\n" +
		"Licensed Materials - Property of IBM\r\n" +
		"com.ibm.rational.test.lt.navigator\r\n" +
		"\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" +
		"***************************************************************";

	  String getProjectName();
	  void setProjectName(String string);
}
