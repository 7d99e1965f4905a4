package com.ibm.rational.test.lt.recorder.core.internal.recorders;

/**
 * Receives events about an external recorder's output file. In dataCaptured, only the first
 * nbBytes of data are filled.
 */
public interface IExternalFileMonitorListener {
	
	/**
	 * Event to indicate the file has been created
	 */
	public void fileCreated();
	

	/**
	 * Event to indicate the file has been deleted
	 */
	public void fileDeleted();
	
	
	/**
	 * Event to indicate the file has been closed
	 */
	public void fileClosed();
	
	/**
	 * Event to notify there is data available in the file
	 * @param data external recorder raw data
	 * @param nbBytes nb bytes contains in data
	 */
	public void dataCaptured( byte[] data, int nbBytes);
	
}
