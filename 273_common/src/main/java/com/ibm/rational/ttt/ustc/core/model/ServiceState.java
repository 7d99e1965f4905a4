/*
 * Lists the three states a call can take, each with a fixed int value and a literal string that
 * getName also returns, so a state can be stored and read back by number or by text.
 */
package com.ibm.rational.ttt.ustc.core.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The state of a call: as made (0), modified, or deleted from its service.
 * @model
 */
public enum ServiceState implements Enumerator {
	NORMAL(0, "NORMAL"), //$NON-NLS-1$
	MODIFIED(1, "MODIFIED"), //$NON-NLS-1$
	DELETED(2, "DELETED"); //$NON-NLS-1$

	public static final ServiceState NORMAL_LITERAL = NORMAL;
	public static final ServiceState MODIFIED_LITERAL = MODIFIED;
	public static final ServiceState DELETED_LITERAL = DELETED;

	/**
	 * Holds the constants in declaration order, so VALUES.get(1) is MODIFIED; any attempt to add
	 * or remove throws UnsupportedOperationException.
	 */
	public static final List<ServiceState> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String literal;

	private ServiceState(int value, String literal) {
		this.value = value;
		this.literal = literal;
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
}
