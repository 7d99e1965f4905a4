/*
 * Declares the recorder's translatable message strings as public static fields that Eclipse NLS
 * fills in once, when the class is first loaded. Each field name must match a key in the
 * properties bundle named by BUNDLE_NAME; renaming one without the other leaves the field without
 * its text.
 */
package com.ibm.rational.test.lt.recorder.core.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Caching class for externalized nls strings.
 */
public class RecorderMessages extends NLS {
	/**
	 * Resource base name; NLS looks up this name with a .properties suffix, plus locale-specific
	 * variants, through this class's loader.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages"; //$NON-NLS-1$
	/**
	 * Fields stay public, static and non-final because NLS assigns each one reflectively by its
	 * name.
	 */
	public static String CLIENT_EXECUTION_CANCELLED;
	public static String CLIENT_KILL_COMMAND;
	public static String CLIENT_POSTSTOP_COMMAND;
	public static String CLIENT_PRESTART_COMMAND;
	public static String CLIENT_START_COMMAND;
	public static String CLIENT_STATE_NOT_STARTED;
	public static String CLIENT_STATE_RUNNING;
	public static String CLIENT_STATE_STARTING;
	public static String CLIENT_STATE_STOPPING;
	public static String CLIENT_STATE_TERMINATED;  
	public static String CLIENT_STOP_COMMAND;
	public static String CLIENT_TERMINATION_ASSUMED;
	public static String DELEGATER_COMPONENT_COMMAND_ERROR;
	public static String DELEGATER_COMPONENT_INITIALIZE_ERROR;
	public static String DELEGATER_COMPONENT_INITIALIZE_INTERNAL_ERROR;
	public static String EXTERNAL_RECORDER_CLOSE_MESSAGE;
	public static String EXTERNAL_RECORDER_EXEC_PROBLEM;
	public static String PACKET_MISSING_EXTENSION;
	public static String PREREQ_INTERROR;
	public static String ANNOTATION_MISSING_EXTENSION;
	public static String RecorderPlugin_UNEXPECTED_EXCEPTION;
	public static String RECORDER_EXECUTION_CANCELLED;
	public static String RECORDER_PAUSE_COMMAND;
	public static String RECORDER_RESUME_COMMAND;
	public static String RECORDER_START_COMMAND;
    public static String RECORDER_STATE_NOT_STARTED;
    public static String RECORDER_STATE_PAUSED;
    public static String RECORDER_STATE_RECORDING;
    public static String RECORDER_STATE_STARTING;
    public static String RECORDER_STATE_STOPPING;
    public static String RECORDER_STATE_TERMINATED;  
	public static String RECORDER_STOP_COMMAND;
	public static String RECORDER_TERMINATION_ASSUMED;

	/**
	 * Field order has no effect; NLS matches keys by field name, not by position.
	 */
	public static String RECSESSION_AMENDMENT_WHILE_TERMINATING;
	public static String RECSESSION_CLOSE_PROBLEM;
	public static String RECSESSION_COMPONENT_PROBLEM;
	public static String RECSESSION_DEPLOY_PROBLEM;
	public static String RECSESSION_EARLY_AMENDMENT;
	public static String RECSESSION_FACTORY_CLIENT_DECORATOR_INTERROR;
	public static String RECSESSION_FACTORY_MISSING_RECORDER_LABEL;
	public static String RECSESSION_FACTORY_MSSING_CLIENT_LABEL;
	public static String RECSESSION_FACTORY_REC_DECORATOR_INTERROR;
	public static String RECSESSION_FACTORY_SESSION_DECORATOR_INTERROR;
	public static String RECSESSION_FACTORY_UNKNOWN_CLIENT;
	public static String RECSESSION_FACTORY_UNKNOWN_RECORDER;
	public static String RECSESSION_INVALID_LOCATION;
	public static String RECSESSION_NAME;
	public static String RECSESSION_NO_OUTPUT;
	public static String RECSESSION_OUTPUT_PROBLEM;
	public static String RECSESSION_PACKET_SAVE_PROBLEM;
	public static String RECSESSION_POSTMORTEM_AMENDMENT;
	public static String RECSESSION_PRODUCER_OPEN_OUTPUT_FAILED;
	public static String RECSESSION_RESTORE_PROBLEM;
	public static String RECSESSION_STATE_ACTIVE;
	public static String RECSESSION_STATE_DEPLOYING;
	public static String RECSESSION_STATE_NOT_STARTED;
	public static String RECSESSION_STATE_STARTING_CLIENTS;
	public static String RECSESSION_STATE_STARTING_RECORDERS;
	public static String RECSESSION_STATE_STOPPING_CLIENTS;
	public static String RECSESSION_STATE_STOPPING_RECORDERS;
	public static String RECSESSION_STATE_TERMINATED;
	public static String RECSESSION_STATE_UNDEPLOYING;
	
	static {
		// Runs once at class load, so every field is filled before any code reads it; a field
		// whose key is absent receives a placeholder text from NLS rather than null.
		NLS.initializeMessages(BUNDLE_NAME, RecorderMessages.class);
	}

	/**
	 * Private constructor: the class is only a holder of static texts.
	 */
	private RecorderMessages() {
	}
}
