package com.ibm.rational.test.lt.telnet.runtime;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * A sub-negotiation: IAC SB, the option, its verbs and values, IAC SE. A byte of 255 in its body
 * is doubled on the wire.
 */
public class TelnetSubNegotiationCommand extends TelnetMessage {

	private final byte option;
	private final List<TelnetMessage> children;

	public TelnetSubNegotiationCommand(byte option, List<TelnetMessage> children) {
		super(NATURE_SUB_NEGOTIATION, new byte[0]);
		this.option = option;
		this.children = children;
	}

	public byte getOption() {
		return option;
	}

	/** The verbs and values, in order; a change to this list changes what {@link #encode} writes. */
	public List<TelnetMessage> getChildren() {
		return children;
	}

	@Override
	public void encode(ByteArrayOutputStream out) {
		out.write(TelnetDefinitions.IAC);
		out.write(TelnetDefinitions.SB);
		out.write(option);
		for (TelnetMessage child : children) {
			for (byte b : child.bytes) {
				out.write(b);
				if (b == TelnetDefinitions.IAC) {
					out.write(b);
				}
			}
		}
		out.write(TelnetDefinitions.IAC);
		out.write(TelnetDefinitions.SE);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("IAC SB ").append(TelnetDefinitions.getOptionDisplayName(option)); //$NON-NLS-1$
		for (TelnetMessage child : children) {
			sb.append(' ').append(child);
		}
		return sb.append(" IAC SE").toString(); //$NON-NLS-1$
	}
}
