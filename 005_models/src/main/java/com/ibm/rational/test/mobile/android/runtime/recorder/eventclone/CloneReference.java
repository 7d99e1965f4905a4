package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.io.Serializable;

/** A view of a hierarchy capture: the view's uid and the capture's uid. */
public class CloneReference implements Serializable {

	private static final long serialVersionUID = 1L;

	public int viewUID;
	public int hierarchyUID;

	public CloneReference(int viewUID, int hierarchyUID) {
		this.viewUID = viewUID;
		this.hierarchyUID = hierarchyUID;
	}
}
