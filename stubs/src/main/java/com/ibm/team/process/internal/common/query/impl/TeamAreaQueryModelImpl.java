// Stand-in for the team server (the repository that the user service runs in; no server here):
// the query model of team areas.
package com.ibm.team.process.internal.common.query.impl;

import com.ibm.team.process.internal.common.query.BaseTeamAreaQueryModel;
import com.ibm.team.repository.common.internal.querypath.IQueryPath;
import com.ibm.team.repository.common.model.query.impl.AuditableQueryModelImpl;

public class TeamAreaQueryModelImpl extends AuditableQueryModelImpl implements BaseTeamAreaQueryModel.TeamAreaQueryModel {

	public TeamAreaQueryModelImpl(IQueryPath path, String alias) {
		super(path, alias);
		_implementation.setItemType("TeamArea", "com.ibm.team.process");
	}
}
