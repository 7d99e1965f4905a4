// Stand-in for the team server (the repository that the user service runs in; no server here):
// the base of a service that it runs: the other services and the authenticated user.
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.InMemoryRepository;
import com.ibm.team.repository.service.internal.TeamServiceContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractService {

	public <T> T getService(Class<T> type) {
		return InMemoryRepository.current().getService(type);
	}

	/** The value of a configuration property of the service, as the server's administrator set it (null when not). */
	public String getStringConfigProperty(String name) {
		return InMemoryRepository.current().getConfigProperty(name);
	}

	/** @throws NumberFormatException when the property is no number */
	public long getLongConfigProperty(String name) {
		return Long.parseLong(getStringConfigProperty(name));
	}

	protected Log getLog() {
		return LogFactory.getLog(getClass());
	}

	/** The contributor of the current request's user, null when none has logged in. */
	protected IContributorHandle getAuthenticatedContributor() {
		UUID id = TeamServiceContext.getCurrent().getContributorUUID();
		return id == null ? null : InMemoryRepository.current().contributor(id);
	}
}
