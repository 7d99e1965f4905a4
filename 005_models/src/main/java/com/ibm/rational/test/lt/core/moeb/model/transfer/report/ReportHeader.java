package com.ibm.rational.test.lt.core.moeb.model.transfer.report;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;

/**
 * The header of a mobile and web UI test report: its test and playback, its times, its worst verdict
 * and warnings, whether it still runs and how far the finishing of its snapshots went.
 */
public class ReportHeader {
	public String mainTestUid;
	/** The test file's time stamp when it ran. */
	public long mainTestTime;
	public String playbackUid;
	public long startTime;
	public long endTime;
	public long maximumResponseTime;
	public int numberOfWarnings;
	public TestLogStatus overallTestStatus;
	public boolean isRunning;
	public boolean hasBeenStopped;
	/** Run from a device rather than from the workbench. */
	public boolean runFromDevice;
	public int finishingTotal;
	public int finishingRemaining;
}
