package com.ibm.rational.test.lt.telnet.runtime;

import java.nio.charset.StandardCharsets;

/**
 * A value of a sub-negotiation: a terminal or device type, a device (LU) name, in ASCII.
 */
public class TelnetNegotiationValue extends TelnetMessage {

	public TelnetNegotiationValue(byte[] value) {
		super(NATURE_VALUE, value);
	}

	void setValue(String value) {
		bytes = value.getBytes(StandardCharsets.US_ASCII);
	}

	@Override
	public String toString() {
		return new String(bytes, StandardCharsets.US_ASCII);
	}
}
