/*
 * Provides a context-menu action that opens one report comparing two or more selected session
 * files. selectionChanged enables the action only when every selected element is a file and there
 * are at least two, and it stores that list. run then opens the report with the first file as the
 * primary session and the rest as additional sessions.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.action;

import com.ibm.rational.test.lt.server.execution.ui.internal.session.ExecutionReportLauncher;
import com.ibm.rational.test.lt.server.execution.ui.internal.session.SessionEditorInput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public class CompareResultsAction implements IObjectActionDelegate {

	protected IWorkbenchPage workbenchPage;

	private List<IFile> sessionFiles;
	
	public void run(IAction action) {

		// run relies on selectionChanged having stored at least two files, the only case in which
		// it enables the action.
		Iterator<IFile> sessionFilesIt = sessionFiles.iterator();
		IFile primaryFile = sessionFilesIt.next();
		
		SessionEditorInput editorInput = new SessionEditorInput(primaryFile);
		
		List<IPath> selectedPaths = new ArrayList<>();
		while (sessionFilesIt.hasNext()) {
			// Additional sessions are passed by their full workspace paths.
			selectedPaths.add(sessionFilesIt.next().getFullPath());
		}
		
		editorInput.setAdditionalSessions(selectedPaths.toArray(new IPath[]{}));
		ExecutionReportLauncher.openSession(editorInput);
		
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		workbenchPage = targetPart.getSite().getPage();
	}

	public void selectionChanged(IAction action, ISelection selection) {

		// Disabling first means that every early return below leaves the action off.
		action.setEnabled(false);
		
		if (selection instanceof IStructuredSelection) {
			List<IFile> sessionFiles = new ArrayList<>();

			for (Iterator<?> it = ((IStructuredSelection) selection).iterator(); it.hasNext();) {
				
				Object selected = it.next();
				// One non-file element rejects the whole selection. Any list stored earlier stays
				// in the field, but the action remains disabled.
				if (!(selected instanceof IFile)) {
					return;
				}

				IFile f = (IFile) selected;
				sessionFiles.add(f);
			}

			// Selecting a single file, or nothing, keeps the action disabled.
			if (sessionFiles.size() < 2) {
				return;
			}
			
			this.sessionFiles = sessionFiles;
			action.setEnabled(true);
		}
	}
}
