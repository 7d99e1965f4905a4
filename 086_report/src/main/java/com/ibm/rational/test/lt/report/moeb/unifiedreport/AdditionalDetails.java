package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * A detail of an event of the unified report: a key (think time, verification) and its value.
 */
public class AdditionalDetails {

	private String key;
	private AdditionalDetailsValue value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public AdditionalDetailsValue getValue() {
		return value;
	}

	public void setValue(AdditionalDetailsValue value) {
		this.value = value;
	}
}
