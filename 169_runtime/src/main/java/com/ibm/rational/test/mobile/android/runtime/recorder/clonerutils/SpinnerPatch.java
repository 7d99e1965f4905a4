package com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils;

import android.widget.AdapterView;

import com.ibm.rational.test.mobile.android.runtime.recorder.CloneEngine;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.CloneReference;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneBase;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewClone;

/**
 * Finds, in the hierarchy captured for a spinner's selection, the clone of the item selected, so
 * that the action refers to it.
 */
public class SpinnerPatch implements ClonePatcher {

	private final AdapterView<?> spinner;
	private final int position;
	private CloneReference selectedReference;

	public SpinnerPatch(AdapterView<?> spinner, int position) {
		this.spinner = spinner;
		this.position = position;
	}

	@Override
	public void patch(CloneBase hierarchy) {
		if (!(hierarchy instanceof ViewClone))
			return;
		ViewClone clone = CloneEngine.findClone((ViewClone) hierarchy, spinner.getSelectedView());
		if (clone == null)
			clone = CloneEngine.findClone((ViewClone) hierarchy, spinner);
		if (clone != null)
			selectedReference = new CloneReference(clone.viewUid, clone.hierarchyUid);
	}

	/** The item selected; null before the capture. */
	public CloneReference getSelectedReference() {
		return selectedReference;
	}

	public int getPosition() {
		return position;
	}
}
