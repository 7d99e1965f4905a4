/*
 * Offers an Eclipse action that opens a schedule-creation wizard for the selected test files.
 * selectionChanged stores the workbench selection and recomputes the enabled state through
 * checkSelection, which accepts only a non-empty structured selection whose elements are all
 * IFiles with the RIT test extension. run then gathers the matching files from that stored
 * selection and passes them to Util.openCreateSheduleWizard, so selectionChanged must have
 * supplied a structured selection first.
 */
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

public class CreatePerfScheduleAction extends Action implements
		IWorkbenchWindowActionDelegate, IViewActionDelegate {
	private static final String ID= "com.ibm.rational.test.rit.navigator.actions.createPerfSchedule"; //$NON-NLS-1$
	private ISelection selection;
	
	public CreatePerfScheduleAction() {
		setText(MSG.CPSA_action_label);
		setId(ID);
		setImageDescriptor(IMG.GetImageDescriptor("obj16/create_schedule_16.png")); //$NON-NLS-1$
		// Stays disabled until a qualifying selection arrives.
		setEnabled(false);
	}
	
	public void updateEnabled () {
		setEnabled (checkSelection());		
	}

	/**
	 * Delegate entry point; forwards to the Action's run().
	 */
	public void run(IAction action) {
		run();
	}
	
    public void run() {
    	IStructuredSelection sel= (IStructuredSelection) selection;
    	ArrayList<IFile> tests= new ArrayList<IFile>();
		for (@SuppressWarnings("unchecked") Iterator<Object> iterator = sel.iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			if (o instanceof IFile) {
				IFile file = (IFile) o;
				// A file with no extension yields null, which equals rejects, so it is skipped.
				if (RIT.Test.getFileExtensionNoDot().equals(file.getFileExtension())) {
					tests.add(file);
				}
			}
		}
		Util.openCreateSheduleWizard (tests);
    }
    
    /**
     * For example, two test files give true, while a test file plus a folder, or an empty
     * selection, give false.
     */
    private boolean checkSelection(){
		if (! (selection instanceof IStructuredSelection)) {
			return false;
		}
		IStructuredSelection sel= (IStructuredSelection) selection;
		int count= 0;
		for (@SuppressWarnings("unchecked") Iterator<Object> iterator = sel.iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			if (!(o instanceof IFile))
				return false;
			IFile file= (IFile) o;
			if (!RIT.Test.getFileExtensionNoDot().equals(file.getFileExtension()))
				return false;
			count++;
		}
		if(count>0)
			return true;
		return false;
	}
    
	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	public void init(IViewPart view) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Kept so that run works on the same selection that set the enabled state.
		this.selection= selection;
		setEnabled(checkSelection());		
	}
	
}
