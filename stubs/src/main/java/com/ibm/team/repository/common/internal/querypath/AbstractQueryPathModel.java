// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a node of a query model: its references to the models of other items, by name.
package com.ibm.team.repository.common.internal.querypath;

public abstract class AbstractQueryPathModel {

	/** The model that the named reference reaches; null where this model has no such reference. */
	protected AbstractQueryPathModel getReference(String name) {
		return null;
	}
}
