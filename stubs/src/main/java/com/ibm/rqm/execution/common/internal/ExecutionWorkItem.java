// Stand-in for the test-management server (its execution records and results, held by the team server's in-memory repository):
// an execution record, held as an item.
package com.ibm.rqm.execution.common.internal;

import com.ibm.rqm.execution.common.IExecutionResultHandle;
import com.ibm.rqm.execution.common.IExecutionWorkItem;
import com.ibm.rqm.execution.common.IExecutionWorkItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.impl.AuditableHandleImpl;
import com.ibm.team.repository.common.model.impl.AuditableImpl;

public class ExecutionWorkItem extends AuditableImpl implements IExecutionWorkItem {

	private IExecutionResultHandle currentResult;

	public IExecutionResultHandle getCurrentResult() {
		return currentResult;
	}

	public void setCurrentResult(IExecutionResultHandle currentResult) {
		this.currentResult = currentResult;
	}

	@Override
	public String itemTypeName() {
		return "ExecutionWorkItem";
	}

	@Override
	public IItemType getItemType() {
		return ITEM_TYPE;
	}

	public static class Handle extends AuditableHandleImpl implements IExecutionWorkItemHandle {
	}
}
