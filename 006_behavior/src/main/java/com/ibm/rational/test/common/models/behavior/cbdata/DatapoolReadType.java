/*
 * EMF enumeration of the three orders in which a datapool's rows can be read, each literal
 * carrying an int value, a name and a literal string that are the same text. The Datapool readType
 * attribute defaults to SEQUENTIAL; the cbdata factory reads and writes it through get(String) and
 * toString.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum DatapoolReadType implements Enumerator {
	SEQUENTIAL(0, "SEQUENTIAL", "SEQUENTIAL"),
	RANDOM(1, "RANDOM", "RANDOM"),
	SHUFFLED(2, "SHUFFLED", "SHUFFLED");

	/**
	 * Must equal the values given to the constructors, since get(int) searches by them.
	 */
	public static final int SEQUENTIAL_VALUE = 0;
	public static final int RANDOM_VALUE = 1;
	public static final int SHUFFLED_VALUE = 2;

	private static final DatapoolReadType[] VALUES_ARRAY = new DatapoolReadType[] { SEQUENTIAL, RANDOM, SHUFFLED };

	public static final List<DatapoolReadType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static DatapoolReadType get(String literal) {
		for (DatapoolReadType result : VALUES_ARRAY) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static DatapoolReadType getByName(String name) {
		for (DatapoolReadType result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static DatapoolReadType get(int value) {
		// Linear search over the three literals by int value: get(2) gives SHUFFLED, while 3 or -1
		// give null rather than an exception.
		for (DatapoolReadType result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private DatapoolReadType(int value, String name, String literal) {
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
