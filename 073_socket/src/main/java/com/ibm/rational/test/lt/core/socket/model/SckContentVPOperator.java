package com.ibm.rational.test.lt.core.socket.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a content verification point compares the received data with its data.
 */
public enum SckContentVPOperator implements Enumerator {
	EQUALS(0, "EQUALS"),
	CONTAINS(1, "CONTAINS"),
	STARTS_WITH(2, "STARTS_WITH"),
	ENDS_WITH(3, "ENDS_WITH"),
	DIFFERS(4, "DIFFERS"),
	DOES_NOT_CONTAIN(5, "DOES_NOT_CONTAIN"),
	DOES_NOT_START_WITH(6, "DOES_NOT_START_WITH"),
	DOES_NOT_END_WITH(7, "DOES_NOT_END_WITH");

	public static final List<SckContentVPOperator> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String literal;

	SckContentVPOperator(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** The literal of the given value, null when none has it. */
	public static SckContentVPOperator get(int value) {
		return value >= 0 && value < VALUES.size() ? VALUES.get(value) : null;
	}

	/** The literal of the given name or literal string, null when none has it. */
	public static SckContentVPOperator get(String literal) {
		for (SckContentVPOperator v : VALUES) {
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
