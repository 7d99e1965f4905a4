/*
 * Fixed words of the string protocol between a controller and its runner, plus the field separator
 * and the escape character. Interface fields are implicitly static and final, so every implementer
 * and caller shares these exact values as the text that is sent and compared. The first group
 * holds the commands sent to the runner, and the group from READY holds the replies and states.
 */
package com.ibm.rational.test.lt.core.execution;

public interface IRunnerCommunication {
	
	public final String SEPARATOR = ",";
	public final char ESCAPE = '\\';

	// Commands sent from the controller to the runner
	public final String LOG            = "LOG";
	public final String HISTORY        = "HISTORY";
	public final String STATISTICS     = "STATISTICS";
	public final String STOP           = "STOP";
	public final String RUN            = "RUN";
	public final String RUNSTAGGER     = "RUNSTAGGER";
	/**
	 * RUNSTAGGER2 starts with RUNSTAGGER and RUNTEST starts with RUN, so these need whole-word
	 * comparison.
	 */
	public final String RUNSTAGGER2    = "RUNSTAGGER2";
	public final String RUNTEST        = "RUNTEST";
	public final String ADD            = "ADD";
	public final String REMOVE         = "REMOVE";
	public final String DATAPOOL       = "DATAPOOL";
	public final String LOAD           = "LOAD";
	public final String ANNOTATION     = "ANNOTATION";
	public final String LEVELS         = "LEVELS";
	public final String DRIVER         = "DRIVER";
	public final String MEMORY         = "MEMORY";
	public final String WORKBENCH      = "WORKBENCH";
	public final String SYSTEM         = "SYSTEM";
	public final String TRANSFER       = "TRANSFER";
	public final String ANNOTATE       = "ANNOTATE";
	public final String TERMINATE      = "TERMINATE";
	public final String INITIALIZEFINALIZE = "INITIALIZEFINALIZE";
	public final String SUBSYSTEM      = "SUBSYSTEM";
	public final String IPALIAS        = "IPALIAS";
	public final String USERSTATES     = "USERSTATES";
	public final String USERLIST       = "USERLIST";
	public final String DATAVIEW       = "DATAVIEW";
	public final String SYNCPOINTS     = "SYNCPOINTS";
	public final String SPARRIVAL      = "SPARRIVAL";
	public final String SPRELEASE      = "SPRELEASE";
	public final String MESSAGE_FILTER = "MESSAGE_FILTER";
	public final String MESSAGE_STATE  = "MESSAGE_STATE";
	
	public final String PREREQ         = "PREREQ";
	public final String KSTOP          = "KSTOP";
	public final String SCHNEIDERED    = "SCHNEIDERED";
	
	/**
	 * This is not a command word but a file name suffix, though it sits among them.
	 */
	public final String ANNOTATION_EXTENSION = ".tmp";

	/**
	 * Some names differ from their text: NOT_OK sends "NOK", RAMP_FAIL sends "RAMPFAIL", RUN_FAIL
	 * sends "RUNFAIL" and HEARTBEAT sends "ACTIVE", so logs show the text, not the name.
	 */
	public final String READY        = "READY";
	public final String STATSDONE    = "STATSDONE";
	public final String TESTLOG      = "TESTLOG";
	public final String FINISHING    = "FINISHING";
	public final String FINISHED     = "FINISHED";
	public final String DONE         = "DONE";
	public final String OK           = "OK";
	public final String NOT_OK       = "NOK";
	public final String RUNNING      = "RUNNING";
	public final String RAMPING      = "RAMPING";
	public final String STOPPING     = "STOPPING";
	public final String RAMP_FAIL    = "RAMPFAIL";
	public final String RUN_FAIL     = "RUNFAIL";
	public final String HEARTBEAT    = "ACTIVE";
	public final String WHERES_JAVIER = "WHERES_JAVIER";
	public final String KEEP_ALIVE  = "KEEP_ALIVE";
	
	/**
	 * TESTLOG_BYTES and TESTLOG_PROGRESS begin with TESTLOG, so prefix matching would confuse them
	 * with TESTLOG.
	 */
	public final String TESTLOG_BYTES = "TESTLOG_BYTES";
	
	public final String TESTLOG_PROGRESS = "TESTLOG_PROGRESS";
	
	public final String AGENT_REQUEST = "AGENT_REQUEST";
}
