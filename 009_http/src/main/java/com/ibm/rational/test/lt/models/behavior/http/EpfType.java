package com.ibm.rational.test.lt.models.behavior.http;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Where an Entrust profile is kept: a local file or a roaming server.
 */
public enum EpfType implements Enumerator {
	LOCAL_EPF(0, "LOCAL_EPF"),
	ROAMING_EPF(1, "ROAMING_EPF");

	private final int value;
	private final String literal;

	private EpfType(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** @return the literal of that name, or null */
	public static EpfType get(String literal) {
		for (EpfType e : values())
			if (e.literal.equals(literal))
				return e;
		return null;
	}

	/** @return the literal of that value, or null */
	public static EpfType get(int value) {
		for (EpfType e : values())
			if (e.value == value)
				return e;
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return literal;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
