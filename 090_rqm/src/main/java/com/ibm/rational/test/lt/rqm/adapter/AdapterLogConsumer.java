package com.ibm.rational.test.lt.rqm.adapter;

/**
 * Interface for all adapter log consumers
 * This is provide the ability to send all writes to the adapter log to another endpoint
 *
 */

public interface AdapterLogConsumer {
	
	/**
	 * Method that will be called after a message has been logged to the adapter log
	 * @param severity - message severity
	 * @param message - log message 
	 * @param message_time - time that the message was logged
	 */
	public void messageLogged(int severity, String message, long message_time);

}
