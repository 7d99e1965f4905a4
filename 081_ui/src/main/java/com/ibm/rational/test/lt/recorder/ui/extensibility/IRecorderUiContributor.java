/*
 * Adds recorder-specific hooks, an IRecorder initializer and a state-change callback, to the
 * shared recording component contributor contract.
 */
package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;

public interface IRecorderUiContributor extends IRecordingComponentUiContributor {

	void initialize(IRecorder recorder);

	void recorderStateChanged(RecorderState previous, RecorderState current);
	
}
