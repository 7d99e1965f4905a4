/*
 * A refactoring change that closes every given editor on the recording session file without
 * saving. Its name includes the file's portable workspace path, validation always returns an empty
 * status, and perform returns null, so there is no undo change.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.workspace;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorReference;

public class CloseRecsessionEditorChange extends Change {

	private final IFile file;
	private final List<IEditorReference> references;
	
	public CloseRecsessionEditorChange(IFile file, List<IEditorReference> references) {
		// Rejecting an empty list ensures every instance has at least one editor to close.
		if(references.isEmpty()) {
			throw new IllegalArgumentException("references size must be >= 1");
		}
		this.file = file;
		this.references = references;
	}

	@Override
	public String getName() {
		return NLS.bind(Messages.CREC_NAME, file.getFullPath().toPortableString());
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// syncExec runs the closing on the UI thread and waits, so the editors are gone before
		// perform returns.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				for(IEditorReference ref : references) {
					// Each editor is closed through its own page; false closes it without saving,
					// so unsaved edits are lost.
					ref.getPage().closeEditors(new IEditorReference[] {ref}, false);
				}
			}
		});
		
		return null;
	}

	@Override
	public Object getModifiedElement() {
		return file;
	}
}
