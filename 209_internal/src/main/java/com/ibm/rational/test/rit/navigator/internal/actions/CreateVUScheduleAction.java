package com.ibm.rational.test.rit.navigator.internal.actions;

import com.ibm.rational.test.lt.core.license.impl.LicenseUtil;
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
 * Subclasses override openScheduleWizard to send the same filtered tests to a different wizard.
 */
public class CreateVUScheduleAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate{
	// Selection context in which this action is operating:
	private ISelection selection;
	// ID of this action:
	private final static String ID = "com.ibm.rational.test.rit.navigator.actions.createPerfSchedule"; //$NON-NLS-1$

	//Constructs the action
	public CreateVUScheduleAction() {
	   super();
	   setText(MSG.CVUSA_action_label);
	   setId( ID );
	   setImageDescriptor(IMG.GetImageDescriptor("obj16/create_vu_schedule_16.png"));
	   setEnabled(false);
	}
	
	/**
	 * Just calls setEnabled() with the output of checkSelection().  Provided so that our 
	 * enablement logic can be called from outside the Action object if needed.
	 */
	public void updateEnabled() {
	   // This skips the LicenseUtil check made in selectionChanged, so the result depends on the
	   // selection alone.
	   setEnabled( checkSelection() );
	}

	//run(IAction) is the version of this method we must inherit from IActionDelegate.
	public void run(IAction action) {
		 run();
	}
	
	//run() is the version of this method declared by the Action class.
	public void run() {
		// This cast relies on run being reached only while enabled, which needs an
		// IStructuredSelection.
		IStructuredSelection sel = (IStructuredSelection) selection;
		ArrayList<IFile> tests = new ArrayList<IFile>();
		Iterator<?> iterator = sel.iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof IFile){
				IFile file = (IFile) o;
				if(RIT.Test.getFileExtensionNoDot().equals(file.getFileExtension())) {
					tests.add(file);
				}
			}
		}
		// When the action is enabled, this list holds every selected element, and there is at
		// least one.
		openScheduleWizard(tests);
	}
	
	/**
	 * CreateRateScheduleAction overrides this method.
	 */
	protected void openScheduleWizard(ArrayList<IFile> tests) {		
		Util.openCreateVUSheduleWizard(tests);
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
		if(count > 0)
			return true;
		
		return false;
	}
	
	//The "selection has changed" method which we inherit from IActionDelegate.
	public void selectionChanged(IAction action, ISelection selection) {		
		// The selection is stored even when the license check disables the action, so a later
		// updateEnabled or run sees it.
		this.selection = selection;
		// Unless LicenseUtil.isRptInstalled() is true, the action stays disabled whatever is
		// selected.
		if(LicenseUtil.isRptInstalled()){		
			setEnabled( checkSelection() );
		}
		else{
			setEnabled( false );
		}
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
