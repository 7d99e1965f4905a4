// Stand-in for the integration server's communication library: a message that could not be sent.
package com.zaldarex.comms.api;

public class MessageProcessingException extends Exception {
	private static final long serialVersionUID = 1L;

	public MessageProcessingException(String message) {
		super(message);
	}
}
