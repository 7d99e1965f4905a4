/*
 * Accessors describing a process: its command line, numeric pid and working directory.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

public interface ISckProcessPacket extends ISckPacket {
	String getCommandLine();
	int getPid();
	String getWorkingDirectory();
}
