package com.ibm.rational.test.lt.testgen.core.model;

/**
 * A protocol value that a protocol entity makes: the type it was asked for and the model object
 * made for it.
 */
public class ProtocolObject implements IProtocolObject {
	private final String type;
	private final Object content;

	public ProtocolObject(String type, Object content) {
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public Object getContentAsObject() {
		return content;
	}
}
