// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here).
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IAuditableHandle;

public interface IProjectAreaHandle extends IAuditableHandle {
}
