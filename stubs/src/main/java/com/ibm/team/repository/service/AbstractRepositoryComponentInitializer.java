// Stand-in for the team server (the repository that the user service runs in; no server here):
// a component's initializer, run when a new repository is made.
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;

public abstract class AbstractRepositoryComponentInitializer {

	public abstract void initializeNewRepository(IRepositoryInitializerContext context) throws TeamRepositoryException;
}
