// Stand-in for the team server (the repository that the user service runs in; no server here).
package com.ibm.team.repository.common;

public interface IAuditableHandle extends IManagedItemHandle {
}
