package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import java.util.List;

/**
 * A group of named counts of the report's summary, of one type (such as "tests").
 */
public class Counters {

	private String type;
	private List<KeyValuePair> value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<KeyValuePair> getValue() {
		return value;
	}

	public void setValue(List<KeyValuePair> value) {
		this.value = value;
	}
}
