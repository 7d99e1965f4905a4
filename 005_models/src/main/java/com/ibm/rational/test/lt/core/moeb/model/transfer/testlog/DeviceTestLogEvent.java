package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;

/** The result of a step that a device played back: its status and messages. */
public class DeviceTestLogEvent extends DeviceTestLog {

	public enum TestLogStatus {
		SUCCESS, WARNING, INCONCLUSIVE, FAILURE, ERROR, FATAL
	}

	public TestLogStatus status;
	public DeviceTestLogEntry[] entries;
	public long timestamp;
	/** When the step ended; 0 while unknown. */
	public long endTimestamp;
	/** Whether the step is a think time (a pause of the test), not an action. */
	public boolean isThinkStep;
	/** The verdict's message, translated from the entries for the report. */
	public String verdictMessage;
	public String teststep_uid;
	public String description;
	public String application_uid;
	public boolean isE2EEnabled;
	public E2ELogEntry[] e2elogs;
	/** Entries that the player adds after the step's own, such as its traces. */
	public DeviceTestLogEntry[] additionalEntries;
	/** A message that the player adds to the step's own. */
	public String additionalMessage;
	/** The application that the step played on. */
	public String application_name;
	/** The kind of event and, for a verification point, its difference and the files compared. */
	public String testSuite;
	public String vpDiffType;
	public String vpJsonFileName;
	public String vpImageAct;
	public String vpImageExp;
	public AdditionalProperty[] property;
	/** The image matchings that found the step's target, with their reference images and scores. */
	public DeviceTestLogImgResult[] imageMatchingResults;
	/** The step, on the side that played it; not sent. */
	public transient DeviceTestStep step;

	public DeviceTestLogEvent() {
		timestamp = System.currentTimeMillis();
	}

	public DeviceTestLogEvent(DeviceTestStep step) {
		this();
		this.step = step;
		if (step != null) {
			teststep_uid = step.uid;
			description = step.description;
			application_uid = step.application_uid;
		}
	}

	/** The step's result: its status and one message (key and arguments). */
	public DeviceTestLogEvent(DeviceTestStep step, TestLogStatus status, String key, String... args) {
		this(step);
		this.status = status;
		entries = new DeviceTestLogEntry[] { new DeviceTestLogEntry(key, args) };
	}
}
