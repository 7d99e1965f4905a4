package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/** A property of an event's details: its key, its value and whether the report shows it. */
public class Property {

	private String key;
	private String value;
	private boolean showInUI;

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

	public boolean isShowInUI() {
		return showInUI;
	}

	public void setShowInUI(boolean showInUI) {
		this.showInUI = showInUI;
	}
}
