package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

/**
 * A data correlation variable of a test script (the script's dcVars): the value that a harvester
 * sets and a substitution reads, under the id that the test names.
 */
public class DataCorrelationVar implements IDataCorrelationVar {

	private String id;
	private Object value;

	public DataCorrelationVar(String id) {
		this.id = id;
	}

	public void init() {
		value = null;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(String val) {
		value = val;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
