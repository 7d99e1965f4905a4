package com.ibm.rational.test.lt.server.fs.util;

import com.ibm.rational.test.lt.server.fs.model.TransferOverallResults;

/**
 * Receives progress of a transfer and lets the listener ask for it to stop.
 */
public interface ITransferProgress
{
	/**
	 * return true if the user wishes to cancel the transfer
	 */
	public boolean isCancelled();
	/**
	 * Partial event at a progress interval
	 * @param overallResults
	 */
	public void updateEvent(TransferOverallResults overallResults);
	/**
	 * Finish event at completion
	 */
	public void completeEvent(TransferOverallResults overallResults);
}
