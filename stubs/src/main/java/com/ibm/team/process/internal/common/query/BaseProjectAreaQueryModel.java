// Stand-in for the team server (the repository that the user service runs in; no server here):
// the query model of project areas.
package com.ibm.team.process.internal.common.query;

import com.ibm.team.process.internal.common.query.impl.ProjectAreaQueryModelImpl;
import com.ibm.team.repository.common.model.query.BaseContributorQueryModel;
import com.ibm.team.repository.common.model.query.BaseAuditableQueryModel;
import com.ibm.team.repository.common.query.ast.ISingleItemQueryModel;

public interface BaseProjectAreaQueryModel extends BaseAuditableQueryModel {

	/** The members of the area. */
	BaseContributorQueryModel.ManyContributorQueryModel contributors();

	interface ProjectAreaQueryModel extends BaseProjectAreaQueryModel, ISingleItemQueryModel {
		ProjectAreaQueryModel ROOT = new ProjectAreaQueryModelImpl(null, null);
	}
}
