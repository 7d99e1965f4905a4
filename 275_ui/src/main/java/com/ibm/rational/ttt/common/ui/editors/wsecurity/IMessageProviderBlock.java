package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProvider;

/**
 * A block that shows messages: its message provider, and the one listener told when their
 * highest severity changes.
 */
public interface IMessageProviderBlock
{
	public IMessageProvider getMessageManager();

	public void setMessageChangeListener(IMessageSeverityChangeListener listener);
}
