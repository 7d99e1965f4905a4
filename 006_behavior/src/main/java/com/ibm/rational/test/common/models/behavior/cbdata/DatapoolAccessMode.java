/*
 * EMF enumeration of the three ways a datapool can be accessed, each literal carrying an int
 * value, a name and a literal string that are the same text. The Datapool access attribute
 * defaults to PRIVATE, and the cbdata factory reads saved text through get(String) and writes it
 * back through toString.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum DatapoolAccessMode implements Enumerator {
	PRIVATE(0, "PRIVATE", "PRIVATE"),
	SHARED_PER_TEST_EXECUTION(1, "SHARED_PER_TEST_EXECUTION", "SHARED_PER_TEST_EXECUTION"),
	SHARED_ALL_TEST_EXECUTION(2, "SHARED_ALL_TEST_EXECUTION", "SHARED_ALL_TEST_EXECUTION");

	/**
	 * Int codes equal to the values passed to the constructors above; keep both in step when
	 * adding a literal.
	 */
	public static final int PRIVATE_VALUE = 0;
	public static final int SHARED_PER_TEST_EXECUTION_VALUE = 1;
	public static final int SHARED_ALL_TEST_EXECUTION_VALUE = 2;

	private static final DatapoolAccessMode[] VALUES_ARRAY = new DatapoolAccessMode[] { PRIVATE, SHARED_PER_TEST_EXECUTION, SHARED_ALL_TEST_EXECUTION };

	/**
	 * Read-only view of the literals in declaration order; attempts to change it throw
	 * UnsupportedOperationException.
	 */
	public static final List<DatapoolAccessMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static DatapoolAccessMode get(String literal) {
		for (DatapoolAccessMode result : VALUES_ARRAY) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/**
	 * Matches the name rather than the literal, but both are the same text here, so it agrees with
	 * get(String); lowercase "private" gives null from either.
	 */
	public static DatapoolAccessMode getByName(String name) {
		for (DatapoolAccessMode result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static DatapoolAccessMode get(int value) {
		for (DatapoolAccessMode result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private DatapoolAccessMode(int value, String name, String literal) {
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
