package com.ibm.rational.test.lt.server.execution.ui.util;

/**
 * Simple collection of keywords/strings that the Test controller uses to control the testrun / vusers
 */
public enum ExecutionControllerConstants {

	//
	// commands
	//
	CHANGE_USERS("changeusers"),
	STOP_TEST_RUN("stoptestrun"), 
	CHANGE_STAGE("changestage"),
	CHANGE_LOG_LEVEL("changeloglevel"),
	MANAGE_SYNC_POINTS("syncpoints"),
	//
	// time units
	//
	MILLISECONDS("milli"),
	SEC("sec"),
	MIN("min"),
	HOUR("hour"),
	//
	// loglevels
	//
	LOG_All("all"),
	LOG_FINEST("finest"),
	LOG_FINER("finer"),
	LOG_FINE("fine"),
	LOG_CONFIG("config"),
	LOG_INFO("info"),
	LOG_WARNING("warning"),
	LOG_SEVERE("severe"),
	LOG_NONE("none");

	/**
	 * The keyword, not the constant name, is the string the controller matches, such as
	 * "changeusers".
	 */
	private ExecutionControllerConstants(String description) {
		desc = description;
	}
	
	public String getDesc() {
		return desc;
	}
	
	private String desc;
	
}
