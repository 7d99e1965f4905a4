/*
 * Refactoring change that renames a recording session file and moves its companion recdata file,
 * whose path is the session path with the extension swapped, to the matching new name. At perform
 * time the current file's extension is appended to the requested name if it is missing, and the
 * adjusted name then serves as the destination path for both files.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testnavigation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class RecSessionRenameChange extends Change {

	private IProxyNode proxy;
	private String newName;

	public RecSessionRenameChange(IProxyNode proxy, String newName) {
		this.proxy = proxy;
		this.newName = newName;
	}

	public Object getModifiedElement() {
		return proxy;
	}

	public String getName() {
		String fileName = proxy.getUnderlyingResource().getFullPath().toPortableString();
		return NLS.bind(Messages.RENAME_FILE, fileName, newName);
	}

	public void initializeValidationData(IProgressMonitor monitor) {
	}

	public RefactoringStatus isValid(IProgressMonitor monitor) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	/**
	 * The name is fixed before any move. Each file is moved only when it exists and is not already
	 * at the target, and null is returned, so no undo is offered.
	 */
	public Change perform(IProgressMonitor monitor) throws CoreException {
		fixNewName();
		
		monitor.beginTask(Messages.RENAMING_TASK, 2);

		IResource fromRecsessionIFile = proxy.getUnderlyingResource();
		if (fromRecsessionIFile.exists())
			if(!fromRecsessionIFile.getFullPath().equals(new Path(newName)))
				fromRecsessionIFile.move(new Path(newName), IResource.FORCE, new SubProgressMonitor(monitor, 1));

		IFile fromRecdataIFile = ResourcesPlugin.getWorkspace().getRoot().getFile(proxy.getUnderlyingResource().getFullPath().removeFileExtension().addFileExtension("recdata")); //$NON-NLS-1$
		if (fromRecdataIFile.exists()) {
			IPath destPath = new Path(newName).removeFileExtension().addFileExtension("recdata"); //$NON-NLS-1$
			if(!fromRecdataIFile.getFullPath().equals(destPath))
				fromRecdataIFile.move(destPath, IResource.FORCE, new SubProgressMonitor(monitor, 1));
		}

		monitor.done();
		return null;
	}

	/**
	 * Example: a file named s.recsession with newName t gives t.recsession, while t.recsession
	 * stays as it is, so repeated calls are harmless. A file with no extension leaves newName
	 * unchanged.
	 */
	private void fixNewName() {
		String ext = proxy.getUnderlyingResource().getFileExtension();
		String dext = ext == null ? "" : "." + ext;  //$NON-NLS-1$//$NON-NLS-2$
	
		if (ext != null && !newName.endsWith(dext))
			newName += dext;
	}
}
