package com.ibm.rational.test.lt.tn3270.core.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a content verification point compares the text of a screen with its operand: at the same
 * address, in a line or in a range of lines, as text or as a regular expression.
 */
public enum Tn3270ContentVPOperator implements Enumerator {
	EQUALS_SAME_ADDRESS(0, "EQUALS_SAME_ADDRESS"), //$NON-NLS-1$
	DIFFERS_SAME_ADDRESS(1, "DIFFERS_SAME_ADDRESS"), //$NON-NLS-1$
	LINE_CONTAINS(2, "LINE_CONTAINS"), //$NON-NLS-1$
	LINE_DOES_NOT_CONTAIN(3, "LINE_DOES_NOT_CONTAIN"), //$NON-NLS-1$
	LINE_RANGE_CONTAINS(4, "LINE_RANGE_CONTAINS"), //$NON-NLS-1$
	LINE_RANGE_DOES_NOT_CONTAIN(5, "LINE_RANGE_DOES_NOT_CONTAIN"), //$NON-NLS-1$
	MATCHES_SAME_ADDRESS(6, "MATCHES_SAME_ADDRESS"), //$NON-NLS-1$
	DOES_NOT_MATCH_SAME_ADDRESS(7, "DOES_NOT_MATCH_SAME_ADDRESS"); //$NON-NLS-1$

	public static final List<Tn3270ContentVPOperator> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String literal;

	Tn3270ContentVPOperator(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** The literal of the given value, null when none has it. */
	public static Tn3270ContentVPOperator get(int value) {
		return value >= 0 && value < VALUES.size() ? VALUES.get(value) : null;
	}

	/** The literal of the given literal string, or of the value that the string writes; null when none has it. */
	public static Tn3270ContentVPOperator get(String literal) {
		for (Tn3270ContentVPOperator v : VALUES) {
			if (v.literal.equals(literal)) return v;
		}
		return literal != null && literal.matches("\\d+") ? get(Integer.parseInt(literal)) : null; //$NON-NLS-1$
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
