package com.ibm.rational.test.rit.models.RIT;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a tag of the integration test and a variable of the invoking test are mapped: the variable's
 * value goes into the tag, the tag's value comes back into the variable, or both.
 * @model
 */
public enum TagMode implements Enumerator {
	IN(0, "IN"), //$NON-NLS-1$
	OUT(1, "OUT"), //$NON-NLS-1$
	INOUT(2, "INOUT"); //$NON-NLS-1$

	private final int value;

	private final String literal;

	private TagMode(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** @return the literal of that name, or null */
	public static TagMode get(String literal) {
		for (TagMode e : values())
			if (e.literal.equals(literal))
				return e;
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return literal;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
