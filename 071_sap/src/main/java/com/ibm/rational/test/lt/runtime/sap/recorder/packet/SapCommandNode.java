package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

import java.io.Serializable;
import java.util.List;

/**
 * A recorded command: the property or method name, its kind (SP, GP, M) and its values.
 */
public class SapCommandNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name, type;
	private final List<SapCommandElementNode> elements;

	public SapCommandNode(String name, String type, List<SapCommandElementNode> elements) {
		this.name = name;
		this.type = type;
		this.elements = elements;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public List<SapCommandElementNode> getElements() {
		return elements;
	}
}
