/*
 * Two-state enum for server name indication, off with value 0 and on with value 1. It follows the
 * same Enumerator pattern and null-returning lookups as the protocol enum, and its literal is the
 * text the factory uses in both directions.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ServerNameIndicationType implements Enumerator {
	OFF(0, "OFF", "OFF"),
	ON(1, "ON", "ON");

	public static final int OFF_VALUE = 0;
	public static final int ON_VALUE = 1;

	private static final ServerNameIndicationType[] VALUES_ARRAY = new ServerNameIndicationType[] { OFF, ON };

	public static final List<ServerNameIndicationType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static ServerNameIndicationType get(String literal) {
		// Name and literal are the same strings here, so this lookup and getByName agree; the
		// match is case sensitive, so "on" gives null.
		for (ServerNameIndicationType result : VALUES_ARRAY) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static ServerNameIndicationType getByName(String name) {
		for (ServerNameIndicationType result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static ServerNameIndicationType get(int value) {
		// Value 1 gives ON; any value other than 0 or 1 gives null.
		for (ServerNameIndicationType result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private ServerNameIndicationType(int value, String name, String literal) {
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
