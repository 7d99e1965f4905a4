/*
 * Enumerates three creation types, MANUAL, AUTOMATIC and RULE, with values 0 to 2 and identical
 * name and literal strings; lookups by literal, name or value walk VALUES_ARRAY and give null when
 * nothing matches.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CreationType implements Enumerator {
	MANUAL(0, "MANUAL", "MANUAL"),
	AUTOMATIC(1, "AUTOMATIC", "AUTOMATIC"),
	RULE(2, "RULE", "RULE");

	/**
	 * Kept equal to the constructor values; get(int) relies on getValue(), so get(2) gives RULE
	 * and get(-1) gives null.
	 */
	public static final int MANUAL_VALUE = 0;
	public static final int AUTOMATIC_VALUE = 1;
	public static final int RULE_VALUE = 2;

	private static final CreationType[] VALUES_ARRAY = new CreationType[] { MANUAL, AUTOMATIC, RULE };

	/**
	 * An unmodifiable list over VALUES_ARRAY, in declaration order.
	 */
	public static final List<CreationType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static CreationType get(String literal) {
		for (CreationType result : VALUES_ARRAY) {
			// An exact, case-sensitive comparison of toString(), which returns the literal; a null
			// argument matches nothing and yields null.
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static CreationType getByName(String name) {
		for (CreationType result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static CreationType get(int value) {
		for (CreationType result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CreationType(int value, String name, String literal) {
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
