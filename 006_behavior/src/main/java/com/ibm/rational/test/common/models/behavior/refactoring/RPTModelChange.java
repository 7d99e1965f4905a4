package com.ibm.rational.test.common.models.behavior.refactoring;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * The change a refactoring (move or rename of a resource) makes in a test file that refers to the
 * resource: subclasses make it in makeChange.
 */
public abstract class RPTModelChange extends Change {
	protected String changeType;
	protected URI fileURI;
	protected IPath origPath;
	protected IPath newPath;

	/**
	 * @param changeType what was refactored
	 * @param fileURI the test file to change
	 * @param origPath the former path of the refactored resource
	 * @param newPath its new path; null when it was deleted
	 */
	public RPTModelChange(String changeType, URI fileURI, IPath origPath, IPath newPath) {
		this.changeType = changeType;
		this.fileURI = fileURI;
		this.origPath = origPath;
		this.newPath = newPath;
	}

	/** Makes the change in the test file. */
	public abstract void makeChange(IFile file);

	/**
	 * The refactored resource was a folder that moved: the datapools of the test under it follow
	 * it.
	 */
	public void makeLocationChanges(CBTest test, IFile file) {
		if (origPath == null || newPath == null)
			return;
		for (Datapool dp : test.getDatapools()) {
			String path = dp.getPath();
			if (path != null && origPath.isPrefixOf(new Path(path)))
				dp.setPath(newPath.append(new Path(path).removeFirstSegments(origPath.segmentCount())).toString());
		}
	}

	private IFile getFile() {
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fileURI.toPlatformString(true)));
	}

	@Override
	public String getName() {
		return fileURI.lastSegment();
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	/** Makes the change; it cannot be undone here. */
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		makeChange(getFile());
		return null;
	}

	@Override
	public Object getModifiedElement() {
		return getFile();
	}
}
