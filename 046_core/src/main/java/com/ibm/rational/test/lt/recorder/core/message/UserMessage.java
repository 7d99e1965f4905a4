/*
 * Carries a plain text message to listeners, with no filter and no plugin id.
 */
package com.ibm.rational.test.lt.recorder.core.message;

public class UserMessage extends Message {

	private static final long serialVersionUID = -6542269537221242262L;

	private String message;

	public UserMessage(String message) {
		super(Destination.LISTENERS, null);
		this.message = message;
	}

	protected UserMessage() {
		
	}
	
	public final String getMessage() {
		return message;
	}
	
	/**
	 * Returns the message text itself, so it gives null when no text was set.
	 */
	public String toString() {
		return getMessage();
	}
	
	public String getPluginId() {
		return null;
	}
}
