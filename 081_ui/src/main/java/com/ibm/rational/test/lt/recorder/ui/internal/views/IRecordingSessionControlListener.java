/*
 * Callbacks a RecordingSessionControl uses to report changes: each state method receives the
 * notifying control with the old and new state of the session, a recorder or a client, while
 * contentChanged carries no details.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.views;

import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

public interface IRecordingSessionControlListener {

	void recordingSessionStateChanged(RecordingSessionControl notifier, RecordingSessionState oldState,
			RecordingSessionState newState);

	void recorderStateChanged(RecordingSessionControl notifier, RecorderState oldState, RecorderState newState);

	void clientStateChanged(RecordingSessionControl notifier, ClientState oldState, ClientState newState);

	void contentChanged();

}
