package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

/** The start of the acquisition of a sensor's values. */
public class StartSensorAcquisition extends BaseAction {

	private static final long serialVersionUID = 1L;

	/** System.nanoTime() at the start. */
	public long firstTimestamp;
	public String sensorName;

	public StartSensorAcquisition(int hierarchyIndex) {
		super(hierarchyIndex);
	}
}
