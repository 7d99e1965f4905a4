/*
 * Contributes the navigator's actions: open, refresh, and three creation actions for schedules and
 * compound tests. init builds the actions, pushes the current selection into them and adds a
 * double-click listener that opens single test files. The context menu is filled for each
 * selection, while the global Open and Refresh handlers are registered on the action bars only
 * once. Refresh calls back into this provider to refresh the tree viewer.
 */
package com.ibm.rational.test.rit.navigator.internal.providers;

import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.editor.utils.RITWorkbench;
import com.ibm.rational.test.rit.navigator.internal.actions.CreateCompoundTestAction;
import com.ibm.rational.test.rit.navigator.internal.actions.CreateRateScheduleAction;
import com.ibm.rational.test.rit.navigator.internal.actions.CreateVUScheduleAction;
import com.ibm.rational.test.rit.navigator.internal.actions.OpenAction;
import com.ibm.rational.test.rit.navigator.internal.actions.RefreshAction;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

public class RITNavigatorActionProvider extends CommonActionProvider {
	
	// Available actions without arguments
	private RefreshAction a_refresh;
	/**
	 * Each action is created once in createActions, reused for every menu, and given the current
	 * selection in updateActionBars.
	 */
	private OpenAction a_open;
	private CreateVUScheduleAction a_vu_schedule;
	private CreateRateScheduleAction a_rate_schedule;
	private CreateCompoundTestAction a_compound;
	
	// Properties
	private boolean is_action_bar_filled;

//
//Setup
//

	public RITNavigatorActionProvider() {
	}

	public void init(ICommonActionExtensionSite aSite) {
		super.init(aSite);
		// The actions must exist before updateActionBars, which passes the selection to each of
		// them.
		createActions();
		updateActionBars();

		// Support default action (double-click)
		aSite.getStructuredViewer().addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				doDoubleClick(event);
			}
		});
	}

	/**
	 * Acts only when exactly one element is selected and it is a file whose name maps to the test
	 * type; e.g. two selected tests or one selected folder do nothing.
	 */
	private void doDoubleClick(DoubleClickEvent event) {
		ISelection sel = event.getViewer().getSelection();
		if (sel instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection)sel;
			if (ss.size() == 1) {
				Object obj = ss.getFirstElement();
				if (obj instanceof IFile) {
					IFile file = (IFile)obj;
					RIT type = RIT.fromFilename(file.getName());
	            	if (type == RIT.Test) {
	            		RITWorkbench.open(file);
	            	}
				}
			}
		}
	}
	
	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
		// The flag stops the two global handlers from being set again on later calls.
		if (!is_action_bar_filled) {
			actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", a_open);
			actionBars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), a_refresh);
			is_action_bar_filled = true;
		}
	}

//
//Update
//

	private void createActions() {
		
		a_open = new OpenAction();
		a_open.setId("org.eclipse.ui.navigator.Open"); //$NON-NLS-1$
		
		// The refresh action's viewer step is redirected to this provider so that it works on the
		// navigator tree.
		a_refresh = new RefreshAction() {
			@Override
			protected void refreshViewer(Object obj) {
				RITNavigatorActionProvider.this.refreshViewer(obj);
			}
		};
		
		a_vu_schedule = new CreateVUScheduleAction();
		a_rate_schedule = new CreateRateScheduleAction();
		a_compound = new CreateCompoundTestAction();

	}
	
	private void refreshViewer(Object obj) {
		// Assumes the navigator's viewer is a TreeViewer; the true argument also updates the
		// labels of existing elements.
		TreeViewer treeViewer = (TreeViewer)getActionSite().getStructuredViewer();
		treeViewer.refresh(obj, true);
	}

	public void updateActionBars() {
        super.updateActionBars();
		ActionContext context = getContext();
        // Without a context there is no selection, so the actions keep their current state.
        if (context != null) {
        	ISelection sel = context.getSelection();
        	a_open.selectionChanged(null, sel);
			a_refresh.selectionChanged(null, sel);
			a_vu_schedule.selectionChanged(null, sel);
			a_rate_schedule.selectionChanged(null, sel);
			a_compound.selectionChanged(null, sel);
        }
	}
	
//
//Manage context menu
//

	// RITAsset
	private boolean hasRITAsset() {
		ISelection sel = getContext().getSelection();
		// Only the concrete StructuredSelection is checked here, and the scan stops at the first
		// RITAsset it finds; an empty selection gives false.
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)sel;
			for (Iterator<?> iterator = ss.iterator(); iterator.hasNext();) {
				Object element = iterator.next();
				if (element instanceof RITAsset) {
					return true;
				}
			}
		}
		return false;
	}
	
	// RITTest 
	private boolean hasRITTest() {
		ISelection sel = getContext().getSelection();
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)sel;
			for (Iterator<?> iterator = ss.iterator(); iterator.hasNext();) {
				Object element = iterator.next();
				if (element instanceof IFile) {
					IFile file = (IFile)element;
					// Matches on the file extension without its dot; a file with no extension
					// gives null, which never matches.
					if (RIT.Test.getFileExtensionNoDot().equals(file.getFileExtension())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
    public void fillContextMenu(IMenuManager menu) {
    	super.fillContextMenu(menu);
       	// Open is added for every selection; refresh and the creation actions depend on what is
       	// selected.
       	menu.insertBefore("group.open", a_open); //$NON-NLS-1$

        if (hasRITAsset()) {
        	menu.insertBefore("group.edit", a_refresh); //$NON-NLS-1$
        }
    	if (hasRITTest()) {
    		// Each insert goes just before the group marker, so the three actions keep this order:
    		// rate, VU, compound.
    		menu.insertBefore("group.new", a_rate_schedule); //$NON-NLS-1$
			menu.insertBefore("group.new", a_vu_schedule); //$NON-NLS-1$
			menu.insertBefore("group.new", a_compound); //$NON-NLS-1$
    	}
	}
	
}
