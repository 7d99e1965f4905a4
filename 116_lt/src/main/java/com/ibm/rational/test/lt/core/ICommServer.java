package com.ibm.rational.test.lt.core;

import java.io.IOException;

/**
 * ICommServer defines the interface to the server which manages comm channels.
 */
public interface ICommServer
{
	/**
	 * Disposes of the underlying resources and removes any connections.
	 * @throws IOException
	 */
	public void close() throws IOException;

	/**
	 * Returns the port on which the server is listening.
	 */
	public int getLocalPort();
	/**
	 * The server exposes the same string read and write calls as a channel, failing with
	 * IOException.
	 */
	public String read() throws IOException;
	public void write(String strToWrite) throws IOException;
}
