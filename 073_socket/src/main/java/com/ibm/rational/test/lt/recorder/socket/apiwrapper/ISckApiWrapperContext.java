package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

import com.ibm.rational.test.lt.recorder.socket.core.ISckRecorderContext;

public interface ISckApiWrapperContext extends ISckRecorderContext {

	/**
	 * @return the socket receiver port, where the receiver will wait for
	 * wrapped API calls
	 */
	public int getReceiverPort();

	/**
	 * A method to record a captured call data as a recorder packet
	 * @param callData the captured call data
	 */
	public void record(byte[] callData);

	/**
	 * Tell the context that the receiver has started and what port it is listening on.
	 * 
	 * @param port
	 *            the port the receiver is listening on
	 */
	public void receiverStarted(int port);

	/**
	 * Tell the context that the receiver is stopping.
	 * 
	 * @param error
	 *            indicating whether the stop is due to an error condition
	 */
	public void receiverStopped(boolean error);

	/**
	 * Should stop when the recorded process exits
	 * 
	 * @return true if the recorder should stop when the process exits.
	 */
	public boolean isStopWhenProcessExits();
	
}
