// Stand-in for the team server (the repository that the user service runs in; no server here):
// the query model of contributors.
package com.ibm.team.repository.common.model.query;

import com.ibm.team.repository.common.model.query.impl.ContributorQueryModelImpl;
import com.ibm.team.repository.common.query.ast.IManyItemQueryModel;
import com.ibm.team.repository.common.query.ast.ISingleItemQueryModel;
import com.ibm.team.repository.common.query.ast.IStringField;

public interface BaseContributorQueryModel extends BaseAuditableQueryModel {

	IStringField userId();

	interface ContributorQueryModel extends BaseContributorQueryModel, ISingleItemQueryModel {
		ContributorQueryModel ROOT = new ContributorQueryModelImpl(null, null);
	}

	interface ManyContributorQueryModel extends BaseContributorQueryModel, IManyItemQueryModel {
	}
}
