package com.ibm.rational.test.lt.core.moeb.services.transfer.log;

/** A named value of the workbench's environment. */
public class EnvProperty {
	public String key;
	public String value;

	public EnvProperty() {
	}

	public EnvProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
