// Stand-in for the test-management server (its execution records and results, held by the team server's in-memory repository):
// an execution record (execution work item): a test to run, with its current result.
package com.ibm.rqm.execution.common;

import com.ibm.rqm.execution.common.internal.ExecutionWorkItem;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;

public interface IExecutionWorkItem extends IAuditable, IExecutionWorkItemHandle {

	IItemType ITEM_TYPE = new IItemType.ItemType("ExecutionWorkItem", "com.ibm.rqm.execution", ExecutionWorkItem::new, id -> new ExecutionWorkItem.Handle());

	/** The latest result, null before the first run. */
	IExecutionResultHandle getCurrentResult();
}
