// Stand-in for the test-management server's permission service (its process: who may do what in a project area).
package com.ibm.rqm.process.deployment;

import com.ibm.team.repository.common.TeamRepositoryException;

public interface IPermissionService {

	/** @throws TeamRepositoryException when the user of the request may not do that action of the operation in the project area */
	void assertPermissionProcessArea(String projectAreaItemId, String operationId, String action) throws TeamRepositoryException;
}
