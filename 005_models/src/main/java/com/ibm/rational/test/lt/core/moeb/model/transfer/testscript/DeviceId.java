package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/**
 * How an object of the user interface is identified: the value (parameter) that an attribute of
 * it must have, the attribute read by an expression of its kind (a getter "name()", a static
 * "Class.method()" taking the view, or a chain of fields "a.b").
 */
public class DeviceId {

	public enum ExpType {
		getter, staticGetter, field
	}

	public String name;
	public String expression;
	public ExpType expType;
	public DeviceParameter parameter;

	public DeviceId() {
	}

	public DeviceId(String name, String expression, ExpType expType, DeviceParameter parameter) {
		this.name = name;
		this.expression = expression;
		this.expType = expType;
		this.parameter = parameter;
	}
}
