package com.ibm.rational.ttt.common.protocols.ui.message;

/**
 * A message as shown in a message area: its text may hold links (<code>&lt;a href="ref"&gt;</code>),
 * whose reference is handed to takeCorrectiveAction when clicked. Severities are those of
 * org.eclipse.jface.dialogs.IMessageProvider (1 information, 2 warning, 3 error).
 */
public interface IMessage {

	String getMessage();

	int getSeverity();

	/** The tooltip of the message's links, or null. */
	String getLinkMessage();

	/** Higher priorities are shown first. */
	short getPriority();

	String getHelpId();

	/** Whether the user may close (discard) the message. */
	boolean canClose();

	void close();

	void takeCorrectiveAction(String linkRef);
}
