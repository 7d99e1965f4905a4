package com.ibm.rational.test.lt.recorder.core.extensibility;

/**
 * Base of the client delegates: no preparation before start, nothing to do after stop.
 */
public abstract class BaseClientDelegate extends BaseRecordingComponentDelegate<IClientContext> implements IClientDelegate {

	public void initialize(IClientContext context) throws DelegateInitializeException {
		setContext(context);
	}

	public boolean preStart() {
		return true;
	}

	public void postStop() {
	}

	protected void sendStarted() {
		getContext().clientStarted();
	}

	protected void sendStopped(boolean failed) {
		getContext().clientStopped(failed);
	}

}
