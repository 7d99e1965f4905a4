// Stand-in for the integration server's communication library: sends a message on a connection.
package com.zaldarex.comms.api;

import java.io.IOException;

public interface MessageSender {
	void sendMessage(Message message) throws IOException, MessageProcessingException;
}
