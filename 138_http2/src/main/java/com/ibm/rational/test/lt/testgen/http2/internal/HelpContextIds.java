/*
 * Holds the help context ID constant for the add-user-action page.
 */
package com.ibm.rational.test.lt.testgen.http2.internal;

public interface HelpContextIds {
	/*-----------------------------------------
	 UserActions
	  -----------------------------------------*/
	public static final String ADD_USER_ACTION_PAGE = "com.ibm.rational.test.lt.testgen.http2.crnw0015"; //$NON-NLS-1$
}
