package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * What the recording session offers to a recorder delegate: its configuration, the packets it
 * captures and the state changes it reports.
 */
public interface IRecorderContext extends IRecordingComponentContext, IPacketAttachmentFactory {

	RecorderConfiguration getRecorderConfiguration();

	void packetCaptured(IRecorderPacket packet);

	void recorderPaused();

	void recorderResumed();

	void recorderStopped(boolean failed);

	void registerMonitor(IRecorderMonitor monitor);

}
