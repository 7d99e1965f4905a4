package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** One named value of a step's result, shown in the report when visible. */
public class KeyValue {

	public String key;
	public String value;
	public boolean visible;

	public KeyValue() {
	}

	public KeyValue(String key, String value, boolean visible) {
		this.key = key;
		this.value = value;
		this.visible = visible;
	}
}
