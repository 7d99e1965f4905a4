/*
 * EMF enumeration of the comparison operators a condition can use, each with an integer value, a
 * name and a literal. The static lookups scan the constants by literal, name or value and return
 * null when nothing matches.
 */
package com.ibm.rational.test.common.models.behavior.control;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CBOperator implements Enumerator {
	EQUAL(0, "EQUAL", "EQUAL"),
	CONTAINS(1, "CONTAINS", "CONTAINS"),
	STARTS_WITH(2, "STARTS_WITH", "STARTS_WITH"),
	ENDS_WITH(3, "ENDS_WITH", "ENDS_WITH"),
	LESSER(4, "LESSER", "LESSER"),
	LESSER_OR_EQUAL(5, "LESSER_OR_EQUAL", "LESSER_OR_EQUAL"),
	GREATER(6, "GREATER", "GREATER"),
	GREATER_OR_EQUAL(7, "GREATER_OR_EQUAL", "GREATER_OR_EQUAL"),
	MATCHES_REGEX(8, "MATCHES_REGEX", "MATCHES_REGEX");

	/**
	 * Int copies of each constant's value, usable as switch labels. They must stay equal to the
	 * values passed to the constructors.
	 */
	public static final int EQUAL_VALUE = 0;
	public static final int CONTAINS_VALUE = 1;
	public static final int STARTS_WITH_VALUE = 2;
	public static final int ENDS_WITH_VALUE = 3;
	public static final int LESSER_VALUE = 4;
	public static final int LESSER_OR_EQUAL_VALUE = 5;
	public static final int GREATER_VALUE = 6;
	public static final int GREATER_OR_EQUAL_VALUE = 7;
	public static final int MATCHES_REGEX_VALUE = 8;

	private static final CBOperator[] VALUES_ARRAY = new CBOperator[] { EQUAL, CONTAINS, STARTS_WITH, ENDS_WITH, LESSER, LESSER_OR_EQUAL, GREATER, GREATER_OR_EQUAL, MATCHES_REGEX };

	/**
	 * Read-only list view over VALUES_ARRAY, in value order 0 to 8.
	 */
	public static final List<CBOperator> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static CBOperator get(String literal) {
		// Matches on toString, which returns the literal, so the test is case-sensitive. For
		// example, get("LESSER") gives LESSER, while get("lesser") and get(null) give null.
		for (CBOperator result : VALUES_ARRAY) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static CBOperator getByName(String name) {
		for (CBOperator result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static CBOperator get(int value) {
		// get(6) gives GREATER, and any value outside 0 to 8 gives null.
		for (CBOperator result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CBOperator(int value, String name, String literal) {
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
