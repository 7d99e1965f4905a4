/*
 * Output packet that records which console stream, for example OUT or ERR, its content came from,
 * along with the recorder id that is passed to the base packet.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.packet.OutputConsoleType;
import com.ibm.rational.test.lt.recorder.core.packet.external.IExternalRecorderConsoleOutputPacket;

public class ExternalRecorderConsoleOutputPacket extends ExternalRecorderOuputPacket 
	implements IExternalRecorderConsoleOutputPacket {

	private static final long serialVersionUID = -7666982897697073768L;
	
	private OutputConsoleType outputConsoleType;
	
	public ExternalRecorderConsoleOutputPacket(OutputConsoleType outputConsoleType, short recorderId) {
		super(recorderId);
		this.outputConsoleType = outputConsoleType;
		
	}

	/**
	 * @return the outputConsoleType
	 */
	@Override
	public OutputConsoleType getOutputConsoleType() {
		return outputConsoleType;
	}

}
