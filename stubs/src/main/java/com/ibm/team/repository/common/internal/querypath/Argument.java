// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a parameter of a query: the index of its value among those that a run of the query gives.
package com.ibm.team.repository.common.internal.querypath;

import com.ibm.team.repository.common.query.ast.IArgument;

public final class Argument implements IArgument {

	final int index;

	public Argument(int index) {
		this.index = index;
	}
}
