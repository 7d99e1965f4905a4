package com.ibm.rational.ttt.common.protocols.ui.message;

/**
 * Told when the visible message of a provider changes, or must be shown again. May be called from
 * any thread.
 */
public interface IMessageProviderListener {

	/** @param message the visible message, or null if none. */
	void messageChanged(IMessage message);
}
