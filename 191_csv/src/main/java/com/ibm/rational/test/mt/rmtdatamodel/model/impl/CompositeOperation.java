/*
 * Collects undoable operations into one AbstractOperation registered under a single undo context.
 * Execute and redo run each collected operation in the order it was added, and undo runs them
 * backward, so later steps are reverted before the earlier steps they follow. executeOperation
 * hands the whole group to the workbench history, which calls execute and records the group as one
 * entry.
 */
package com.ibm.rational.test.mt.rmtdatamodel.model.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Operations on a document run, undone and redone as one, in the workbench's operation history
 * under the document's undo context.
 */
public class CompositeOperation extends AbstractOperation {
	/**
	 * The operations are kept in the order they were added, and that order drives execute and
	 * redo.
	 */
	private List m_operations = new ArrayList();

	public CompositeOperation(String label, IUndoContext context) {
		super(label);
		addContext(context);
	}

	public void add(IUndoableOperation operation) {
		m_operations.add(operation);
	}

	/** Runs the operations through the operation history, so that they can be undone. */
	public void executeOperation() {
		try {
			OperationHistoryFactory.getOperationHistory().execute(this, null, null);
		} catch (ExecutionException e) {
			// A failed execution is rethrown unchecked with its cause kept, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		for (int i = 0; i < m_operations.size(); i++)
			((IUndoableOperation) m_operations.get(i)).execute(monitor, info);
		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		for (int i = 0; i < m_operations.size(); i++)
			((IUndoableOperation) m_operations.get(i)).redo(monitor, info);
		return Status.OK_STATUS;
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// Undo runs in reverse. For a move built as a remove then an add, the add is undone first,
		// then the removed statement is put back at its old index.
		for (int i = m_operations.size() - 1; i >= 0; i--)
			((IUndoableOperation) m_operations.get(i)).undo(monitor, info);
		return Status.OK_STATUS;
	}
}
