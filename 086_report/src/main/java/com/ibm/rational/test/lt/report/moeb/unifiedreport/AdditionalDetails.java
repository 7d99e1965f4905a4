package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import java.util.List;

/**
 * A detail of an event of the unified report: a key (think time, verification) and its value.
 */
public class AdditionalDetails {

	private String key;
	private AdditionalDetailsValue value;
	/** The properties of an event's details, as the test's logger gives them. */
	private List<Property> propertyList;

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

	public List<Property> getPropertyList() {
		return propertyList;
	}

	public void setPropertyList(List<Property> propertyList) {
		this.propertyList = propertyList;
	}
}
