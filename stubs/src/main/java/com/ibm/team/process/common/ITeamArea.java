// Stand-in for the team server (the repository that the user service runs in; no server here):
// a team area of a project area, with its members.
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IContributorHandle;

public interface ITeamArea extends IAuditable, ITeamAreaHandle {

	String getName();

	IContributorHandle[] getMembers();
}
