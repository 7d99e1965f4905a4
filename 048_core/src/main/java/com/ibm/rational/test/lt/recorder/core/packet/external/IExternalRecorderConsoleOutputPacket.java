package com.ibm.rational.test.lt.recorder.core.packet.external;

import com.ibm.rational.test.lt.recorder.core.packet.OutputConsoleType;

/**
 * A packet containing data from a recording client console.
 * @see IExternalRecorderPacket
 * @see IClientConsole
 */
public interface IExternalRecorderConsoleOutputPacket extends IExternalRecorderPacket {
	
	/**
	 * Returns the kind of output of this packet.
	 * @see IClientConsole#kind()
	 */
	public OutputConsoleType getOutputConsoleType();
	
}
