package com.ibm.rational.test.lt.core.moeb.grammar;

/** An attribute of a grammar's object (a property that identifies or describes it): its id and its name. */
public class UIAttribute {

	private final String uid;
	private final String name;

	UIAttribute(String uid, String name) {
		this.uid = uid;
		this.name = name;
	}

	public String getUID() {
		return uid;
	}

	/** The attribute's name as the grammar gives it, else its id. */
	public String getLocalizedName() {
		return name == null || name.isEmpty() ? uid : name;
	}
}
