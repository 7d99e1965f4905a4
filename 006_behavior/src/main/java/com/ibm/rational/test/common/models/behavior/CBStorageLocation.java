/*
 * Enumerates three storage locations, LOCAL, USER and GLOBAL, with values 0 to 2; each has a name
 * and a literal that are the same text, and the static lookups scan VALUES_ARRAY and return null
 * when nothing matches.
 */
package com.ibm.rational.test.common.models.behavior;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CBStorageLocation implements Enumerator {
	LOCAL(0, "LOCAL", "LOCAL"),
	USER(1, "USER", "USER"),
	GLOBAL(2, "GLOBAL", "GLOBAL");

	/**
	 * These constants must stay equal to the constructor values, as get(int) matches on
	 * getValue(); for example get(1) returns USER and get(3) returns null.
	 */
	public static final int LOCAL_VALUE = 0;
	public static final int USER_VALUE = 1;
	public static final int GLOBAL_VALUE = 2;

	private static final CBStorageLocation[] VALUES_ARRAY = new CBStorageLocation[] { LOCAL, USER, GLOBAL };

	public static final List<CBStorageLocation> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static CBStorageLocation get(String literal) {
		for (CBStorageLocation result : VALUES_ARRAY) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static CBStorageLocation getByName(String name) {
		for (CBStorageLocation result : VALUES_ARRAY) {
			// Compares getName() exactly; with name and literal equal, this gives the same answer
			// as get(String).
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static CBStorageLocation get(int value) {
		for (CBStorageLocation result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CBStorageLocation(int value, String name, String literal) {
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
