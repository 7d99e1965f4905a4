package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** A named group of values that a step's result adds (its verification point, the application it started...). */
public class AdditionalProperty {

	public String propertyName;
	public KeyValue[] keyValues;
}
