package com.ibm.rational.test.lt.sdksamples.recorder.socket.remote;

import java.net.Socket;

/**
 * Class used to hold sockets that must be closed to clean up connections
 */

public class CleanupObj {
	/**
	 * Each field is package-private and stays null until its setter runs, so callers must check
	 * for null before closing anything.
	 */
	Socket thisSocket = null;

	PacketWriter thisWriter = null;

	String thisConnection = null;

	/**
	 * @return Returns the thisSocket.
	 */
	public Socket getThisSocket() {
		return thisSocket;
	}

	/**
	 * @param thisSocket
	 *            The thisSocket to set.
	 */
	public void setThisSocket(Socket thisSocket) {
		this.thisSocket = thisSocket;
	}

	/**
	 * @return Returns the thisWriter.
	 */
	public PacketWriter getThisWriter() {
		return thisWriter;
	}

	/**
	 * @param thisWriter
	 *            The thisWriter to set.
	 */
	public void setThisWriter(PacketWriter thisWriter) {
		this.thisWriter = thisWriter;
	}

	/**
	 * @return Returns the thisConnection.
	 */
	public String getThisConnection() {
		return thisConnection;
	}

	/**
	 * @param thisConnection
	 *            The thisConnection to set.
	 */
	public void setThisConnection(String thisConnection) {
		this.thisConnection = thisConnection;
	}

}
