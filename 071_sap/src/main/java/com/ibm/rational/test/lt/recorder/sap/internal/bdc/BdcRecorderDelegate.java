/*
 * Forwards BDC packets to the recording context only while recording is enabled. start, pause and
 * resume set that flag and send the matching notification. Each forwarded packet is stamped with
 * the component id and the current time. Asking for the RECORDER_ID property returns the delegate
 * itself.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;

public class BdcRecorderDelegate extends BaseRecorderDelegate {
	private boolean recordingEnabled;

	public static final String RECORDER_ID = "com.ibm.rational.test.lt.recorder.sap.bdcRecorder";

	public void pause() {
		recordingEnabled = false;
		sendPaused();
	}

	public void resume() {
		recordingEnabled = true;
		sendResumed();
	}

	public void start(boolean recordingEnabled) {
		this.recordingEnabled = recordingEnabled;
		sendStarted(recordingEnabled);
	}

	void bdcPacketCaptured(BdcPacket packet) {
		if (recordingEnabled) {
			packet.setRecorderId(getContext().getComponentUniqueId());
			packet.setTimeStamp(getContext().currentTime());
			getContext().packetCaptured(packet);
		}
	}

	@Override
	public Object getProperty(String property) throws UnsupportedPropertyException {
		if (RECORDER_ID.equals(property)) {
			return this;
		}
		return super.getProperty(property);
	}

	@Override
	public void stop() {
		sendStopped(false);
	}

}
