package com.ibm.rational.test.lt.runtime.sap.recorder;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.trace.Msg;

/**
 * The SAP client of the recorder core: the SAP GUI, opened on the connection that the recording
 * wizard chose, with its controller, the SAP recorder agent, recording the user's work in it and
 * handing each message to the bound SAP recorder ({@link SapRecorderDelegate}). The client stops
 * when the session stops it or when SAP GUI has no connection left.
 */
public class SapClientDelegate extends BaseClientDelegate {

	private SapRecorderAgent2 controller;

	private Thread recording;

	@Override
	public void start() {
		ClientConfiguration configuration = getContext().getClientConfiguration();
		int connectionType = configuration.getInteger("connectionType", -1); //$NON-NLS-1$
		final SapRecorderDelegate recorder = getRecorder();
		controller = new SapRecorderAgent2() {
			@Override
			protected void send(Msg msg) {
				try {
					if (recorder != null)
						recorder.messageCaptured(msg);
				} catch (Exception e) {
					getContext().getLog().logError(e);
				}
			}
		};
		// the connection strings (types 1 and 2) open by string, the others by the logon entry's name
		controller.init("systemName," + configuration.getString("connectionParam", "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ";useConnectionByString," + (connectionType == 1 || connectionType == 2) //$NON-NLS-1$
				+ ";screenshot," + configuration.getInteger("screenshot", 1) //$NON-NLS-1$ //$NON-NLS-2$
				+ ";traverse," + configuration.getBoolean("traverse", true)); //$NON-NLS-1$ //$NON-NLS-2$
		sendStarted();
		recording = controller.run();
		Thread end = new Thread(() -> {
			try {
				recording.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			sendStopped(false);
		}, "SAP GUI controller"); //$NON-NLS-1$
		end.setDaemon(true);
		end.start();
	}

	@Override
	public void stop() {
		try {
			controller.handleCommand(1, ""); //$NON-NLS-1$
		} catch (Exception e) {
			getContext().getLog().logError(e);
		}
	}

	@Override
	public void kill() {
		stop();
	}

	private SapRecorderDelegate getRecorder() {
		try {
			short[] ids = getContext().getBoundRecorderIds(true);
			return (SapRecorderDelegate) getContext().getBoundRecorderProperty(ids[0], SapRecorderDelegate.ID);
		} catch (Exception e) {
			getContext().getLog().logError(e);
		}
		return null;
	}
}
