// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here).
package com.ibm.team.repository.common;

public interface ISimpleItemHandle extends IManagedItemHandle {
}
