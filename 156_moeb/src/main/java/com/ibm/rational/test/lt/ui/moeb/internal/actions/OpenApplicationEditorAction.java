/*
 * Opens the application editor on a new ApplicationEditorInput in the active workbench page and
 * keeps the opened editor so callers can fetch it through getOpenedEditor. Selection changes are
 * ignored, so running the action never depends on what is selected.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditorInput;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenApplicationEditorAction extends Action implements
		IWorkbenchWindowActionDelegate, IViewActionDelegate {

	/**
	 * Null until a run succeeds; a failed open leaves the previous value in place.
	 */
	private ApplicationEditor editor;

	public OpenApplicationEditorAction() {
		setImageDescriptor(IMG.GetImageDescriptor("obj16/all_app_16.gif")); //$NON-NLS-1$
		setText(MSG.OPENAPP_action_text);
	}

	public void run(IAction action) {
		run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void run() {
		try {
			// The cast relies on this editor id opening an ApplicationEditor; an open failure is
			// logged, not shown to the user.
			editor = (ApplicationEditor) PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage().openEditor(
							new ApplicationEditorInput(),
							"com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditor"); //$NON-NLS-1$
		} catch (PartInitException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
	}

	public ApplicationEditor getOpenedEditor() {
		return editor;
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	public void init(IViewPart view) {
	}
}
