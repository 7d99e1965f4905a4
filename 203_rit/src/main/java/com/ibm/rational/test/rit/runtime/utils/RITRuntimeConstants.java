/*
 * Holds shared string constants: event type identifiers for sequence, timed section, verdict and
 * stop events, property names for the error log, output log and node, and identifiers for node
 * logs.
 */
package com.ibm.rational.test.rit.runtime.utils;

public class RITRuntimeConstants {

	// RIT event type string
	public static final String RIT_SEQUENCE_STARTED_EVENT_TYPE = "com.ibm.rational.test.rit.execution.events.sequenceStarted"; //$NON-NLS-1$
	public static final String RIT_SEQUENCE_ENDED_EVENT_TYPE = "com.ibm.rational.test.rit.execution.events.sequenceEnded"; //$NON-NLS-1$
	public static final String RIT_TIMED_SECTION_STARTED_EVENT_TYPE = "com.ibm.rational.test.rit.execution.events.timedSectionStarted"; //$NON-NLS-1$
	public static final String RIT_TIMED_SECTION_ENDED_EVENT_TYPE = "com.ibm.rational.test.rit.execution.events.timedSectionEnded"; //$NON-NLS-1$
	public static final String RIT_VERDICT_EVENT_TYPE = "com.ibm.rational.test.rit.execution.events.ritVerdictEvent"; //$NON-NLS-1$
	public static final String RIT_STOP_EVENT_TYPE = "com.ibm.rational.test.rit.execution.events.ritStopEvent"; //$NON-NLS-1$

	// ECL property names
	public static final String ERRORLOG_PROP = "errorLog"; //$NON-NLS-1$
	public static final String OUTPUTLOG_PROP = "outputLog"; //$NON-NLS-1$
	public static final String NODE_PROP = "node";
	// Strings for various node parameters
	public static final String NODE_LOGS = Messages.RITRuntimeConstants_0;
	public static final String NODE_LOGS_ID = "ROOT.ITLogs";
	
	public static String ENABLE_RIT_LOGGING = "ENABLE_RIT_LOGGING";
}
