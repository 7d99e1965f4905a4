package com.ibm.rational.test.lt.core.socket.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a size verification point compares the received size with its size.
 */
public enum SckSizeVPOperator implements Enumerator {
	EQUAL(0, "EQUAL"),
	LESS(1, "LESS"),
	LESS_OR_EQUAL(2, "LESS_OR_EQUAL"),
	MORE(3, "MORE"),
	MORE_OR_EQUAL(4, "MORE_OR_EQUAL"),
	NOT_EQUAL(5, "NOT_EQUAL");

	public static final List<SckSizeVPOperator> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String literal;

	SckSizeVPOperator(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** The literal of the given value, null when none has it. */
	public static SckSizeVPOperator get(int value) {
		return value >= 0 && value < VALUES.size() ? VALUES.get(value) : null;
	}

	/** The literal of the given name or literal string, null when none has it. */
	public static SckSizeVPOperator get(String literal) {
		for (SckSizeVPOperator v : VALUES) {
			if (v.literal.equals(literal)) return v;
		}
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
