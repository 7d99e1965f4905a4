package com.ibm.rational.test.mobile.android.runtime.recorder.viewclone;

import java.io.Serializable;

/** A capture of the view hierarchy: its root clone and the name of the screen's snapshot. */
public class RootClone implements Serializable {

	private static final long serialVersionUID = 1L;

	public CloneBase hierarchy;
	public String snapshotName;
}
