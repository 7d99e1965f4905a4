package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * The index of a test's environment entry (application, configuration, platform) in the summary's environment.
 */
public class TestEnvironmentIndex {

	private String key;
	private int[] value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int[] getValue() {
		return value;
	}

	public void setValue(int[] value) {
		this.value = value;
	}
}
