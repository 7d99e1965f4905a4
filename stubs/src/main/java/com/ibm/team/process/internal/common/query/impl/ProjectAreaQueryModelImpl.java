// Stand-in for the team server (the repository that the user service runs in; no server here):
// the query model of project areas; its contributors are the area's members.
package com.ibm.team.process.internal.common.query.impl;

import com.ibm.team.process.internal.common.query.BaseProjectAreaQueryModel;
import com.ibm.team.repository.common.internal.querypath.IQueryPath;
import com.ibm.team.repository.common.internal.querypath.QueryPath;
import com.ibm.team.repository.common.model.query.BaseContributorQueryModel;
import com.ibm.team.repository.common.model.query.impl.AuditableQueryModelImpl;
import com.ibm.team.repository.common.model.query.impl.ContributorQueryModelImpl;

public class ProjectAreaQueryModelImpl extends AuditableQueryModelImpl implements BaseProjectAreaQueryModel.ProjectAreaQueryModel {

	public ProjectAreaQueryModelImpl(IQueryPath path, String alias) {
		super(path, alias);
		_implementation.setItemType("ProjectArea", "com.ibm.team.process");
	}

	public BaseContributorQueryModel.ManyContributorQueryModel contributors() {
		return new ContributorQueryModelImpl(new QueryPath(_implementation, "members"), null);
	}
}
