package com.ibm.rational.ttt.common.protocols.ui.message;

/**
 * Provides the message to show, and tells its listeners when that message changes.
 */
public interface IMessageProvider {

	/** The visible message, or null if none. */
	IMessage getMessage();

	void addMessageListener(IMessageProviderListener l);

	void removeMessageListener(IMessageProviderListener l);
}
