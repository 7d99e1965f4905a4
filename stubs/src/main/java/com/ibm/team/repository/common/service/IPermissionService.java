// Stand-in for the team server (the repository that the user service runs in; no server here):
// its permission service (the user service asks for it, and calls nothing on it).
package com.ibm.team.repository.common.service;

public interface IPermissionService {
}
