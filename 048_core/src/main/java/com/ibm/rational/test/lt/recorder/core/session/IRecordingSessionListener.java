package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentListener;
import com.ibm.rational.test.lt.recorder.core.message.Message;

/**
 * A listener interface to listener to recording session related events.
 * <p>A listener added to a recording session will implicitly
 * receive events coming from other components</p>
 * @see IRecordingSession
 * @see IRecorderComponentListener
 */
public interface IRecordingSessionListener extends IRecorderComponentListener<RecordingSessionState> {
	
	/**
	 * Sent by the recording session when the session changes its state.
	 * @param source the session that changed its state
	 * @param oldState the state before the change
	 * @param newState the state when this method is called
	 */
	public void stateChanged(Object source, RecordingSessionState oldState, RecordingSessionState newState);
	
	/**
	 * Sent by the recording session when a component emits a message to the session.
	 * @param source the session to which this message was emitted
	 * @param message the emitted message
	 * @see IRecordingSession#sendMessage(Message)
	 * @see IRecordingComponent#sendMessage(Message)
	 */
	public void messageReceived(Object source, Message message);

	/**
	 * Sent by the recording session when a recorder is associated with the current
	 * session. This event is received by the listener before the recorder itself.
	 * @param session the session that associated the recorder
	 * @param recorder the new recorder
	 * @see IRecorder#addListener(IRecorderListener)
	 */
	public void recorderAdded(IRecordingSession session, IRecorder recorder);
	
	/**
	 * Sent by the recording session when a client is associated with the current
	 * session. This event is received by the listener before the client itself.
	 * @param session the session that associated the client
	 * @param client the new client
	 * @see IClient#addListener(IClientListener)
	 */
	public void clientAdded(IRecordingSession session, IClient client);

}
