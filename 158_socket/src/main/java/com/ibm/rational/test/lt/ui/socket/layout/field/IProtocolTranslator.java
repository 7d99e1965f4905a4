package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;

/**
 * Turns the message data of a connected action into readable text.
 */
public interface IProtocolTranslator
{
	/**
	 * Returns a String containing a translation of some message.
	 * @param connectedAction The connected action target for translation
	 * @return A String containing a translation of the data from connectedAction
	 */
	public String getTranslationFor(SckConnectedAction connectedAction);
}
