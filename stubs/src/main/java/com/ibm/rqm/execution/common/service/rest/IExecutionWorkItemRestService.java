// Stand-in for the test-management server (its execution records and results, held by the team server's in-memory repository):
// its REST service of execution records.
package com.ibm.rqm.execution.common.service.rest;

import com.ibm.rqm.execution.common.IExecutionWorkItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.IParameterWrapper;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;

public interface IExecutionWorkItemRestService extends ITeamModelledRestService {

	/** The execution records whose current result is the given one. */
	IExecutionWorkItem[] getWorkItem(ParametersGetExecWorkItem params) throws TeamRepositoryException;

	final class ParametersGetExecWorkItem implements IParameterWrapper {
		public String resultItemId;
		public String projectAreaItemId;
	}
}
