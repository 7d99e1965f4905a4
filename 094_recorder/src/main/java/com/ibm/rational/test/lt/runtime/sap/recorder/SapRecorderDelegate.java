package com.ibm.rational.test.lt.runtime.sap.recorder;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.sap.internal.upgrader.SapRecorderUpgrader;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapPacket;
import com.ibm.rational.test.lt.trace.Msg;

import java.io.IOException;

/**
 * The SAP recorder of the recorder core: makes the messages that the SAP GUI controller of its bound
 * client ({@link SapClientDelegate}) records into SAP packets, as the recording upgrader makes them,
 * and hands them to the recording session while recording is enabled.
 */
public class SapRecorderDelegate extends BaseRecorderDelegate {

	public static final String ID = "com.ibm.rational.test.lt.runtime.sap.sapRecorder"; //$NON-NLS-1$

	private final SapRecorderUpgrader converter = new SapRecorderUpgrader();

	private boolean recordingEnabled;

	/** The packets of a message go to the session, stamped as this recorder's. */
	private final IPacketOutputStream session = new IPacketOutputStream() {
		public void writePacket(IRecorderPacket packet) {
			((SapPacket) packet).setRecorderId(getContext().getComponentUniqueId());
			((SapPacket) packet).setTimeStamp(getContext().currentTime());
			getContext().packetCaptured(packet);
		}

		public IPacketAttachment createPacketAttachment() {
			return getContext().createPacketAttachment();
		}

		public void close() {
		}
	};

	public void start(boolean recordingEnabled) {
		this.recordingEnabled = recordingEnabled;
		sendStarted(recordingEnabled);
	}

	public void pause() {
		recordingEnabled = false;
		sendPaused();
	}

	public void resume() {
		recordingEnabled = true;
		sendResumed();
	}

	@Override
	public void stop() {
		sendStopped(false);
	}

	/** A message of the controller; dropped while recording is paused. */
	synchronized void messageCaptured(Msg message) throws IOException {
		if (recordingEnabled)
			converter.convertMessage(message, session, null);
	}

	@Override
	public Object getProperty(String property) throws UnsupportedPropertyException {
		if (ID.equals(property))
			return this;
		return super.getProperty(property);
	}
}
