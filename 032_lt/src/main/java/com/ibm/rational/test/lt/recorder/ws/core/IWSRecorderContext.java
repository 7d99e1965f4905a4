package com.ibm.rational.test.lt.recorder.ws.core;

/**
 * Common interface for all WebService recorders.
 */
public interface IWSRecorderContext {

	/**
	 * Standard method to let the main thread stop the recorder.
	 * Method is not directly called: recorder corresponding flag is set
	 * when a STOP order is received.
	 * @return true if the recorder should be stopped
	 */
	boolean isStopped();
	/**
	 * Standard method to send a translatable control message to the data processor.
	 * @param msg Non translated control message + optional successive parameters.
	 * @see #sendTranslatableControlMessage(String, String)
	 */
	void sendTranslatableControlMessage(String msg);
	/**
	 * Standard method to send a translatable control message to the data processor.
	 * It will be translated by the framework, before being propagated to the LTE UI.
	 * @param msg Non translated control message.
	 * @param param Optional single parameter to the translatable control message.
	 * @see #sendTranslatableControlMessage(String)
	 */
	void sendTranslatableControlMessage(String msg, String param);
	
	/**
	 * Send a debug message to the data processor to be propagated to additional recorder log file.
	 * @param msg Debug message.
	 */
	void sendDebugMessageToDataProcessor(String msg);
	
}
