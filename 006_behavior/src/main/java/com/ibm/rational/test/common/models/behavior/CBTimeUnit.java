/*
 * Enumerates two time units, MILLISECONDS (0) and MINUTES (1), each with identical name and
 * literal; CBTime holds one next to its long duration, and the lookups return null on an unknown
 * key.
 */
package com.ibm.rational.test.common.models.behavior;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CBTimeUnit implements Enumerator {
	MILLISECONDS(0, "MILLISECONDS", "MILLISECONDS"),
	MINUTES(1, "MINUTES", "MINUTES");

	/**
	 * The int and _LITERAL constants mirror the enum entries; keep each _VALUE equal to its
	 * constructor value or get(int) will disagree with them.
	 */
	public static final int MILLISECONDS_VALUE = 0;
	public static final int MINUTES_VALUE = 1;
	public static final CBTimeUnit MILLISECONDS_LITERAL = MILLISECONDS;
	public static final CBTimeUnit MINUTES_LITERAL = MINUTES;

	private static final CBTimeUnit[] VALUES_ARRAY = new CBTimeUnit[] { MILLISECONDS, MINUTES };

	public static final List<CBTimeUnit> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static CBTimeUnit get(String literal) {
		for (CBTimeUnit result : VALUES_ARRAY) {
			// toString() returns the literal, so the match is exact and case-sensitive: "MINUTES"
			// finds MINUTES, "minutes" finds nothing.
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static CBTimeUnit getByName(String name) {
		for (CBTimeUnit result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static CBTimeUnit get(int value) {
		for (CBTimeUnit result : VALUES_ARRAY) {
			// A linear scan of the two entries, so get(2) returns null.
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CBTimeUnit(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
