package com.ibm.rational.test.lt.core.moeb.grammar;

/**
 * An attribute of a grammar's object (a property that identifies or describes it): its id, its
 * name, the types of its values and whether it could identify an element.
 */
public class UIAttribute implements IValueBounds {

	private final String uid;
	private final String name;
	private final String[] types;
	/** Whether the attribute could identify an element (the couldBeId attribute in the grammar's file). */
	boolean couldBeId;
	/** The rank of the attribute among those that identify an element (the recorded properties' priorities). */
	private int priority;

	public UIAttribute(String uid, String name, String[] types) {
		this.uid = uid;
		this.name = name;
		this.types = types;
	}

	private String defaultValue, minValue, maxValue;

	void setValueBounds(String defaultValue, String minValue, String maxValue) {
		this.defaultValue = defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getMinValue() {
		return minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public String getUID() {
		return uid;
	}

	public String[] getTypes() {
		return types;
	}

	public boolean isCouldBeId() {
		return couldBeId;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** The attribute's name as the grammar gives it, else its id. */
	public String getLocalizedName() {
		return name == null || name.isEmpty() ? uid : name;
	}
}
