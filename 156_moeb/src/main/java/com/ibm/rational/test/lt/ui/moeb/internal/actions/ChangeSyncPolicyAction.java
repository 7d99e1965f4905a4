/*
 * Opens a refactoring wizard that changes the synchronization policy of the test shown in a load
 * test editor. setActiveEditor records the editor and whether it is a LoadTestEditor.
 * selectionChanged then enables the action only when that flag is set and the selection is a
 * StructuredSelection. run hands the editor to a SyncPolicyRefactoring and shows it in a wizard
 * that has no input pages of its own.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.syncpolicy.SyncPolicyRefactoring;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class ChangeSyncPolicyAction implements IEditorActionDelegate {

	protected IEditorPart targetEditor; // The active editor or null
	protected ISelection currentSelection; // The last selection or null
	/**
	 * Computed once in setActiveEditor so that selectionChanged can decide enablement without
	 * re-checking the editor type.
	 */
	protected boolean isLoadTestEditor = false;

	public ChangeSyncPolicyAction() {
		super();
	}

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		this.targetEditor = targetEditor;
		this.isLoadTestEditor = this.targetEditor instanceof LoadTestEditor;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		currentSelection = selection;
		// Enablement uses the flag from the most recent setActiveEditor call, so an editor switch
		// takes effect at the next selection change.
		action.setEnabled(currentSelection instanceof StructuredSelection && isLoadTestEditor);
	}

	protected LTTest getTest() {
		// Requires the active editor to be a LoadTestEditor; any other editor type fails the cast,
		// and a null editor fails on getTest.
		LoadTestEditor editor = (LoadTestEditor) targetEditor;
		LTTest test = editor.getTest();
		return test;
	}

	protected TestEditor getTestEditor() {
		return (TestEditor) targetEditor;
	}

	protected Class getContainer() {
		return null;
	}

	public void run(IAction action) {

		// A null editor passes the cast and returns here; a test that is not loaded also ends the
		// action quietly.
		final LoadTestEditor ed = (LoadTestEditor) getTestEditor();
		if (ed == null)
			return;
		LTTest test = ed.getTest();
		if (test == null)
			return;
		
		Refactoring ref = new SyncPolicyRefactoring((LoadTestEditor)getTestEditor());
		// All settings live in the refactoring object, so the wizard only shows the pages that
		// RefactoringWizard supplies itself.
		RefactoringWizard w = new RefactoringWizard(ref, RefactoringWizard.WIZARD_BASED_USER_INTERFACE) {
			@Override
			protected void addUserInputPages() {
				// no user input, this is performed in the refactoring object
			}
		};
		w.setWindowTitle(MSG.CSP_title);
		w.setDefaultPageTitle(MSG.CSP_page_title);
		w.setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/sync_policy_wiz.gif"));//$NON-NLS-1$
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(w);
		Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(); 
		try {
			// Blocks until the wizard closes; an interruption is logged rather than passed to the
			// caller.
			op.run(s, MSG.CSP_title);
		} catch (InterruptedException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
	}

}
