/*
 * Supertype for execution settings that adds no features to the base block, so its feature count
 * is 5; it is the element type of the invocation's execution list and the parent of JavaExecution.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface TestExecution extends CBBlock
{
  public static final String copyright =
	"***************************************************************\r\n" +
	"Licensed Materials - Property of IBM\r\n" +
	"com.ibm.rational.test.lt.navigator\r\n" +
	"\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" +
	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" +
	"restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" +
	"***************************************************************";
  

}
