package com.ibm.rational.test.lt.core.moeb.grammar;

import java.util.ArrayList;
import java.util.List;

/**
 * An action of a grammar's object: its parameters and, when some parameters are alternatives,
 * their groups, one of which a step must have selected.
 */
public class UIAction {

	private final String uid;
	UIParameter[] parameters;
	private final String defaultGroupId;
	private final boolean mustHaveGroupSelected;
	/** The action's name in the grammar's file, or null. */
	String name;
	/** The names of the parameter groups (the action's group elements), by id. */
	final java.util.Map<String, String> groupNames = new java.util.HashMap<String, String>();

	UIAction(String uid, UIParameter[] parameters, String defaultGroupId, boolean mustHaveGroupSelected) {
		this.uid = uid;
		this.parameters = parameters;
		this.defaultGroupId = defaultGroupId;
		this.mustHaveGroupSelected = mustHaveGroupSelected;
	}

	public String getUID() {
		return uid;
	}

	/** The action's name as the grammar gives it, else its id. */
	public String getLocalizedName() {
		return name == null || name.isEmpty() ? uid : name;
	}

	public UIParameter[] getParameters() {
		return parameters;
	}

	public void setParameters(UIParameter[] parameters) {
		this.parameters = parameters;
	}

	/** A parameter group's name as the grammar gives it, else its id. */
	public String getGroupLocalizedName(String groupId) {
		String n = groupNames.get(groupId);
		return n == null || n.isEmpty() ? groupId : n;
	}

	/** The parameter of that id, or null. */
	public UIParameter getParameter(String id) {
		for (UIParameter p : parameters)
			if (p.getUID().equals(id))
				return p;
		return null;
	}

	public boolean isMustHaveGroupSelected() {
		return mustHaveGroupSelected;
	}

	public String getDefaultParameterGroupId() {
		return defaultGroupId;
	}

	/** The groups of the action's parameters, in the parameters' order, each once. */
	public String[] getDefinedGroupIds() {
		List<String> ids = new ArrayList<String>();
		for (UIParameter p : parameters)
			for (String g : p.getParameterGroupIds())
				if (!ids.contains(g))
					ids.add(g);
		return ids.toArray(new String[ids.size()]);
	}
}
