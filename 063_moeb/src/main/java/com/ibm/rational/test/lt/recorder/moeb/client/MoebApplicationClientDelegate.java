/*
 * Recording client delegate that reports to its context that the client started on start. It
 * reports that the client stopped, passing false, on both stop and kill. The inner thread waits
 * about three seconds, logs, and then stops the owning client.
 */
package com.ibm.rational.test.lt.recorder.moeb.client;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;

public class MoebApplicationClientDelegate extends BaseClientDelegate {

	public static final String ID = "com.ibm.rational.test.lt.recorder.moeb.moebApplication";

	/**
	 * Default constructor
	 */
	public MoebApplicationClientDelegate() {
		super();
	}

	@Override
	public void start() {
		getContext().clientStarted();
	}

	@Override
	public void stop() {
		getContext().clientStopped(false);
	}

	@Override
	public void kill() {
		getContext().clientStopped(false);
	}

	public class MobileTraceGetter extends Thread {
		MoebApplicationClientDelegate client;

		MobileTraceGetter(MoebApplicationClientDelegate client) {
			this.client = client;
		}

		@Override
		public void run() {
			try {
					boolean stop = false;
					getContext().getLog().logDebug("Thread MobileTraceGetter is started");
					// The loop exits only after a full 3000 ms sleep completes; a sleep that
					// throws is logged and the loop sleeps again.
					while ( !stop ) {
						try {
							sleep(3000);
							stop = true;
						} catch (Exception e1 ) {
							getContext().getLog().logError(e1);
						}
					}
					getContext().getLog().logDebug("Thread MobileTraceGetter is stopped");
			} catch (Exception e) {
				getContext().getLog().logError(e);
			} finally {
				// The finally block calls stop on the owning client whether the wait ended
				// normally or through an exception.
				client.stop();
			}
		}
	}

}
