package com.ibm.rational.test.lt.recorder.core.packet.external;

import java.io.File;

/**
 * A packet associated with an output file.
 */
public interface IExternalRecorderFileOutputPacket {
	
	/**
	 * The output file for this packet. This interface does not extend IExternalRecorderPacket.
	 */
	public File getFile();
	
}
