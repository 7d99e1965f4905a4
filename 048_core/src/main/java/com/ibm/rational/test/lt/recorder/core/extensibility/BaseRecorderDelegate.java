package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.message.PreferenceMessage;

/**
 * Base of the recorder delegates. A recorder reports that it has started by reporting whether it
 * records (resumed) or not (paused).
 */
public abstract class BaseRecorderDelegate extends BaseRecordingComponentDelegate<IRecorderContext> implements IRecorderDelegate {

	public void initialize(IRecorderContext context) throws DelegateInitializeException {
		setContext(context);
	}

	protected void sendStarted(boolean recordingEnabled) {
		if (recordingEnabled) {
			getContext().recorderResumed();
		} else {
			getContext().recorderPaused();
		}
	}

	protected void sendStarted() {
		sendStarted(true);
	}

	protected void sendPaused() {
		getContext().recorderPaused();
	}

	protected void sendResumed() {
		getContext().recorderResumed();
	}

	protected void sendStopped(boolean failed) {
		getContext().recorderStopped(failed);
	}

	/**
	 * Has the recording session save a preference of a plug-in (in the workbench, where the
	 * delegate may not run).
	 */
	protected void savePreference(String pluginId, String name, Object value) {
		getContext().dispatchMessage(new PreferenceMessage(pluginId, name, value));
	}

}
