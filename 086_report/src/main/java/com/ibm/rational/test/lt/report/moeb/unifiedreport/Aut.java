package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * The applications under test, as an environment entry.
 */
public class Aut {

	private String key;
	private AutValue[] value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public AutValue[] getValue() {
		return value;
	}

	public void setValue(AutValue[] value) {
		this.value = value;
	}
}
