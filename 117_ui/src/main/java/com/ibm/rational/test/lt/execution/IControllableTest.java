package com.ibm.rational.test.lt.execution;

/**
 * A test run that the workbench controls while it executes: the state that its kernel reports
 * ("RAMPING", "RUNNING" ...), and its stop.
 */
public interface IControllableTest {

	String getStatus();

	/**
	 * Stops the run: its users get delay milliseconds to end, the test log is collected when
	 * collectHistory is set, and the users' finally blocks run when execFinally is set; reason is
	 * the stop reason that the kernel records.
	 */
	void stopTest(long delay, boolean collectHistory, boolean execFinally, int reason) throws Exception;

	/** Stops the run without running the users' finally blocks. */
	default void stopTest(long delay, boolean collectHistory, int reason) throws Exception {
		stopTest(delay, collectHistory, false, reason);
	}
}
