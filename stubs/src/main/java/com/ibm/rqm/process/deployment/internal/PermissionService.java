// Stand-in for the test-management server's permission service: the members of a project area may do
// every operation in it, and no one else may.
package com.ibm.rqm.process.deployment.internal;

import com.ibm.rqm.process.deployment.IPermissionService;
import com.ibm.team.process.internal.common.ProjectArea;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.process.common.IProjectArea;

public class PermissionService extends AbstractService implements IPermissionService {

	public void assertPermissionProcessArea(String projectAreaItemId, String operationId, String action) throws TeamRepositoryException {
		ProjectArea area = (ProjectArea) getService(IRepositoryItemService.class)
				.fetchItem(IProjectArea.ITEM_TYPE.createItemHandle(UUID.valueOf(projectAreaItemId), null), null);
		IContributorHandle user = getAuthenticatedContributor();
		if (user == null || !area.hasMember(user))
			throw new TeamRepositoryException("Permission denied: " + action + " of " + operationId + " in " + area.getName());
	}
}
