package com.ibm.rational.ttt.common.protocols.ui.message.service;

import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProvider;

/**
 * Gathers message providers; its own provider shows the message of highest priority among them.
 */
public interface IMessageService {

	void addMessageProvider(IMessageProvider provider);

	void removeMessageProvider(IMessageProvider provider);

	/** The provider of the message to show among all the providers of this service. */
	IMessageProvider getMessageProvider();
}
