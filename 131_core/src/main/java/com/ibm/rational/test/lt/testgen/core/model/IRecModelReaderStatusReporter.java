package com.ibm.rational.test.lt.testgen.core.model;

/**
 * Interface used by RecModelReader instances to report status during the create/refresh process
 * Clients of this interface should implement the IRecModelReaderListener interface
 */
public interface IRecModelReaderStatusReporter {
	
	// Clients
	public void addRecModelReaderListener(IRecModelReaderListener listener);
	/**
	 * The report methods below mirror the IRecModelReaderListener callbacks one to one.
	 */
	public void removeRecModelReaderListener(IRecModelReaderListener listener);

	// called by Default RecModelReader and any Advanced RecModel Readers that implement this
	// interface
	public void reportLoadStart();
	/**
	 * error takes STATUS_SUCCESS or STATUS_ERROR from IRecModelReaderListener.
	 */
	public void reportLoadEnd(int error, String msg);
	public void reportTaskStart(String id);
	public void reportTaskEnd(String id);
	public void reportTaskStatus(String id, String msg);
	public void reportError(String id, String msg, Throwable cause);

}
