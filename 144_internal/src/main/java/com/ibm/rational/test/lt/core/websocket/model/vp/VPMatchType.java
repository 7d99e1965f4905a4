package com.ibm.rational.test.lt.core.websocket.model.vp;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a response size verification point compares the size received with its value.
 */
public enum VPMatchType implements Enumerator {

	EXACT(0, "EXACT"), //$NON-NLS-1$
	WITHIN_RANGE_PERCENTAGE(1, "WITHIN_RANGE_PERCENTAGE"), //$NON-NLS-1$
	WITHIN_RANGE_NUMBER(2, "WITHIN_RANGE_NUMBER"), //$NON-NLS-1$
	ATLEAST(3, "ATLEAST"), //$NON-NLS-1$
	ATMOST(4, "ATMOST"); //$NON-NLS-1$

	private final int value;
	private final String name;

	private VPMatchType(int value, String name) {
		this.value = value;
		this.name = name;
	}

	/** @return the match type of the value, or null */
	public static VPMatchType get(int value) {
		for (VPMatchType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}

	/** @return the match type of the name or literal, or null */
	public static VPMatchType get(String literal) {
		for (VPMatchType type : values()) {
			if (type.name.equals(literal)) {
				return type;
			}
		}
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return name;
	}
}
