package com.ibm.rational.test.lt.telnet.runtime;

/**
 * An option negotiation: IAC, then DO, DONT, WILL or WONT, then the option.
 */
public class TelnetNegotiationCommand extends TelnetMessage {

	public TelnetNegotiationCommand(byte command, byte option) {
		super(NATURE_NEGOTIATION, new byte[] { TelnetDefinitions.IAC, command, option });
	}

	/** DO, DONT, WILL or WONT. */
	public byte getCommand() {
		return bytes[1];
	}

	public byte getOption() {
		return bytes[2];
	}

	@Override
	public String toString() {
		return "IAC " + TelnetDefinitions.getCommandName(getCommand()) + ' ' + TelnetDefinitions.getOptionDisplayName(getOption()); //$NON-NLS-1$
	}
}
