// Stand-in for the team server (the repository that the user service runs in; no server here):
// its contributor service.
package com.ibm.team.repository.common.service;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IContributorService {

	IContributor saveContributor(IContributor contributor) throws TeamRepositoryException;

	void deleteContributor(IContributorHandle contributor) throws TeamRepositoryException;
}
