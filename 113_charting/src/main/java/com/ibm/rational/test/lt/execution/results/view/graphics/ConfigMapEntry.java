package com.ibm.rational.test.lt.execution.results.view.graphics;

/**
 * A setting of a graphic: its key, the kind of setting (1: of the graphic, 4: of an axis) and its
 * value.
 */
public class ConfigMapEntry {
	private String key;
	private int type;
	private ConfigData value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ConfigData getValue() {
		return value;
	}

	public void setValue(ConfigData value) {
		this.value = value;
	}
}
