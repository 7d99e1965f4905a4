package com.ibm.rational.test.lt.workspace.model;

/**
 * Whether a resource is to be upgraded by the workspace upgrader.
 */
public enum UpgradeMark {
	DO_NOT_UPGRADE, UPGRADE, IGNORE;

	/** @return the value saved in the model state */
	public String serialize() {
		return name();
	}

	/** @param value a saved value; null, as written for DO_NOT_UPGRADE, gives DO_NOT_UPGRADE */
	public static UpgradeMark deserialize(String value) {
		return value == null ? DO_NOT_UPGRADE : valueOf(value);
	}
}
