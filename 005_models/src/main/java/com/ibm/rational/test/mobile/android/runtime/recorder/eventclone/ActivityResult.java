package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

/** The result that an activity started for a result gives back. */
public class ActivityResult extends ActivityForResult {

	private static final long serialVersionUID = 1L;

	public int resultCode;
}
