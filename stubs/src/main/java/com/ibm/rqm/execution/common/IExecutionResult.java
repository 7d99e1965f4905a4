// Stand-in for the test-management server (its execution records and results, held by the team server's in-memory repository):
// the result of a run of a test.
package com.ibm.rqm.execution.common;

import com.ibm.rqm.execution.common.internal.ExecutionResult;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;

public interface IExecutionResult extends IAuditable, IExecutionResultHandle {

	IItemType ITEM_TYPE = new IItemType.ItemType("ExecutionResult", "com.ibm.rqm.execution", ExecutionResult::new, id -> new ExecutionResult.Handle());
}
