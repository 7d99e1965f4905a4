// Stand-in for the team server (the repository that the user service runs in; no server here):
// its process service, which saves project and team areas.
package com.ibm.team.process.internal.common.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IProcessService {

	IItem saveProcessItem(IItem processItem) throws TeamRepositoryException;
}
