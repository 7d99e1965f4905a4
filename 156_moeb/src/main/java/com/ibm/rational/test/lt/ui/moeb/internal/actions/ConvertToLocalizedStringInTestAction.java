/*
 * Finds string values in the active editor's test that can become localized strings, then opens a
 * wizard to apply those changes. run first computes a ModelChange with ChangeEngine inside a
 * progress dialog. If no change results, it shows an information message and stops. Otherwise it
 * passes the change and the editor to RefactoringToLocalizedStringWizard. selectionChanged only
 * stores the selection and never changes the action's enabled state.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc.ChangeEngine;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc.ModelChange;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc.RefactoringToLocalizedStringWizard;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class ConvertToLocalizedStringInTestAction implements IEditorActionDelegate {

	protected IEditorPart targetEditor; // The active editor or null
	protected ISelection currentSelection; // The last selection or null
	protected boolean isLoadTestEditor = false;

	public ConvertToLocalizedStringInTestAction() {
		super();
	}

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		this.targetEditor = targetEditor;
		this.isLoadTestEditor = this.targetEditor instanceof LoadTestEditor;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		currentSelection = selection;
	}

	protected LTTest getTest() {
		LoadTestEditor editor = (LoadTestEditor) targetEditor;
		LTTest test = editor.getTest();
		return test;
	}

	protected TestEditor getTestEditor() {
		return (TestEditor) targetEditor;
	}

	public void run(IAction action) {

		final TestEditor ed = getTestEditor();
		if (ed == null)
			return;
		// The editor's test is cast to LTTest, so an editor whose test is another type fails here.
		final LTTest test = (LTTest) ed.getTest();
		if (test == null)
			return;

		Shell shell = ed.getSite().getShell();
		ProgressMonitorDialog dlg = new ProgressMonitorDialog(shell);
		// A one-element array lets the anonymous runnable pass its result back, because a captured
		// local must be final.
		final ModelChange res[] = new ModelChange[1];
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				ChangeEngine e = new ChangeEngine();
				res[0] = e.create(test, monitor);
			}
		};
		try {
			// With fork set to false the engine runs in the UI thread; the true argument lets the
			// user cancel it.
			dlg.run(false, true, runnable);
		} catch (InterruptedException e1) {
			// When the user cancels, the action returns without a message and without a wizard.
			return;
		} catch (InvocationTargetException x) {
			// After a logged failure res[0] is still null, so the information dialog below is
			// shown as well.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
		// Covers both cases: the engine returned null, or the engine failed before it assigned a
		// result.
		if (res[0] == null) {
			MessageDialog.openInformation(shell, MSG.CTLS_dlg_title, MSG.CTLS_dlg_msg);
			return;
		}

		RefactoringToLocalizedStringWizard w = new RefactoringToLocalizedStringWizard(res[0], ed);
		WizardDialog wdlg = new WizardDialog(shell, w);
		wdlg.open();
	}
}
