package com.ibm.rational.test.lt.core.moeb.model.transfer.utils;

/** A named value that a build or a device reports, with the Java class of its value. */
public class Property {
	public String key;
	public String value;
	public String className;
}
