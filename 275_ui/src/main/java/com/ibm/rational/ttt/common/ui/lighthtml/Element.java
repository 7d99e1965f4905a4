package com.ibm.rational.ttt.common.ui.lighthtml;

import java.util.ArrayList;

/**
 * A tag of a parsed text: its lower-case name, the line where it starts, its attributes and the
 * nodes nested in it.
 */
public class Element extends Node {
	private final String name;
	private final int line;
	private final ArrayList<Attribute> attributes = new ArrayList<Attribute>();
	private final ArrayList<Node> children = new ArrayList<Node>();

	public Element(String name, int line) {
		this.name = name;
		this.line = line;
	}

	public String getName() {
		return name;
	}

	public int getLine() {
		return line;
	}

	/** Returns the live list, so the parser adds attributes to it directly. */
	public ArrayList<Attribute> getAttributes() {
		return attributes;
	}

	/** Returns the live list, so the parser adds nodes to it directly. */
	public ArrayList<Node> getChildren() {
		return children;
	}

	/** @return the value of the first attribute of that name, or null when the tag has none */
	public String getAttributeValue(String attributeName) {
		for (Attribute a : attributes) {
			if (a.getName().equals(attributeName)) {
				return a.getValue();
			}
		}
		return null;
	}
}
