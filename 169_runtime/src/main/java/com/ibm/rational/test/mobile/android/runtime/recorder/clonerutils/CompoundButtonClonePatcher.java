package com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils;

import android.view.View;
import android.widget.CompoundButton;

import com.ibm.rational.test.mobile.android.runtime.recorder.CloneEngine;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneBase;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewClone;

/**
 * A compound button is captured after its click has toggled it: its clone gets back the state
 * that the user clicked, when the clone keeps one (a "checked" field).
 */
public class CompoundButtonClonePatcher implements ClonePatcher {

	private final View view;

	public CompoundButtonClonePatcher(View view) {
		this.view = view;
	}

	@Override
	public void patch(CloneBase hierarchy) {
		if (!(hierarchy instanceof ViewClone) || !(view instanceof CompoundButton))
			return;
		ViewClone clone = CloneEngine.findClone((ViewClone) hierarchy, view);
		if (clone == null)
			return;
		try {
			clone.getClass().getField("checked").setBoolean(clone, !((CompoundButton) view).isChecked()); //$NON-NLS-1$
		} catch (NoSuchFieldException e) {
			// the clone keeps no state
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
