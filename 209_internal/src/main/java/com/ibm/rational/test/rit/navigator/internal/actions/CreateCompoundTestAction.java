package com.ibm.rational.test.rit.navigator.internal.actions;

import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.editor.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Works both as a workbench-window or view delegate and as a plain JFace Action. Enablement
 * depends only on the last selection passed to selectionChanged.
 */
public class CreateCompoundTestAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate{
	// Selection context in which this action is operating:
	private ISelection selection;
	// ID of this action:
	private final static String ID = "com.ibm.rational.test.rit.navigator.actions.createCompoundTest"; //$NON-NLS-1$

	//Constructs the action
	public CreateCompoundTestAction() {
	   super();
	   setText(MSG.CCTSA_action_label);
	   setId( ID );
	   setImageDescriptor(IMG.GetImageDescriptor("obj16/create_compoundtest_16.png"));
	   // Stays disabled until selectionChanged supplies a selection made up only of tests.
	   setEnabled(false);
	}
	
	/**
	 * Just calls setEnabled() with the output of checkSelection().  Provided so that our 
	 * enablement logic can be called from outside the Action object if needed.
	 */
	public void updateEnabled() {
	   setEnabled( checkSelection() );
	}

	//run(IAction) is the version of this method we must inherit from IActionDelegate.
	public void run(IAction action) {
		 run();
	}
	
	//run() is the version of this method declared by the Action class.
	public void run() {
		// This cast relies on run being reached only while enabled, because checkSelection enables
		// only for an IStructuredSelection.
		IStructuredSelection sel = (IStructuredSelection) selection;
		ArrayList<IFile> tests = new ArrayList<IFile>();
		Iterator<?> iterator = sel.iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof IFile) {
				IFile file = (IFile) o;
				// Repeats the checkSelection filter so only test files reach the wizard. Other
				// elements are skipped here, not rejected.
				if(RIT.Test.getFileExtensionNoDot().equals(file.getFileExtension())) {
					tests.add(file);
				}
			}				
		}
		Util.openCreateCompoundTestWizard(tests);
	}
	
	/**
	 * Returns true only when the selection is non-empty and every element is a test file. A single
	 * other element disables the action.
	 */
	private boolean checkSelection()
	{
	   // We enable if only tests are selected; disable otherwise.
		if (!(selection instanceof IStructuredSelection)) 
			return false;
		
		IStructuredSelection sel = (IStructuredSelection) selection;
		
		int count = 0;
		Iterator<?> iterator = sel.iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (!(o instanceof IFile))
				return false;
			IFile file = (IFile) o;
			if(!RIT.Test.getFileExtensionNoDot().equals(file.getFileExtension())) {
				return false;
			}
			count++;
		}	
		// An empty selection leaves count at 0, which disables the action.
		if(count > 0)
			return true;
		
		return false;
	}
	
	//The "selection has changed" method which we inherit from IActionDelegate.
	public void selectionChanged(IAction action, ISelection selection) {		
		this.selection = selection;
		setEnabled( checkSelection() );
	}
	//Part of the IWorkbenchWindowActionDelegate functions as we are implementing

	public void dispose() {
	}
	
	//Part of the IWorkbenchWindowActionDelegate functions as we are implementing

	public void init(IWorkbenchWindow window) {
	   
	}
	
	//Part of the IViewActionDelegate functions as we are implementing
	public void init(IViewPart view) {
	   
	}
}
