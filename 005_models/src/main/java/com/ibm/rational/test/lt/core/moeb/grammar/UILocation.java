package com.ibm.rational.test.lt.core.moeb.grammar;

/**
 * A location operator of a grammar (how a step finds its element among those that its properties
 * match, as "atIndex"), with the parameters that it takes.
 */
public class UILocation {

	private final String uid;
	private final String name;
	UIParameter[] parameters = new UIParameter[0];

	public UILocation(String uid, String name) {
		this.uid = uid;
		this.name = name;
	}

	public String getUID() {
		return uid;
	}

	/** The location's name as the grammar gives it, else its id. */
	public String getLocalizedName() {
		return name == null || name.isEmpty() ? uid : name;
	}

	public UIParameter[] getParameters() {
		return parameters;
	}
}
