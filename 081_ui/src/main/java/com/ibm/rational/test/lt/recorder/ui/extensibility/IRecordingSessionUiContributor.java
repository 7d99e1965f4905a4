/*
 * Adds session-specific hooks to the shared contributor contract: an IRecordingSession initializer
 * and a state-change callback.
 */
package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

public interface IRecordingSessionUiContributor extends IRecordingComponentUiContributor {
	
	void initialize(IRecordingSession session);
	
	/**
	 * Arguments run previous state first, then current.
	 */
	void recordingSessionStateChanged(RecordingSessionState previous, RecordingSessionState current);

}
