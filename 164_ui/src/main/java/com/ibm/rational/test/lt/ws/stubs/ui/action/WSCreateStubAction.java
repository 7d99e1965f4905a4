package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.lt.ui.wizards.NewPerformanceTestProjectWizard;
import com.ibm.rational.test.lt.ws.stubs.ui.wizards.WSCreateStubWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Toolbar/menu delegate that opens the stub creation wizard. If the workspace has no projects, it
 * first offers to create a performance test project.
 */
public class WSCreateStubAction implements IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow window;
	private IStructuredSelection selection;
	/**
	 * The constructor.
	 */
	public WSCreateStubAction() {
	}

	/**
	 * Disposes this action delegate.  The implementor should unhook any references
	 * to itself so that garbage collection can occur.
	 */
	public void dispose() {
	}

	/**
	 * Initializes this action delegate with the workbench window it will work in.
	 *
	 * @param awindow the window that provides the context for this delegate
	 */
	public void init(IWorkbenchWindow awindow) {
		// Kept for run, which needs its shell and workbench. run assumes init was called first.
		window = awindow;
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		// Every project in the workspace root counts, open or closed.
		IProject[] projs = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		//Si le workspace contient des projets
		if(projs.length > 0){
			//Open the WS Stubs Creation Wizard
	
				WSCreateStubWizard wizard = new WSCreateStubWizard();
				// The selection stays null until a structured selection has been reported, so an
				// empty one is passed instead.
				if(selection==null)
					selection = new StructuredSelection();
				WizardDialog wd = new WizardDialog(window.getShell(), wizard);
				// The wizard is initialised after the dialog is built and before it opens, so its
				// pages see the selection.
				wizard.init(window.getWorkbench(), selection);
				int returnCode = wd.open();
				if(returnCode == Window.CANCEL)
					return;
		}
		else{
			//Ouvre une boite de dialogue pour proposer de creer un projet
			boolean canCreate = MessageDialog.openQuestion(window.getShell(), STUBACTMSG.EMPTY_WORKSPACE_ERROR_TITLE, STUBACTMSG.EMPTY_WORKSPACE_ERROR_MSG);
			//Si l'utilisateur accepte de creer un nouveau projet
			if(canCreate){
				//Open the New Project Wizard
				NewPerformanceTestProjectWizard wizard = new NewPerformanceTestProjectWizard();
				if(selection==null)
					selection = new StructuredSelection();
				// The stub wizard is not opened after the project is created. The user must run
				// the action again.
				WizardDialog wd = new WizardDialog(window.getShell(), wizard);
				wizard.init(window.getWorkbench(), selection);
				int returnCode = wd.open();
				if(returnCode == Window.CANCEL)
					return;
			}

		}
	}

	/**
	 * Selection in the workbench has been changed. We 
	 * can change the state of the 'real' action here
	 * if we want, but this can only happen after 
	 * the delegate has been created.
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection aselection) {
		// The action is enabled for every selection, including an empty one.
		action.setEnabled(true);
		// A non-structured selection leaves the previously stored one in place.
		if(aselection instanceof IStructuredSelection)
			selection=(IStructuredSelection) aselection;
	}
}
