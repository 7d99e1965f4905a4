/*
 * Runs the test generation wizard on the recording file selected in the workbench, with the test
 * generator's ignoreSplits preference forced on. selectionChanged records the selected file; run
 * saves the current ignoreSplits value under ignoreSplitsorig, sets the flag, opens the wizard
 * and, if the dialog does not end with OK, restores the old value.
 */
package com.ibm.rational.test.lt.recorder.http.ui;

import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.internal.execution.testgen.ui.wizards.RunTestGenWizard;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionDelegate;

public class GenerateTestActionDelegate extends ActionDelegate implements
		IObjectActionDelegate {

	private IFile selectedRec = null;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * After OK the flag stays true and ignoreSplitsorig keeps the earlier value; only a cancel
	 * resets both.
	 */
	public void run(IAction action) {
		
		IPreferenceStore store = TestGenUIPlugin.getInstance().getPreferenceStore();
		boolean bOrig = store.getBoolean("ignoreSplits");
	
		store.setDefault("ignoreSplitsorig",false);	
		store.setValue("ignoreSplitsorig",bOrig);
		
		
		store.setValue("ignoreSplits",true);
				RunTestGenWizard wiz = new RunTestGenWizard(this.selectedRec);
		wiz.init(RecorderHttpPlugin.getDefault().getWorkbench(),
				getSelection());

		WizardDialog dlg = new WizardDialog(Display.getDefault()
				.getActiveShell(), wiz);
		
		if (dlg.open() != WizardDialog.OK) {			
			store.setValue("ignoreSplits",bOrig);
			store.setToDefault("ignoreSplitsorig");		
		}
		

	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Expects a structured selection whose first element is an IFile.
		IFile file = (IFile)((IStructuredSelection)selection).getFirstElement();
		this.selectedRec = file;
	}

	/**
	 * Returns the current selection.
	 * 
	 * @return IStructuredSelection
	 */
	protected IStructuredSelection getSelection() {

		// Gives null when there is no active window or the current selection is not structured,
		// and that result is passed to the wizard's init.
		IWorkbenchWindow window = UiPlugin.getDefault().getWorkbench()
				.getActiveWorkbenchWindow();
		if (window != null) {
			ISelection selection = window.getSelectionService().getSelection();
			if (selection instanceof IStructuredSelection)
				return (IStructuredSelection) selection;
		}
		return null; // NO STRUCTURED SELECTION!!!
	}
}
