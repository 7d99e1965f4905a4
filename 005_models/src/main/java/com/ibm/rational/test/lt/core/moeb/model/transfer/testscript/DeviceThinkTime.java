package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** A pause between two steps: the recorded time and the one that the run prefers, in milliseconds. */
public class DeviceThinkTime extends DeviceTestStep {
	public long thinktime;
	/** Negative when the run has no preference. */
	public long preferredThinktime = -1;
}
