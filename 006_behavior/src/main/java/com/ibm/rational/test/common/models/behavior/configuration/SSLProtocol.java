/*
 * Enum of three protocol choices, each carrying an integer value, a name and a literal string, as
 * EMF's Enumerator requires. The static lookups scan a fixed array in declaration order and return
 * null when nothing matches, so callers must handle null. toString returns the literal, which
 * makes the literal the text the factory writes out and reads back.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum SSLProtocol implements Enumerator {
	SS_LV3(0, "SS_LV3", "SSLv3"),
	TL_SV1(1, "TL_SV1", "TLSv1"),
	TL_SV12(2, "TL_SV12", "TLSv12");

	public static final int SS_LV3_VALUE = 0;
	public static final int TL_SV1_VALUE = 1;
	public static final int TL_SV12_VALUE = 2;
	public static final SSLProtocol SS_LV3_LITERAL = SS_LV3;
	public static final SSLProtocol TL_SV1_LITERAL = TL_SV1;
	public static final SSLProtocol TL_SV12_LITERAL = TL_SV12;

	private static final SSLProtocol[] VALUES_ARRAY = new SSLProtocol[] { SS_LV3, TL_SV1, TL_SV12 };

	public static final List<SSLProtocol> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static SSLProtocol get(String literal) {
		// Compares against toString(), which returns the literal, so "TLSv1" finds TL_SV1 while
		// the name "TL_SV1" finds nothing; a null argument also gives null.
		for (SSLProtocol result : VALUES_ARRAY) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static SSLProtocol getByName(String name) {
		for (SSLProtocol result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static SSLProtocol get(int value) {
		// Matches on the int value: 2 gives TL_SV12 and 3 gives null.
		for (SSLProtocol result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private SSLProtocol(int value, String name, String literal) {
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
