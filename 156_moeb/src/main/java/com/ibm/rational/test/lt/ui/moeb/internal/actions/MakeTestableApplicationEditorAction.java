/*
 * Opens ChooseApplicationWizard for one selected application and keeps the dialog's return code
 * for callers. The action is enabled only when the structured selection has exactly one element:
 * an Application that is not in PROCESSING status and that ApplicationManager reports as incoming.
 * run takes that element and opens the wizard in a ProgrammaticWizardDialog on the active window's
 * shell.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ProgrammaticWizardDialog;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.ChooseApplicationWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class MakeTestableApplicationEditorAction extends Action 
implements IWorkbenchWindowActionDelegate, IViewActionDelegate {

	public static final String ID = "moeb.editor.actions.MakeTestableApplication"; //$NON-NLS-1$

	private ISelection selection;
	/**
	 * Return code of the last dialog; it stays 0 until run has completed once.
	 */
	private int wizard_result;
	public MakeTestableApplicationEditorAction()
	{
		setImageDescriptor(IMG.GetImageDescriptor("obj16/make_managed_app_16.gif")); //$NON-NLS-1$
		setText(MSG.MANAPP_action_text);
		setId(ID);
		setEnabled(false);
	}

	public void updateEnabled()
	{
		setEnabled(checkSelection());
	}

	public void run(IAction action) { run();	}

	public void run() 
	{
		IStructuredSelection sel = (IStructuredSelection) selection;
		// Safe to cast only because checkSelection allowed a single Application.
		Application app = (Application) sel.getFirstElement();
		ChooseApplicationWizard wizard = new ChooseApplicationWizard(app);

		// Create a dialog for this wizard
		Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		ProgrammaticWizardDialog dlg = new ProgrammaticWizardDialog(s, wizard);

		// Open the wizard
		wizard_result = dlg.open();
	}

	public int getWizardResult(){
		return wizard_result;
	}

	// ===========================================================================
	//
	// The selection must:
	//  - be an IStructuredSelection
	//  - contain precisely one Application instance
	//  - the Application instance being incoming
	//  - the Application status is not processing
	//
	// ===========================================================================

	private boolean checkSelection() 
	{
		if (!(selection instanceof IStructuredSelection)) return false;
		IStructuredSelection sel = (IStructuredSelection) selection;
		// The size is checked first, so any multi-element selection is rejected before its type is
		// looked at.
		if (sel.size() != 1) return false;

		Object s = sel.getFirstElement();
		if (s instanceof Application)
		{
			Application a = (Application) s;
			// Checked before the incoming test, so an incoming application in PROCESSING status
			// stays disabled; a null status throws NullPointerException.
			if (a.getStatus().equals(ApplicationStatus.PROCESSING)) return false;
			if (ApplicationManager.isIncomingApplication(a)) return true;
		}
		// Reached for non-Application elements and for applications that are not incoming.
		return false;
	}

	public void selectionChanged(IAction action, ISelection selection) 
	{
		this.selection = selection;
		setEnabled(checkSelection());
	}

	public void dispose() {}
	public void init(IWorkbenchWindow window) {}
	public void init(IViewPart view) {}
}
