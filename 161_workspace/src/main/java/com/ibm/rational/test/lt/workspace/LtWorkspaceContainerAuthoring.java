/*
 * Reads the OTS_CONTAINER_ACTION environment variable once, at class load, and reports through
 * isContainer() whether it holds a non-empty value.
 */
package com.ibm.rational.test.lt.workspace;

import org.xml.sax.helpers.DefaultHandler;

public class LtWorkspaceContainerAuthoring extends DefaultHandler {
	public static final String TESTSUITE_SUFFIX=".testsuite";
	public static final String OTS_CONTAINER_ACTION = "OTS_CONTAINER_ACTION";
	private static final boolean isContainer;
	static {
		String ots_container_action = System.getenv(OTS_CONTAINER_ACTION);
		// An unset variable and an empty value both give false.
		isContainer = ots_container_action != null && !ots_container_action.isEmpty();
	}
	
	public static boolean isContainer() {
		return isContainer;
	}
}
