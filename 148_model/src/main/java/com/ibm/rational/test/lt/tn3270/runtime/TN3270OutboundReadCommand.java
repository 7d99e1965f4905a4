package com.ibm.rational.test.lt.tn3270.runtime;

/**
 * An outbound read command (Read Buffer, Read Modified, Read Modified All): the host asks for the
 * screen instead of sending one.
 */
public class TN3270OutboundReadCommand extends TN3270OutboundMessage {

	TN3270OutboundReadCommand(byte command) {
		super(command, false, false);
	}
}
