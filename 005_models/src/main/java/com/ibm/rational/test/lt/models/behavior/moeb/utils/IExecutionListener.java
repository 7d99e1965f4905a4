package com.ibm.rational.test.lt.models.behavior.moeb.utils;

/** Told when a mobile and web UI test execution ends (see ExecutionManager). */
public interface IExecutionListener {

	/** The execution of the given playback uid ended; forcedStop: the user stopped it. */
	void onTerminate(String uid, boolean forcedStop);
}
