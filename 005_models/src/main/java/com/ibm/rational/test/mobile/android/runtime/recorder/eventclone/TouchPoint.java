package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.io.Serializable;

/** A pointer of a motion event: its index and position. */
public class TouchPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	public int ptrIdx;
	public float x;
	public float y;

	public TouchPoint(int ptrIdx, float x, float y) {
		this.ptrIdx = ptrIdx;
		this.x = x;
		this.y = y;
	}
}
