package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * One named count of a summary's counters, such as the total or passed tests.
 */
public class KeyValuePair {

	private String key;
	private int value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
