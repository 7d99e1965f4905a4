package com.ibm.rational.test.lt.core.moeb.services.transfer.json;

/** A transfer object that carries a value of any class, with that class's name to read it back as. */
public class InstantiableObject {
	public String className;
	public Object value;
}
