/*
 * Records one lifecycle event of a named activity; the no-argument constructor sets hierarchy
 * index 0, meaning no capture.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

/** An event of an activity's life. */
public class ActivityLife extends BaseAction {

	private static final long serialVersionUID = 1L;

	public String activityName;
	public ActivityEvent event;

	public ActivityLife() {
		super();
	}

	public ActivityLife(int hierarchyIndex) {
		super(hierarchyIndex);
	}
}
