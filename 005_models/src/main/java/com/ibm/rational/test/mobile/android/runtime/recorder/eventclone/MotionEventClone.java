package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.io.Serializable;

/** A motion event of a gesture: its action (down, move, up ...), its time and its pointers. */
public class MotionEventClone implements Serializable {

	private static final long serialVersionUID = 1L;

	public long downTime;
	public int action;
	public TouchPoint[] ptr;
	public long eventTime;

	public MotionEventClone(long downTime, int action, TouchPoint[] ptr, long eventTime) {
		this.downTime = downTime;
		this.action = action;
		this.ptr = ptr;
		this.eventTime = eventTime;
	}
}
