/*
 * Refreshes from disk the projects that own the selected RIT assets, then lets a subclass update
 * its viewer for each project. The workbench hands the selection to selectionChanged, which stores
 * it and recomputes enablement. run later reads that stored selection, so it relies on
 * selectionChanged having been called first.
 */
package com.ibm.rational.test.rit.navigator.internal.actions;

import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.navigator.internal.log.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.actions.ActionFactory;

public abstract class RefreshAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate {
	private ISelection selection;
	
	public RefreshAction() {
	   super();
	   setText(MSG.RA_refreshAction_label);
	   setId(ActionFactory.REFRESH.getId());
	   setImageDescriptor(IMG.GetImageDescriptor("obj16/refresh_16.png"));
	   setEnabled(false);
	}	
	
	public void updateEnabled() {
	   setEnabled( checkSelection() );
	}

	public void run(IAction action) {
		run();
	}
	
	public void run() {
		IStructuredSelection sel = (IStructuredSelection) selection;
		// Projects are gathered from each asset's "iFile" entry, and assets without one are
		// skipped. Duplicates are not removed, so two selected assets in one project give that
		// project two refreshes.
		ArrayList<IProject> prjs = new ArrayList<IProject>();
		// Collect the projects of the selected assets
		Iterator<?> iterator = sel.iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof RITAsset){
				RITAsset asset = (RITAsset) o;
				IFile file = (IFile)asset.get("iFile");
				if(file != null)
					prjs.add(file.getProject());
			}				
		}				
		for(IProject project : prjs){
			try {
				// DEPTH_INFINITE reloads every member of the project; a failure is logged and
				// refreshViewer still runs for that project.
				project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			} catch (CoreException e) {
				Log.log(Log.RRITNV1001E_UNEXPECTED_EXCEPTION, e);
			}
			refreshViewer(project);
		}

	}
	/**
	 * Subclasses update their own viewer here; it is called once per collected project, after that
	 * project's local refresh.
	 */
	protected abstract void refreshViewer(Object prj);
	
	
	private boolean checkSelection()
	{
	   // We enable if at least one asset is selected; disable otherwise.
		if (!(selection instanceof IStructuredSelection)) 
			return false;
		
		IStructuredSelection sel = (IStructuredSelection) selection;
		
		int count = 0;
		Iterator<?> iterator = sel.iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof RITAsset)
				count++;
		}	
		// Enabled when at least one RITAsset is in the selection; other kinds of elements are
		// ignored rather than disabling it, so one asset plus one project still enables.
		if(count > 0)
			return true;
		
		return false;
	}

	public void selectionChanged(IAction action, ISelection selection) {		
		this.selection = selection;
		setEnabled( checkSelection() );
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {	   
	}
	
	public void init(IViewPart view) {	   
	}
}
