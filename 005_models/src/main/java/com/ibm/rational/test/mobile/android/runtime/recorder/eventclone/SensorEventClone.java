package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.io.Serializable;

/** A value of a sensor. */
public class SensorEventClone implements Serializable {

	private static final long serialVersionUID = 1L;

	public long timestamp;
}
