package com.ibm.rational.test.lt.tn3270.runtime;

/**
 * What an outbound record (host to terminal) held, once the device has processed it.
 */
public class TN3270OutboundMessage {

	private final byte command;
	private final boolean dataStreamInput;
	private final boolean readStructuredField;

	TN3270OutboundMessage(byte command, boolean dataStreamInput, boolean readStructuredField) {
		this.command = command;
		this.dataStreamInput = dataStreamInput;
		this.readStructuredField = readStructuredField;
	}

	public byte getCommand() {
		return command;
	}

	/** True when it wrote to the device (a write, an erase/write, a 3270 data stream structured field). */
	public boolean hasDataStreamInput() {
		return dataStreamInput;
	}

	/** True when it holds a Read Partition structured field: the host asks the terminal to answer. */
	public boolean hasReadStructuredField() {
		return readStructuredField;
	}
}
