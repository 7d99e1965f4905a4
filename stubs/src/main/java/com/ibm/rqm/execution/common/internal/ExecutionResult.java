// Stand-in for the test-management server (its execution records and results, held by the team server's in-memory repository):
// an execution result, held as an item.
package com.ibm.rqm.execution.common.internal;

import com.ibm.rqm.execution.common.IExecutionResult;
import com.ibm.rqm.execution.common.IExecutionResultHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.impl.AuditableHandleImpl;
import com.ibm.team.repository.common.model.impl.AuditableImpl;

public class ExecutionResult extends AuditableImpl implements IExecutionResult {

	@Override
	public String itemTypeName() {
		return "ExecutionResult";
	}

	@Override
	public IItemType getItemType() {
		return ITEM_TYPE;
	}

	public static class Handle extends AuditableHandleImpl implements IExecutionResultHandle {
	}
}
