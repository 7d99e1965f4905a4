package com.ibm.rational.ttt.common.ui.lighthtml;

/**
 * An attribute of a tag, its name in lower case.
 */
public class Attribute extends Node {
	private final String name;
	private final String value;

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
