/*
 * EMF enumerator of error behaviors, in which each constant carries an integer value, a name and a
 * literal. Static lookups find a constant by literal, by name or by value, and return null when
 * nothing matches.
 */
package com.ibm.rational.test.common.models.behavior.errors;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CBErrorBehaviorEnum implements Enumerator {
	UNDEFINED(0, "UNDEFINED", "UNDEFINED"),
	CONTINUE(1, "CONTINUE", "CONTINUE"),
	CONTINUE_LOOP_ITERATION(2, "CONTINUE_LOOP_ITERATION", "CONTINUE_LOOP_ITERATION"),
	EXIT_LOOP(3, "EXIT_LOOP", "EXIT_LOOP"),
	EXIT_TRANSACTION(4, "EXIT_TRANSACTION", "EXIT_TRANSACTION"),
	EXIT_USER(5, "EXIT_USER", "EXIT_USER");

	public static final int UNDEFINED_VALUE = 0;
	public static final int CONTINUE_VALUE = 1;
	public static final int CONTINUE_LOOP_ITERATION_VALUE = 2;
	public static final int EXIT_LOOP_VALUE = 3;
	public static final int EXIT_TRANSACTION_VALUE = 4;
	public static final int EXIT_USER_VALUE = 5;

	/**
	 * Listed in value order 0 to 5; each lookup scans this array linearly.
	 */
	private static final CBErrorBehaviorEnum[] VALUES_ARRAY = new CBErrorBehaviorEnum[] { UNDEFINED, CONTINUE, CONTINUE_LOOP_ITERATION, EXIT_LOOP, EXIT_TRANSACTION, EXIT_USER };

	/**
	 * Read-only view of the array for callers.
	 */
	public static final List<CBErrorBehaviorEnum> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static CBErrorBehaviorEnum get(String literal) {
		// Matches on toString(), which returns the literal; each constant's name equals its
		// literal, so this finds the same constant as getByName, and null or unknown input gives
		// null.
		for (CBErrorBehaviorEnum result : VALUES_ARRAY) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static CBErrorBehaviorEnum getByName(String name) {
		for (CBErrorBehaviorEnum result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static CBErrorBehaviorEnum get(int value) {
		// For example, get(3) gives EXIT_LOOP and get(6) gives null.
		for (CBErrorBehaviorEnum result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CBErrorBehaviorEnum(int value, String name, String literal) {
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
