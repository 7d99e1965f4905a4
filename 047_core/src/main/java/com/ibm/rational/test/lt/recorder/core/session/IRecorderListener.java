package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentListener;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/** A listener of events that happen in an {@link IRecorder recorder}. */
public interface IRecorderListener extends IRecorderComponentListener<RecorderState> {

	/**{@inheritDoc} 
	 * @param description object that is source of the event
	 * @param oldState the state before the change
	 * @param newState the state after the change
	 */
	void stateChanged(Object description, RecorderState oldState,
			RecorderState newState);
	
	/** {@inheritDoc}  
	 * @param description object that is source of the event
	 * @param msg the message received
	 */
	@Override
	void messageReceived(Object description, Message msg);
	
	
	/** Called when a recorder captures a packet.
	 * 
	 * @param recorder the recorder that captured the packet
	 * @param recorderPacket the captured packet
	 */
	void packetCaptured(IRecorder recorder, IRecorderPacket recorderPacket);
}
