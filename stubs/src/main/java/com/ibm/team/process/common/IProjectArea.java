// Stand-in for the team server (the repository that the user service runs in; no server here):
// a project area, with its members and team areas.
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IContributorHandle;

import java.util.List;

public interface IProjectArea extends IAuditable {

	String getName();

	IContributorHandle[] getMembers();

	List<ITeamAreaHandle> getTeamAreas();
}
