package com.ibm.rational.test.lt.core.moeb.grammar;

/** A value of a grammar's enumeration: its id and its number on the device. */
public class UIEnumerationValue {

	private final String uid;
	private final int value;

	UIEnumerationValue(String uid, int value) {
		this.uid = uid;
		this.value = value;
	}

	public String getUID() {
		return uid;
	}

	public int getValue() {
		return value;
	}
}
