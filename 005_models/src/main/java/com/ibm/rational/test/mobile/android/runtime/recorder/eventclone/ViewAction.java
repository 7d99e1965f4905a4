package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewClone;

/**
 * An action on a view: the reference of the view in its hierarchy capture and, once the
 * recording is read back, the view's clone itself.
 */
public class ViewAction extends GrammarAction {

	private static final long serialVersionUID = 1L;

	public CloneReference reference;
	public ViewClone object;

	public ViewAction(String id, CloneReference reference) {
		super(id, reference.hierarchyUID);
		this.reference = reference;
	}

	public ViewAction(String id, CloneReference reference, long timestamp, long endTime) {
		super(id, reference.hierarchyUID, timestamp, endTime);
		this.reference = reference;
	}
}
