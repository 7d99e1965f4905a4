/*
 * One key and value pair of a configuration's params array; both strings are null until they are
 * set.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * A parameter of a configuration.
 */
public class ConfigurationParam {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
