package com.ibm.rational.test.lt.core.moeb.grammar;

import java.util.List;

/**
 * A parameter of a grammar's action: its id, its types, the parameter groups it belongs to, and
 * the bounds of its value (the parameter's defaultValue, minValue and maxValue attributes).
 */
public class UIParameter implements IValueBounds {

	private final String uid;
	private final String[] types;
	private final List<String> groupIds;
	private final String name;
	private String defaultValue, minValue, maxValue;
	/** The parameter's tooltip in the grammar's file, or null. */
	String tooltip;
	/** Whether a step may leave the parameter out (the optional attribute in the grammar's file). */
	boolean optional;

	UIParameter(String uid, String[] types, List<String> groupIds, String name) {
		this.uid = uid;
		this.types = types;
		this.groupIds = groupIds;
		this.name = name;
	}

	/** A parameter of one of an action's steps that the editor makes (in no group). */
	public UIParameter(String uid, String actionId, String[] types) {
		this(uid, types, java.util.Collections.<String> emptyList(), null);
	}

	public boolean hasParameterGroupId(String groupId) {
		return groupIds.contains(groupId);
	}

	void setValueBounds(String defaultValue, String minValue, String maxValue) {
		this.defaultValue = defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public String getTooltipText() {
		return tooltip;
	}

	public boolean isOptional() {
		return optional;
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

	/** The parameter's name as the grammar gives it, else its id. */
	public String getLocalizedName() {
		return name == null || name.isEmpty() ? uid : name;
	}

	public String getUID() {
		return uid;
	}

	public String[] getTypes() {
		return types;
	}

	public List<String> getParameterGroupIds() {
		return groupIds;
	}
}
