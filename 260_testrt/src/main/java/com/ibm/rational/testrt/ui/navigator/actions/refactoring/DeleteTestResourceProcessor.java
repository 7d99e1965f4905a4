/*
 * Deletes the chosen resources as a refactoring. checkInitialConditions rejects the whole request
 * with a fatal error when any resource no longer exists. createChange builds a TestResourceChange
 * with three steps: pause closes, without saving, every editor on a file at or under a deleted
 * resource; move deletes each resource with force; update does nothing. No participants are
 * loaded. The change is kept so restoreResourceChangeListeners can call its restore afterwards.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.DeleteProcessor;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Deletes test resources (files, folders or projects): the editors open on them, or on files
 * inside them, are closed without saving, then the resources are deleted. The test resources
 * that refer to them show the reference as missing, as after any deletion.
 */
public class DeleteTestResourceProcessor extends DeleteProcessor {
	private DeleteResourceData data;
	private TestResourceChange change;

	public DeleteTestResourceProcessor(DeleteResourceData _data, Shell shell) {
		data = _data;
	}

	public Object[] getElements() {
		return data.getResources().toArray();
	}

	public String getIdentifier() {
		return getClass().getName();
	}

	public String getProcessorName() {
		return MSG.DELETE_PROCESSOR_NAME;
	}

	public boolean isApplicable() {
		// An empty list makes the processor report itself inapplicable.
		return !data.getResources().isEmpty();
	}

	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) {
		// The first missing resource stops the check, and its full path goes into the error
		// message.
		for (IResource res : data.getResources())
			if (!res.exists())
				return RefactoringStatus.createFatalErrorStatus(NLS.bind(MSG.ERR_NOT_FOUND, res.getFullPath()));
		return new RefactoringStatus();
	}

	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) {
		return new RefactoringStatus();
	}

	private boolean isDeleted(IFile file) {
		// Prefix matching on full paths covers the resource itself and everything beneath it:
		// deleting /p/dir matches /p/dir and /p/dir/a.c but not /p/dir2/a.c, because IPath
		// compares whole segments.
		for (IResource res : data.getResources())
			if (res.getFullPath().isPrefixOf(file.getFullPath()))
				return true;
		return false;
	}

	public Change createChange(IProgressMonitor pm) {
		change = new TestResourceChange(NLS.bind(MSG.DELETE_CHANGE_NAME, data.getResources().size()), data.getResources()) {
			protected void pause() {
				for (IWorkbenchWindow ww : PlatformUI.getWorkbench().getWorkbenchWindows())
					for (IWorkbenchPage wp : ww.getPages()) {
						List<IEditorReference> refs = new ArrayList<IEditorReference>();
						// Only editors whose input is a file under a deleted resource are
						// collected; all others stay open.
						for (IEditorReference ref : wp.getEditorReferences()) {
							try {
								if (ref.getEditorInput() instanceof IFileEditorInput && isDeleted(((IFileEditorInput) ref.getEditorInput()).getFile()))
									refs.add(ref);
							} catch (PartInitException e) {
								// an editor whose input can't be had is left open
							}
						}
						// Each page's collected editors are closed in one call, with save set to
						// false so unsaved edits to files about to be deleted are dropped without
						// a prompt.
						wp.closeEditors(refs.toArray(new IEditorReference[refs.size()]), false);
					}
			}
			protected void move(IProgressMonitor monitor) throws CoreException {
				for (IResource res : data.getResources())
					res.delete(true, monitor);
			}
			protected void update() {
			}
		};
		return change;
	}

	public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants shared) {
		return new RefactoringParticipant[0];
	}

	/** Deleting pauses no editor: there is nothing to restore. */
	public void restoreResourceChangeListeners() {
		// The change exists only once createChange has run; before that this does nothing.
		if (change != null)
			change.restore();
	}
}
