package com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils;

import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneBase;

/**
 * Mends a captured hierarchy before it is stored, for an action whose view changed between what
 * the user saw and the capture.
 */
public interface ClonePatcher {

	void patch(CloneBase hierarchy);
}
