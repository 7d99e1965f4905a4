package com.ibm.rational.test.lt.core.socket.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a receive detects the end of the data it waits for.
 */
public enum SckReceivePolicy implements Enumerator {
	EXACT_SIZE(0, "EXACT_SIZE"),
	INACTIVITY_DETECTION(1, "INACTIVITY_DETECTION"),
	STRING_MATCHING(2, "STRING_MATCHING"),
	REGULAR_EXPRESSION(3, "REGULAR_EXPRESSION"),
	TO_END_OF_STREAM(4, "TO_END_OF_STREAM"),
	CUSTOM(5, "CUSTOM");

	public static final List<SckReceivePolicy> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String literal;

	SckReceivePolicy(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** The literal of the given value, null when none has it. */
	public static SckReceivePolicy get(int value) {
		return value >= 0 && value < VALUES.size() ? VALUES.get(value) : null;
	}

	/** The literal of the given name or literal string, null when none has it. */
	public static SckReceivePolicy get(String literal) {
		for (SckReceivePolicy v : VALUES) {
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
