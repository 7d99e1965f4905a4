package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.packet.external.IExternalRecorderFileOutputPacket;

import java.io.File;

/**
 * Packet holding what an external recorder wrote to its output file, as attachment.
 */
public class ExternalRecorderFileOutputPacket extends ExternalRecorderOuputPacket
	implements IExternalRecorderFileOutputPacket {

	private static final long serialVersionUID = -1951785032718011707L;

	private final File file;

	public ExternalRecorderFileOutputPacket(File file, short recorderId) {
		super(recorderId);
		this.file = file;
	}

	@Override
	public File getFile() {
		return file;
	}

}
