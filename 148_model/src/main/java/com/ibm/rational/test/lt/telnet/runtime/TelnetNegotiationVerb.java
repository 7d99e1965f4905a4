package com.ibm.rational.test.lt.telnet.runtime;

/**
 * A verb of a sub-negotiation, one byte: IS or SEND of TERMINAL-TYPE, the TN3270E verbs
 * (RFC 2355: DEVICE-TYPE, FUNCTIONS, REQUEST, IS, CONNECT...) and the TN3270E functions.
 */
public class TelnetNegotiationVerb extends TelnetMessage {

	private final byte option;

	public TelnetNegotiationVerb(byte option, byte code) {
		super(NATURE_VERB, new byte[] { code });
		this.option = option;
	}

	public byte getCode() {
		return bytes[0];
	}

	@Override
	public String toString() {
		String name = TelnetDefinitions.getVerbName(option, getCode(), TelnetDefinitions.VerbKind.V1);
		return name != null ? name : Integer.toString(getCode());
	}
}
