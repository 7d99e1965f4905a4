package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.io.Serializable;

/** A location that a provider (gps, network) gave the application. */
public class LocationClone implements Serializable {

	private static final long serialVersionUID = 1L;

	public long timestamp;
	public String mProvider;
	public double mLatitude;
	public double mLongitude;
	public double mAltitude;
}
