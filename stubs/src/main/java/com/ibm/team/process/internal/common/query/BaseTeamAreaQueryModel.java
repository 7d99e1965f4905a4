// Stand-in for the team server (the repository that the user service runs in; no server here):
// the query model of team areas.
package com.ibm.team.process.internal.common.query;

import com.ibm.team.process.internal.common.query.impl.TeamAreaQueryModelImpl;
import com.ibm.team.repository.common.model.query.BaseAuditableQueryModel;
import com.ibm.team.repository.common.query.ast.ISingleItemQueryModel;

public interface BaseTeamAreaQueryModel extends BaseAuditableQueryModel {

	interface TeamAreaQueryModel extends BaseTeamAreaQueryModel, ISingleItemQueryModel {
		TeamAreaQueryModel ROOT = new TeamAreaQueryModelImpl(null, null);
	}
}
