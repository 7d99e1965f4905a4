package com.ibm.rational.test.rit.navigator.internal.actions;

import com.ibm.rational.test.rit.core.nature.RITProjectNature;
import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.editor.utils.RITWorkbench;
import com.ibm.rational.test.rit.navigator.internal.log.Log;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Opens one test file, RIT project or RITAsset taken from the selection.
 */
public class OpenAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate{
	// Selection context in which this action is operating:
	private ISelection selection;
	
	// Construct the action	
	public OpenAction() {
	   super();
	   setImageDescriptor(IMG.GetImageDescriptor("obj16/RIT.png"));
	   setText(MSG.OA_openAction_label);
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
		// While enabled, exactly one of testFile, proj and asset gets set, so the priority order
		// below matters only if run is called another way.
		IStructuredSelection sel = (IStructuredSelection) selection;
		RITAsset asset = null;
		IFile testFile = null;
		IProject proj = null;
		Iterator<?> iterator = sel.iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			// The three type checks run independently on every element. Within one kind, a later
			// match replaces an earlier one.
			if (o instanceof RITAsset)
				asset = (RITAsset) o;
		
			if (o instanceof IFile) {
				IFile file = (IFile) o;
				RIT type = RIT.fromFilename(file.getName());
				if (type == RIT.Test)
					testFile = file;
			}
			
			if (o instanceof IProject) {
				IProject prj = (IProject) o;
				// A CoreException from the nature check is logged, and the project is then treated
				// as not a RIT project.
				try {
					if(RITProjectNature.has(prj))
						proj = prj;
				} catch (CoreException x) {					
					Log.log(Log.RRITNV1001E_UNEXPECTED_EXCEPTION, x);
				}
			}			
		}
		// Open the test first, then the project, then the asset
		if (testFile != null)
			RITWorkbench.open(testFile);		
		else if(proj != null){
			RITWorkbench.open(proj);
		}
		else if (asset != null)
			RITWorkbench.open(asset);
		
	}

	
	/**
	 * Elements that match none of the three kinds are ignored. A test selected together with a
	 * plain folder still enables the action.
	 */
	private boolean checkSelection()
	{
	   // We enable if exactly one asset, test or RIT project is selected; disable otherwise.
		if (!(selection instanceof IStructuredSelection)) 
			return false;
		
		IStructuredSelection sel = (IStructuredSelection) selection;
		int count = 0;
		Iterator<?> iterator = sel.iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof RITAsset)
				count++;
		
			if (o instanceof IFile) {
				IFile file = (IFile) o;
				// Only files classified as RIT.Test count; other RIT types are ignored.
				RIT type = RIT.fromFilename(file.getName());
				if (type == RIT.Test)
					count++;
			}
			
			if (o instanceof IProject) {
				IProject prj = (IProject) o;
				try {
					if(RITProjectNature.has(prj))
						count++;
				} catch (CoreException x) {					
					Log.log(Log.RRITNV1001E_UNEXPECTED_EXCEPTION, x);
				}
			}			
		}
		// A count of 0 (nothing openable) disables the action, and so does a count above 1, such
		// as two tests or a test plus a project.
		if(count == 1)
			return true;
		
		return false;
	}
	
	/**
	 * Unlike the VU schedule action, this method makes no license check.
	 */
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
