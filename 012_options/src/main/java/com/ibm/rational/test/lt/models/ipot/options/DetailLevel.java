package com.ibm.rational.test.lt.models.ipot.options;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class DetailLevel extends AbstractEnumerator {
	
	public static final int NONE = 0;

	public static final int LOW = 1;

	public static final int MEDIUM = 2;

	public static final int HIGH = 3;

	public static final int ALL = 4;

	public static final DetailLevel NONE_LITERAL = new DetailLevel(NONE,
			"none", "none");

	public static final DetailLevel LOW_LITERAL = new DetailLevel(LOW, "low",
			"low");

	public static final DetailLevel MEDIUM_LITERAL = new DetailLevel(MEDIUM,
			"medium", "medium");

	public static final DetailLevel HIGH_LITERAL = new DetailLevel(HIGH,
			"high", "high");

	public static final DetailLevel ALL_LITERAL = new DetailLevel(ALL, "all",
			"all");

	/**
	 * The constants are listed in ascending value order, so index i holds the constant whose value
	 * is i. Both string lookups scan in this order and return the first match.
	 */
	private static final DetailLevel[] VALUES_ARRAY = new DetailLevel[] {
			NONE_LITERAL, LOW_LITERAL, MEDIUM_LITERAL, HIGH_LITERAL,
			ALL_LITERAL, };

	/**
	 * Read-only list view over VALUES_ARRAY. Trying to add or remove through it throws
	 * UnsupportedOperationException.
	 */
	public static final List VALUES = Collections
			.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares each constant's toString(), which for an AbstractEnumerator is its literal. For
	 * example, get("high") returns HIGH_LITERAL. A null, unknown or differently-cased string such
	 * as "High" falls through to null.
	 */
	public static DetailLevel get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DetailLevel result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * This does the same scan as get(String) but compares getName(). Because name and literal are
	 * equal for every constant here, both lookups give the same answer.
	 */
	public static DetailLevel getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DetailLevel result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps the int constants straight to their literals, so get(2) returns MEDIUM_LITERAL. Any
	 * value outside 0 to 4, such as 5 or -1, returns null.
	 */
	public static DetailLevel get(int value) {
		switch (value) {
		case NONE:
			return NONE_LITERAL;
		case LOW:
			return LOW_LITERAL;
		case MEDIUM:
			return MEDIUM_LITERAL;
		case HIGH:
			return HIGH_LITERAL;
		case ALL:
			return ALL_LITERAL;
		}
		return null;
	}

	/**
	 * The constructor is private, so the five constants are the only instances. That lets callers
	 * such as IPOTOptionsImpl.eIsSet compare DetailLevel values with != instead of equals.
	 */
	private DetailLevel(int value, String name, String literal) {
		super(value, name, literal);
	}

}
