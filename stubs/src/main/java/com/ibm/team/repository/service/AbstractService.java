// Stand-in for the team server (the repository that the user service runs in; no server here):
// the base of a service that it runs: the other services and the authenticated user.
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.InMemoryRepository;
import com.ibm.team.repository.service.internal.TeamServiceContext;

public abstract class AbstractService {

	public <T> T getService(Class<T> type) {
		return InMemoryRepository.current().getService(type);
	}

	/** The contributor of the current request's user, null when none has logged in. */
	protected IContributorHandle getAuthenticatedContributor() {
		UUID id = TeamServiceContext.getCurrent().getContributorUUID();
		return id == null ? null : InMemoryRepository.current().contributor(id);
	}
}
