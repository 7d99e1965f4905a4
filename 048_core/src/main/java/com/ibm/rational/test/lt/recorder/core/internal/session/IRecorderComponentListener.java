/*
 * Callbacks for a component's state changes, given old and new states, and for its messages.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.message.Message;

public interface IRecorderComponentListener<S extends IRecorderComponentState> {
	public void stateChanged(Object component, S oldState, S newState);
	public void messageReceived(Object component, Message message);
}
