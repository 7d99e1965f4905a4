package com.ibm.rational.test.lt.recorder.core.extensibility;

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

}
