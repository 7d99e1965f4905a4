/*
 * Type-safe enumeration, built on EMF's AbstractEnumerator, of the three kinds of location a
 * schema path can have. Each kind exists both as an int code and as one shared literal instance.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xsd;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class XSDPathKind extends AbstractEnumerator {
	public static final int WORKSPACE = 0;
	public static final int FILE_SYSTEM = 1;
	/** A schema read from an http or https URL. */
	public static final int HTTP = 2;
	public static final XSDPathKind WORKSPACE_LITERAL = new XSDPathKind(0,
			"WORKSPACE", "WORKSPACE");
	public static final XSDPathKind FILE_SYSTEM_LITERAL = new XSDPathKind(1,
			"FILE_SYSTEM", "FILE_SYSTEM");
	public static final XSDPathKind HTTP_LITERAL = new XSDPathKind(2,
			"HTTP", "HTTP");
	/**
	 * VALUES is an unmodifiable view over this array, which is kept in code order.
	 */
	private static final XSDPathKind[] VALUES_ARRAY = new XSDPathKind[] {
			WORKSPACE_LITERAL, FILE_SYSTEM_LITERAL, HTTP_LITERAL, };
	public static final List VALUES = Collections.unmodifiableList(Arrays
			.asList(VALUES_ARRAY));

	/**
	 * Linear search comparing the argument with each instance's toString(), which is its literal.
	 * Returns null when nothing matches, and a null argument matches nothing.
	 */
	public static XSDPathKind get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			XSDPathKind result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Same search, but against getName(). Every name here equals its literal, so both lookups give
	 * the same result.
	 */
	public static XSDPathKind getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			XSDPathKind result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps a code to its instance: for example, 2 gives HTTP_LITERAL, while 3 or -1 yields null.
	 */
	public static XSDPathKind get(int value) {
		switch (value) {
		case 0:
			return WORKSPACE_LITERAL;
		case 1:
			return FILE_SYSTEM_LITERAL;
		case 2:
			return HTTP_LITERAL;
		}
		return null;
	}

	/**
	 * Private constructor in a final class, so the three constants are the only instances and can
	 * be compared by identity.
	 */
	private XSDPathKind(int value, String name, String literal) {
		super(value, name, literal);
	}
}
