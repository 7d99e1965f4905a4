// Stand-in for the test-management server (its execution records and results, held by the team server's in-memory repository).
package com.ibm.rqm.execution.common;

import com.ibm.team.repository.common.IItemHandle;

public interface IExecutionWorkItemHandle extends IItemHandle {
}
