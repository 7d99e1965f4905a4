// Stand-in for the test-management server's REST service of execution records, over the items that
// the team server's in-memory repository holds.
package com.ibm.rqm.execution.service.internal;

import com.ibm.rqm.execution.common.IExecutionWorkItem;
import com.ibm.rqm.execution.common.service.rest.IExecutionWorkItemRestService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.InMemoryRepository;

public class ExecutionWorkItemRestService extends AbstractService implements IExecutionWorkItemRestService {

	public IExecutionWorkItem[] getWorkItem(ParametersGetExecWorkItem params) {
		return InMemoryRepository.current().items(IExecutionWorkItem.class).stream()
				.filter(w -> w.getCurrentResult() != null && w.getCurrentResult().getItemId().getUuidValue().equals(params.resultItemId))
				.toArray(IExecutionWorkItem[]::new);
	}
}
