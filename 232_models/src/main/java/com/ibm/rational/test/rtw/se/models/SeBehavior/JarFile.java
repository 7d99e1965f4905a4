/*
 * Marks a source as a jar archive; it declares no features of its own, so JAR_FILE_FEATURE_COUNT
 * equals SOURCE_FEATURE_COUNT and its only data is the inherited source path.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

public interface JarFile extends Source {
	  public static final String copyright =
		"***************************************************************\r\n" +
		"Licensed Materials - Property of IBM\r\n" +
		"com.ibm.rational.test.lt.navigator\r\n" +
		"\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" +
		"***************************************************************";
}
