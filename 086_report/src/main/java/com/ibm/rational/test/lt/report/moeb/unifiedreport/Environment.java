package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * An environment of the summary: its key (application, configuration, platform) and its values.
 */
public class Environment {

	private String key;
	private Object value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
