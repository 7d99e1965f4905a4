package com.ibm.rational.test.lt.runtime.sap.recorder.delegates;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimeSubComponent;

/**
 * Told by the SAP client to the session's listeners when it has played the test up to the place of
 * a new recording: the recording of the user's work goes on from there.
 */
public class ReplayCompleteMessage extends Message {

	private static final long serialVersionUID = 1L;

	public ReplayCompleteMessage() {
		super(Destination.LISTENERS, null);
	}

	public String getPluginId() {
		return SapRuntimeSubComponent.PLUGIN_ID;
	}
}
