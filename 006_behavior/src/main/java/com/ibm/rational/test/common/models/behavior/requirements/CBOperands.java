package com.ibm.rational.test.common.models.behavior.requirements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a requirement compares the value of its counter with its own value; the literal is the
 * operator as the requirements show it.
 */
public enum CBOperands implements Enumerator {
	EQUAL_TO(0, "EQUAL_TO", "=="), //$NON-NLS-1$ //$NON-NLS-2$
	NOT_EQUAL_TO(1, "NOT_EQUAL_TO", "!="), //$NON-NLS-1$ //$NON-NLS-2$
	LESS_THAN_OR_EQUAL_TO(2, "LESS_THAN_OR_EQUAL_TO", "<="), //$NON-NLS-1$ //$NON-NLS-2$
	GREATER_THAN_OR_EQUAL_TO(3, "GREATER_THAN_OR_EQUAL_TO", ">="), //$NON-NLS-1$ //$NON-NLS-2$
	GREATER_THAN(4, "GREATER_THAN", ">"), //$NON-NLS-1$ //$NON-NLS-2$
	LESS_THAN(5, "LESS_THAN", "<"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final List<CBOperands> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	/** @return the operand with the name or literal string, or null */
	public static CBOperands get(String literal) {
		for (CBOperands result : values()) {
			if (result.literal.equals(literal) || result.name.equals(literal))
				return result;
		}
		return null;
	}

	/** @return the operand with the value, or null */
	public static CBOperands get(int value) {
		for (CBOperands result : values()) {
			if (result.value == value)
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CBOperands(int value, String name, String literal) {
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
