package com.ibm.rational.test.lt.models.behavior.http;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The key length of an SSL connection: 40 or 128 bits.
 */
public enum ByteEncoding implements Enumerator {
	FORTY(0, "FORTY"),
	ONE_TWENTY_EIGHT(1, "ONE_TWENTY_EIGHT");

	private final int value;
	private final String literal;

	private ByteEncoding(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** @return the literal of that name, or null */
	public static ByteEncoding get(String literal) {
		for (ByteEncoding e : values())
			if (e.literal.equals(literal))
				return e;
		return null;
	}

	/** @return the literal of that value, or null */
	public static ByteEncoding get(int value) {
		for (ByteEncoding e : values())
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
