// Stand-in for the team server (the repository that the user service runs in; no server here):
// a reference to a contributor (a user known to the repository).
package com.ibm.team.repository.common;

public interface IContributorHandle extends IAuditableHandle {
}
