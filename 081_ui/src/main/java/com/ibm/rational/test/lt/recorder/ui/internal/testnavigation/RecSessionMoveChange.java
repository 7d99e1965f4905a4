/*
 * Refactoring change that moves a recording session file and its companion recdata file, found by
 * swapping the extension, to a new workspace path. The recdata destination is the session
 * destination with its extension replaced, so both files keep the same base name.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testnavigation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class RecSessionMoveChange extends Change {

	private IProxyNode proxy;
	private IPath destinationPath;

	public RecSessionMoveChange(IProxyNode proxy, IPath destinationPath) {
		this.proxy = proxy;
		this.destinationPath = destinationPath;
	}

	public Object getModifiedElement() {
		return proxy;
	}

	public String getName() {
		String fileName = proxy.getUnderlyingResource().getFullPath().toPortableString();
		String newName = destinationPath.toPortableString();
		return NLS.bind(Messages.RENAME_FILE, fileName, newName);
	}

	public void initializeValidationData(IProgressMonitor monitor) {
	}

	/**
	 * No preconditions are checked; the change is always reported valid.
	 */
	public RefactoringStatus isValid(IProgressMonitor monitor) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	/**
	 * Two units of work, one per file, and a file already at its destination is skipped without
	 * advancing the monitor. Returns null, so no undo change is offered.
	 */
	public Change perform(IProgressMonitor monitor) throws CoreException {
		monitor.beginTask(Messages.RENAMING_TASK, 2);

		IResource fromRecsessionIFile = proxy.getUnderlyingResource();
		// A missing session file is skipped rather than failing. FORCE lets the move proceed even
		// when the file is out of sync with the file system.
		if (fromRecsessionIFile.exists() && !fromRecsessionIFile.getFullPath().equals(destinationPath))
			fromRecsessionIFile.move(destinationPath, IResource.FORCE, new SubProgressMonitor(monitor, 1));

		IFile fromRecdataIFile = ResourcesPlugin.getWorkspace().getRoot().getFile(proxy.getUnderlyingResource().getFullPath().removeFileExtension().addFileExtension("recdata")); //$NON-NLS-1$
		if (fromRecdataIFile.exists()) {
			// Example: the destination /P/b/s.recsession gives /P/b/s.recdata.
			IPath destPath = destinationPath.removeFileExtension().addFileExtension("recdata"); //$NON-NLS-1$
			if (!fromRecdataIFile.getFullPath().equals(destPath))
				fromRecdataIFile.move(destPath, IResource.FORCE, new SubProgressMonitor(monitor, 1));
		}

		monitor.done();
		return null;
	}
}
