/*
 * Stand-in for WST's data model operation (org.eclipse.wst.common.frameworks, which Maven Central
 * lacks): an undoable operation, with an id, whose subclasses do the work in execute; undo and redo
 * do nothing.
 */
package org.eclipse.wst.common.frameworks.datamodel;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AbstractDataModelOperation extends AbstractOperation {

	private String id;

	public AbstractDataModelOperation() {
		super("");
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
		return Status.OK_STATUS;
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
		return Status.OK_STATUS;
	}
}
