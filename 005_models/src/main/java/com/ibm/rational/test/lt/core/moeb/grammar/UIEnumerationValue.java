package com.ibm.rational.test.lt.core.moeb.grammar;

/** A value of a grammar's enumeration: its id, its name and its number on the device. */
public class UIEnumerationValue {

	private final String uid;
	private final int value;
	private final String name;

	UIEnumerationValue(String uid, int value, String name) {
		this.uid = uid;
		this.value = value;
		this.name = name;
	}

	public String getUID() {
		return uid;
	}

	public int getValue() {
		return value;
	}

	/** The value's name as the grammar gives it, else its id. */
	public String getLocalizedName() {
		return name == null || name.isEmpty() ? uid : name;
	}
}
