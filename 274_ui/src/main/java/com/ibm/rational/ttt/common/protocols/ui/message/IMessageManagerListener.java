package com.ibm.rational.ttt.common.protocols.ui.message;

/**
 * Also called with the same message when that message's isUpdateNeeded returns true for the
 * current state model.
 */
public interface IMessageManagerListener<T extends MessageModel> {

	/**
	 * Called when the message change.
	 * 
	 * @param message
	 *            the new message (or null if no message is visible).
	 */
	void messageChanged(Message<T> message);

}
