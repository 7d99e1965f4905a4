package com.ibm.rational.test.lt.core;

import java.io.IOException;

/**
 * ICommChannel is the general interface used for some tracing and logging
 * activities. The implementer is expected to be able to stream strings between
 * two existing end-points.
 */
public interface ICommChannel
{
	/**
	 * Disposes of the underlying resources and removes any connections.
	 * @throws IOException
	 */
	public void close() throws IOException;

	/**
	 * Returns the local port of this channel.
	 */
	public int getLocalPort();
	
	/**
	 * Strings are streamed between two existing end-points; both calls report channel failures as
	 * IOException rather than returning a sentinel value.
	 */
	public String read() throws IOException;
	public void write(String strToWrite) throws IOException;
	
	/**
	 * Checks to see if the remote end-point is connected. This method will
	 * wait for the specified length of time (in case a connection has not
	 * yet been established or the socket is in a bad state due to close
	 * being called at the other end).
	 *
	 * @param timeoutInMS The number of milliseconds to wait.
	 * @return <code>true</code> if and only if the remote end-point (if any)
	 *  is connected.
	 */
	public boolean waitForConnect(long timeoutInMS);
}
