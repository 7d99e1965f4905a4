/*
 * Common base for the three source kinds, ProjectSource, ZipFile and JarFile, which all inherit
 * its path as feature ID 5, after the five base block features, for a count of 6.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface Source extends CBBlock {
	  public static final String copyright =
		"***************************************************************\r\n" +
		"Licensed Materials - Property of IBM\r\n" +
		"com.ibm.rational.test.lt.navigator\r\n" +
		"\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" +
		"***************************************************************";

	  String getSourcePath();
	  void setSourcePath(String string);
}
