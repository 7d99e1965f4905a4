/*
 * Pairs a model object with its type name, both fixed at construction; toString joins them with a
 * space.
 */
package com.ibm.rational.test.lt.codegen.core.model;

public class ModelElement implements IModelElement {

	private final String type;
	private final Object content;

	public ModelElement(String type, Object content) {
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public Object getContentAsObject() {
		return content;
	}

	public String toString() {
		return type + ' ' + content;
	}
}
