// Stand-in for the integration server's communication library: what a connection's messages and
// its start and end are handed to.
package com.zaldarex.comms.api;

public interface MessageReceiver {
	void messageReceived(Message message, MessageSender replySender);

	void connectionStarted();

	void connectionEnded(boolean expected);
}
