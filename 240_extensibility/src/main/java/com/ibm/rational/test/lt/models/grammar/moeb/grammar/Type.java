package com.ibm.rational.test.lt.models.grammar.moeb.grammar;

import org.eclipse.emf.common.util.Enumerator;

/** The type of an attribute's or a parameter's value. */
public enum Type implements Enumerator {
	STRING(0, "STRING", "String"); //$NON-NLS-1$ //$NON-NLS-2$

	private final int value;
	private final String name;
	private final String literal;

	private Type(int value, String name, String literal) {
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

	/** The type of that literal, else null. */
	public static Type get(String literal) {
		for (Type t : values())
			if (t.literal.equals(literal))
				return t;
		return null;
	}

	@Override
	public String toString() {
		return literal;
	}
}
