package com.ibm.rational.test.lt.core.moeb.grammar;

import java.util.List;

/** A parameter of a grammar's action: its id, its types and the parameter groups it belongs to. */
public class UIParameter {

	private final String uid;
	private final String[] types;
	private final List<String> groupIds;
	private final String name;

	UIParameter(String uid, String[] types, List<String> groupIds, String name) {
		this.uid = uid;
		this.types = types;
		this.groupIds = groupIds;
		this.name = name;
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
