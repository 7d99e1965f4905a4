/*
 * Protocol object exposing a type string and its content as an object.
 */
package com.ibm.rational.test.lt.testgen.core.model;

public interface IProtocolObject {
	public String getType();
	public Object getContentAsObject();
}
