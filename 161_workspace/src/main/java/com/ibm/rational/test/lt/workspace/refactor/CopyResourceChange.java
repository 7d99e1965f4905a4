/*
 * Copies one resource into a destination container as a refactoring change. The copy takes the new
 * name that the reorg execution log holds for the resource, or else the resource's own name.
 * Performing the copy marks the resource as processed in that same log. The change returns, as its
 * undo, a delete change for the copy's path.
 */
package com.ibm.rational.test.lt.workspace.refactor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.participants.ReorgExecutionLog;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourceChange;
import org.eclipse.ltk.core.refactoring.resource.ResourceChange;
import org.eclipse.osgi.util.NLS;

/**
 * Copies a resource into a container, under the new name that the copy's execution log gives it, or
 * under its own name. Its undo deletes the copy.
 */
public class CopyResourceChange extends ResourceChange {

	private final IResource resource;
	private final IContainer destination;
	private final ReorgExecutionLog log;

	public CopyResourceChange(IResource resource, IContainer destination, ReorgExecutionLog log) {
		this.resource = resource;
		this.destination = destination;
		this.log = log;
	}

	/**
	 * The log is read again at each call; for example, with no log entry for a.txt, the copy goes
	 * to <destination>/a.txt.
	 */
	private String getNewName() {
		String newName = log.getNewName(resource);
		return newName != null ? newName : resource.getName();
	}

	@Override
	protected IResource getModifiedResource() {
		return resource;
	}

	@Override
	public String getName() {
		return NLS.bind(Messages.CFC_NAME, resource.getFullPath().toPortableString(),
				destination.getFullPath().append(getNewName()).toPortableString());
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// The path is built once and used for both the copy and the undo, so the undo deletes the
		// copy and never the source.
		IPath copy = destination.getFullPath().append(getNewName());
		resource.copy(copy, true, pm);
		log.markAsProcessed(resource);
		return new DeleteResourceChange(copy, true);
	}
}
