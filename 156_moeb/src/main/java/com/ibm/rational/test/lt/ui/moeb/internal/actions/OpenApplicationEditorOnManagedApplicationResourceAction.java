/*
 * Opens the application editor for a selected managed application file, then offers to register
 * that file if it is not yet a known application. selectionChanged only stores the selection; run
 * opens the editor, logging a failure without stopping, then asks isUnregisteredApplication
 * whether the single selected IFile has no managed application. If so and the user agrees, the
 * file is passed to AddApplicationWizard.scheduleBuildJob with every other argument null.
 * selected_ma_file carries the file from that check to the build job call and is reset on each
 * check.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditorInput;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.AddApplicationWizard;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenApplicationEditorOnManagedApplicationResourceAction extends Action implements
			IWorkbenchWindowActionDelegate, IViewActionDelegate {

	private ISelection selection;
	/**
	 * Null unless the single selected element is an IFile; set only by isUnregisteredApplication.
	 */
	private IFile selected_ma_file;

	public OpenApplicationEditorOnManagedApplicationResourceAction() {
		setImageDescriptor(IMG.GetImageDescriptor("obj16/all_app_16.gif")); //$NON-NLS-1$
		setText(MSG.OPENAPP_action_text);
	}

	public void run(IAction action) {
		run();
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}
	
	@Override
	public void run() {
		try {
			PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow()
				.getActivePage().openEditor(
						new ApplicationEditorInput(),
						"com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditor"); //$NON-NLS-1$
		} catch (PartInitException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}

		// The editor has already been opened at this point, whether or not the user agrees to add
		// the file.
		if (isUnregisteredApplication()) {
			if (MessageDialog.openQuestion(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
					MSG.OPENMA_notInList_title, MSG.OPENMA_notInList_msg)) {
				AddApplicationWizard.scheduleBuildJob(null, null, null, null, selected_ma_file);
			}
		}
	}
	
	private boolean isUnregisteredApplication() {
		// Reset first so a file from an earlier run is never reused when the current selection is
		// not a single file.
		selected_ma_file = null;
		
		if (!(selection instanceof IStructuredSelection)) {
			return false; // This should never occur
		}
		IStructuredSelection sel = (IStructuredSelection) selection;
		if (sel.size() != 1) {
			return false; // This should never occur
		}
		Object s = sel.getFirstElement();
		if (s instanceof IFile) {
			IFile file = (IFile) s;
			selected_ma_file = file;
			try {
				// A null result means the file holds no registered application, which is the only
				// case that answers true; every exception answers false so no prompt appears, and
				// only CoreException and IOException are logged.
				Application app = ApplicationManager.getManagedApplication(file);
				if (app == null) {
					return true;
				}
				return false;
			} catch(FileNotFoundException e) {
				// This should not occur as the context menu or button has been raised from this element
				return false;
			} catch(CoreException x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
				return false;
			} catch(IOException x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
				return false;
			}
		}
		return false; // This should never occur
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	public void init(IViewPart view) {
	}
}
