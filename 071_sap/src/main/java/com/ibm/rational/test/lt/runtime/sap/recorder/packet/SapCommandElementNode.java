package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

import java.io.Serializable;

/**
 * A value of a recorded command: its Java type, its text, and whether the method returned it.
 */
public class SapCommandElementNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String type, value;
	private final boolean isReturn;

	public SapCommandElementNode(String type, String value, boolean isReturn) {
		this.type = type;
		this.value = value;
		this.isReturn = isReturn;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public boolean getIsReturn() {
		return isReturn;
	}
}
