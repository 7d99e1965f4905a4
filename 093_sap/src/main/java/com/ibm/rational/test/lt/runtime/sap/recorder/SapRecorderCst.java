package com.ibm.rational.test.lt.runtime.sap.recorder;

/**
 * What the SAP recorder shares with the test editor's actions that insert a new recording into a
 * SAP test: the class path that the recorder adds (the generated test's classes that it plays
 * first), whether it records in that enhanced mode, and the locks on which the actions wait for
 * the recording's start and stop.
 */
public class SapRecorderCst {

	/** Added to the recorder's class path while set; null when none. */
	public static String extraClasspathEntries = null;

	/** Whether the recording goes into an existing test (a new recording inserted by an action). */
	public static boolean recorderEnhancedMode = false;

	/** Notified when the inserted recording has started. */
	public static final Object insertNewRecordingStartMutex = new Object();

	/** Notified when the inserted recording has stopped. */
	public static final Object insertNewRecordingStopMutex = new Object();
}
