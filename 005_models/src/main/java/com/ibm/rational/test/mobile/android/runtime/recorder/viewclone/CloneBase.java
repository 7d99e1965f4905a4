package com.ibm.rational.test.mobile.android.runtime.recorder.viewclone;

import java.io.Serializable;

/**
 * The clone of an object of the application's user interface, as the recorder captures it: the
 * view's uid, the uid of the capture it belongs to, and the class of the object it mirrors.
 */
public class CloneBase implements Serializable {

	private static final long serialVersionUID = 1L;

	public int viewUid;
	public int hierarchyUid;
	/** The object's own class, which may be a subclass of the class that the clone mirrors. */
	public String trueClassName;

	public void setTrueClassName(String trueClassName) {
		this.trueClassName = trueClassName;
	}

	/** A clone whose view's children are not captured (none by default). */
	public boolean disableSubView() {
		return false;
	}
}
