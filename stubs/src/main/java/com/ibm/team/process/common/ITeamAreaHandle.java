// Stand-in for the team server (the repository that the user service runs in; no server here):
// a reference to a team area.
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IAuditableHandle;

public interface ITeamAreaHandle extends IAuditableHandle {
}
