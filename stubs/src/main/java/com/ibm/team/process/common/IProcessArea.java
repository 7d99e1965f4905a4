// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// an area of the process (a project or team area).
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IAuditable;

public interface IProcessArea extends IAuditable {
}
