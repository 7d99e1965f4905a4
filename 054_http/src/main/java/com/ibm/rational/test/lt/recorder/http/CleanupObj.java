/*
 * Mutable holder that pairs a socket with its PacketWriter and a connection string. Each is set
 * and read separately, and all three start as null.
 */
package com.ibm.rational.test.lt.recorder.http;

import java.net.Socket;

public class CleanupObj {
	
	Socket thisSocket = null;
	PacketWriter thisWriter = null;
	String thisConnection = null;
	
	public Socket getThisSocket() {
		return thisSocket;
	}
	public void setThisSocket(Socket thisSocket) {
		this.thisSocket = thisSocket;
	}
	public PacketWriter getThisWriter() {
		return thisWriter;
	}
	public void setThisWriter(PacketWriter thisWriter) {
		this.thisWriter = thisWriter;
	}
	public String getThisConnection() {
		return thisConnection;
	}
	public void setThisConnection(String thisConnection) {
		this.thisConnection = thisConnection;
	}
}
