package com.ibm.rational.testrt.util;

/**
 * Listens to output appended to a stream monitor
 * 
 */
public interface IStreamListener {

	/**
	 * Notification that text has been appended to the stream monitor
	 * the specified text.
	 * 
	 * @param text the text that was appended
	 * @param monitor the monitor that informed the listener on change
	 */
	public void streamAppened(String text, IStreamMonitor monitor);

}
