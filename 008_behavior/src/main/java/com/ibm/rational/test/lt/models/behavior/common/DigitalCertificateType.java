/*
 * Lists the two kinds of digital certificate as an EMF enumerator, each with an int value, a name
 * and a literal, here spelled alike; the static get and getByName methods scan VALUES_ARRAY in
 * order and return null when nothing matches.
 */
package com.ibm.rational.test.lt.models.behavior.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum DigitalCertificateType implements Enumerator {
	CLIENT_SIDE_CERTIFICATE(0, "CLIENT_SIDE_CERTIFICATE", "CLIENT_SIDE_CERTIFICATE"),
	ENTRUST_CERTIFICATE(1, "ENTRUST_CERTIFICATE", "ENTRUST_CERTIFICATE");

	/**
	 * These ints equal the values given to the constructors, so get(ENTRUST_CERTIFICATE_VALUE)
	 * returns ENTRUST_CERTIFICATE.
	 */
	public static final int CLIENT_SIDE_CERTIFICATE_VALUE = 0;
	public static final int ENTRUST_CERTIFICATE_VALUE = 1;
	/**
	 * Aliases of the enum constants: the same objects under a second name.
	 */
	public static final DigitalCertificateType CLIENT_SIDE_CERTIFICATE_LITERAL = CLIENT_SIDE_CERTIFICATE;
	public static final DigitalCertificateType ENTRUST_CERTIFICATE_LITERAL = ENTRUST_CERTIFICATE;

	private static final DigitalCertificateType[] VALUES_ARRAY = new DigitalCertificateType[] { CLIENT_SIDE_CERTIFICATE, ENTRUST_CERTIFICATE };

	/**
	 * A read-only view over the array, so callers cannot change the list of kinds.
	 */
	public static final List<DigitalCertificateType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/** @return the literal with the name or literal string, or null */
	public static DigitalCertificateType get(String literal) {
		for (DigitalCertificateType result : VALUES_ARRAY) {
			// toString returns the literal, so get("ENTRUST_CERTIFICATE") finds that kind; the
			// match is case-sensitive and a null argument gives null.
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	public static DigitalCertificateType getByName(String name) {
		for (DigitalCertificateType result : VALUES_ARRAY) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** @return the literal with the value, or null */
	public static DigitalCertificateType get(int value) {
		for (DigitalCertificateType result : VALUES_ARRAY) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private DigitalCertificateType(int value, String name, String literal) {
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
