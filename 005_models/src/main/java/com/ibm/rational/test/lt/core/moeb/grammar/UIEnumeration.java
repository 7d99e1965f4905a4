package com.ibm.rational.test.lt.core.moeb.grammar;

/** An enumeration of a grammar, the type of parameters that take one of its values ("Enum:uid"). */
public class UIEnumeration {

	private final String uid;
	private final UIEnumerationValue[] values;

	UIEnumeration(String uid, UIEnumerationValue[] values) {
		this.uid = uid;
		this.values = values;
	}

	public String getUID() {
		return uid;
	}

	public UIEnumerationValue[] getValues() {
		return values;
	}
}
