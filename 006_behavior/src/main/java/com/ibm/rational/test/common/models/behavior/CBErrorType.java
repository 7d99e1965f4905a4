/*
 * Enumerates four error severities, IGNORE to FATAL, each with an int value, a name and a literal
 * that are the same text here; lookups by literal, name or value scan VALUES_ARRAY in order and
 * return null when nothing matches.
 */
package com.ibm.rational.test.common.models.behavior;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CBErrorType implements Enumerator {
	IGNORE(0, "IGNORE", "IGNORE"),
	INFO(1, "INFO", "INFO"),
	WARNING(2, "WARNING", "WARNING"),
	FATAL(3, "FATAL", "FATAL");

	/**
	 * These int constants must stay equal to the values passed to the constructors, since get(int)
	 * compares against getValue().
	 */
	public static final int IGNORE_VALUE = 0;
	public static final int INFO_VALUE = 1;
	public static final int WARNING_VALUE = 2;
	public static final int FATAL_VALUE = 3;
	public static final CBErrorType IGNORE_LITERAL = IGNORE;
	public static final CBErrorType INFO_LITERAL = INFO;
	public static final CBErrorType WARNING_LITERAL = WARNING;
	public static final CBErrorType FATAL_LITERAL = FATAL;

	private static final CBErrorType[] VALUES_ARRAY = new CBErrorType[] { IGNORE, INFO, WARNING, FATAL };

	/**
	 * A read-only view over VALUES_ARRAY, in declaration order; adding or removing throws
	 * UnsupportedOperationException.
	 */
	public static final List<CBErrorType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static CBErrorType get(String literal) {
		for (CBErrorType result : VALUES_ARRAY) {
			// Matching is exact and case-sensitive on the literal, so "WARNING" gives WARNING but
			// "warning" or null gives null.
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static CBErrorType getByName(String name) {
		for (CBErrorType result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static CBErrorType get(int value) {
		for (CBErrorType result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CBErrorType(int value, String name, String literal) {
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
