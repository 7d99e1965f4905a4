// Stand-in for the team server (the repository that the user service runs in; no server here):
// its process service over REST.
package com.ibm.team.process.internal.common.service;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IProcessRestService {

	IProjectArea[] getProjectAreas() throws TeamRepositoryException;
}
