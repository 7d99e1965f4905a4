package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import java.io.Serializable;

/**
 * A packet type, at the version its packets were written with, that a reader needs to read a
 * recording back. Kept in the recording's metadata.
 */
public class RequiredPacketType implements Serializable {

	private static final long serialVersionUID = 3187764213806371162L;

	private final String type;
	private final int version;

	public RequiredPacketType(String type, int version) {
		this.type = type;
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public int getVersion() {
		return version;
	}

}
