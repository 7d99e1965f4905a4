// Stand-in for the team server (the repository that the user service runs in; no server here):
// a node of a query model: the step from its parent (null at the root), and the item type that the
// root model queries.
package com.ibm.team.repository.common.internal.querypath;

import java.util.ArrayList;
import java.util.List;

public class QueryPath implements IQueryPath {

	private final QueryPath parent;
	private final String step;
	private String itemTypeName;
	private String itemTypeNamespace;

	public QueryPath(IQueryPath parent, String step) {
		this.parent = (QueryPath) parent;
		this.step = step;
	}

	public void setItemType(String name, String namespaceURI) {
		itemTypeName = name;
		itemTypeNamespace = namespaceURI;
	}

	public String getItemTypeName() {
		return itemTypeName;
	}

	public String getItemTypeNamespace() {
		return itemTypeNamespace;
	}

	/** The steps from the root to this node. */
	public List<String> steps() {
		List<String> steps = parent == null ? new ArrayList<>() : parent.steps();
		if (step != null)
			steps.add(step);
		return steps;
	}
}
