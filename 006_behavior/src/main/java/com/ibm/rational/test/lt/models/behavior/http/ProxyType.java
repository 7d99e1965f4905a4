/*
 * EMF type-safe enumerator for proxy types, which offers only HTTP. The private constructor keeps
 * HTTP_LITERAL the sole instance, so identity comparison works.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class ProxyType extends AbstractEnumerator {
	public static final int HTTP = 0;

	public static final ProxyType HTTP_LITERAL = new ProxyType(HTTP, "HTTP"); //$NON-NLS-1$

	private static final ProxyType[] VALUES_ARRAY = new ProxyType[] {
		HTTP_LITERAL,
	};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the name exactly and case-sensitively: "HTTP" gives HTTP_LITERAL, while "http" or
	 * null gives null.
	 */
	public static ProxyType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ProxyType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 0 gives HTTP_LITERAL, and any other value gives null.
	 */
	public static ProxyType get(int value) {
		switch (value) {
			case HTTP:
				return HTTP_LITERAL;
		}
		return null;
	}

	private ProxyType(int value, String name) {
		super(value, name);
	}

} // ProxyType
