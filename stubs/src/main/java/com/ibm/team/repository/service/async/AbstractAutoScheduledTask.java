// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a task that the server runs on its schedule, as a service.
package com.ibm.team.repository.service.async;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;

import java.util.List;

public abstract class AbstractAutoScheduledTask extends AbstractService {

	public abstract String getTaskId();

	/** The item types that the task works on (none unless it says so). */
	public List<IItemType> getItemTypes() {
		return List.of();
	}

	protected abstract void runTask() throws TeamRepositoryException;

	/** One run, as the server's scheduler starts it. */
	public final void run() throws TeamRepositoryException {
		runTask();
	}
}
