package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentListener;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * A listener interface to listen to recorder related events.
 * <p>
 * A listener added to a recorder will receive state notifications
 * as well as packet notifications.
 * </p>
 * @see IRecorder
 * @see IRecorderComponentListener
 */
public interface IRecorderListener extends IRecorderComponentListener<RecorderState> {

	/**
	 * Sent by the recording device when a new packet is received.
	 * @param recorder the recorder that received this packet
	 * @param packet the received packet
	 */
	public void packetCaptured(IRecorder recorder, IRecorderPacket packet);
	
}
