package com.ibm.rational.test.lt.models.behavior.http;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The point of the other request that a client delay starts from: its first or last character sent or received.
 */
public enum HttpClientDelayType implements Enumerator {
	FCS(0, "FCS"),
	LCS(1, "LCS"),
	FCR(2, "FCR"),
	LCR(3, "LCR");

	private final int value;
	private final String literal;

	private HttpClientDelayType(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** @return the literal of that name, or null */
	public static HttpClientDelayType get(String literal) {
		for (HttpClientDelayType e : values())
			if (e.literal.equals(literal))
				return e;
		return null;
	}

	/** @return the literal of that value, or null */
	public static HttpClientDelayType get(int value) {
		for (HttpClientDelayType e : values())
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
