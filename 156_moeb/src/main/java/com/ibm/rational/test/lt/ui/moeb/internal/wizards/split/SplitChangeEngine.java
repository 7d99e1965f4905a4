/*
 * Builds the LTK change that splits application contexts around the selected steps. create groups
 * the selected elements by their parent ApplicationContext, turns each group's sorted step indexes
 * into alternating runs of selected and unselected steps with indexToRanges, and adds a
 * TestStepRangeChange for each run that must move into a per-context CompositeChange. All
 * per-context changes share one root change whose perform clears the editor selection before
 * running and refreshes the editor afterwards. null is returned when the selection is not
 * structured or no context yields a change.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.split;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.osgi.util.NLS;

public class SplitChangeEngine
{
	public CompositeChange create(
			final Class<?> container,
			final boolean container_for_all,
			ISelection sel,
			final LoadTestEditor ed,
			IProgressMonitor pm) 
	{
		if ( !(sel instanceof StructuredSelection) )
			return null;
		
		StructuredSelection ss = (StructuredSelection)sel;
		
		int ss_size = ss.size();
		HashMap<ApplicationContext, ArrayList<CBActionElement>> map = 
			new HashMap<ApplicationContext, ArrayList<CBActionElement>>();
		// One unit of work per selected element, including those skipped below.
		pm.beginTask(MSG.SCE_task_name, ss_size);
		
		/// 1) organize selected elements by their hierarchical context
		
		for (Iterator<?> iterator = ss.iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			CBActionElement cbae = MoebTestLookupUtils.isSplitSupport(o);
			if ( cbae!=null ) {
				ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(cbae);
				ArrayList<CBActionElement> list = map.get(ac);
				if ( list==null ) {
					list = new ArrayList<CBActionElement>();
					map.put(ac, list);
				}
				// Removing before adding keeps a single copy of a duplicate; order does not matter
				// since indexes are sorted below.
				list.remove(cbae);
				list.add(cbae);
			}
			pm.worked(1);
		}
		if ( map.isEmpty() )
			return null;
		
		/// 2) setup split changes, one for each application context
		
		CompositeChange root = null;
		for (ApplicationContext ac : map.keySet()) {
			// retrieve all information to be used for further processing
			String name = ed.getProviders(ac).getLabelProvider().getText(ac);
			pm.subTask(NLS.bind(MSG.SCE_range_subTaskName, name));
			ArrayList<CBActionElement> steps = map.get(ac);
			List<CBActionElement> list = ac.getSteps();
			int[] indexes = new int[steps.size()];
			for (int i = 0; i < indexes.length; i++) {
				CBActionElement s = steps.get(i);
				indexes[i] = list.indexOf(s);
			}
			Arrays.sort(indexes);
			// Example: three steps all selected give indexes [0,1,2], so without a container there
			// is nothing to split and the context is skipped.
			if (   indexes.length==list.size() 
					&& indexes[0]==0 
					&& indexes[indexes.length-1]==list.size()-1
					&& container==null )
			{
				// all steps have been selected -- we cannot split anything
				continue;
			}
			
			// compute additional information
			ArrayList<Range> ranges = indexToRanges(indexes, list.size());
			if ( ranges.size()>0 ) {
				pm.subTask(NLS.bind(MSG.SCE_createChanges_subTaskName, name));
				
				// setup a change that will split the selected steps 
				
				CompositeChange cc = new CompositeChange(NLS.bind(MSG.SCE_splitChange_name, name));
				// index_in_gp is the context's position in its host; it grows by one per range, so
				// range i works with position original+i.
				CBElementHost host = (CBElementHost)ac.getParent();
				int index_in_gp = host.getElements().indexOf(ac);
				
				// if required, the first range to be managed is the selected steps
				// 		i.e. perform it at the very end so that an UNDO will exactly
				// 		select the original steps
				
				TestStepRangeChange doit_last = null;
				for (int i = 0; i < ranges.size(); i++) {
					Range r = ranges.get(i);
					// Without a container the first range stays in the original context and only
					// later ranges move; with a container the first range is also handled when it
					// is the selection or containers are made for all. Example: five steps with
					// selection {2,3} give ranges 0-1, 2-3 and 4, and without a container only the
					// last two get changes.
					if ( (container!=null && ( (i>0) || (i==0 && (r.is_selection_range || container_for_all)) )) 
							|| (container==null && i>0) ) 
					{
						TestStepRangeChange c = 
							new TestStepRangeChange(
									container, ac, r, i==0, container_for_all, index_in_gp, ed);
						if ( container!=null && i==0 && (r.is_selection_range || container_for_all) )
							doit_last = c;
						else
							cc.add(c);
					}
					// Incremented for every range, including a skipped first one, so positions
					// stay aligned with the range order.
					index_in_gp += 1;
				}
				if ( doit_last!=null )
					cc.add(doit_last);
				
				// Created lazily, so the method returns null when no context produced a change.
				if ( root==null ) {
					root = new CompositeChange(MSG.SCE_splitComposite_name) {
						@Override
						public Change perform(IProgressMonitor pm) 
						throws CoreException 
						{
							// disable editor selection during the whole split process
							ed.getSite().getShell().getDisplay().syncExec(new Runnable() { public void run() {
								// syncExec runs this on the UI thread and blocks until it
								// finishes, so the selection is cleared before any step moves.
								ed.getEditorSite().getSelectionProvider().setSelection(null);
							}});
							
							Change c = super.perform(pm);							
							
							ed.getSite().getShell().getDisplay().syncExec(new Runnable() { public void run() {
								// The editor may have closed while the change ran, so the refresh
								// only happens while its shell is still open.
								if( ed.getSite().getShell()!=null && !ed.getSite().getShell().isDisposed() ){
									ed.markDirty();
									ed.refreshTree();
									ed.refresh();
									TestEditorPlugin.getDefault().runErrorCheckingJob(ed);
								}
							}});
							
							return c;
						}
					};
				}
				root.add(cc);
			}
		}
	
		return root;
	}
	
	/**
	 * A run of consecutive step indexes, first and last inclusive, that are all selected or all
	 * unselected.
	 */
	protected static class Range {
		int first, last;
		boolean is_selection_range;
		public Range(int f, int l, boolean issel) {
			this.first = f;
			this.last = l;
			this.is_selection_range = issel;
		}
	}
	
	/**
	 * Walks every index from 0 to size-1 and starts a new range whenever selection state flips.
	 * Example: size 5 and indexes [2,3] give 0-1 unselected, 2-3 selected and 4-4 unselected.
	 * indexes must be non-empty and sorted, and the result always has at least one range.
	 */
	static ArrayList<Range> indexToRanges(int[] indexes, int size)
	{
		ArrayList<Range> ranges = new ArrayList<Range>();
		boolean in_sel = (indexes[0]==0);
		Range curr = new Range(0, 0, in_sel);
		ranges.add(curr);
		for (int i = 1; i < size; i++) {
			// if "i" is a selected index?
			boolean i_in_sel = false;
			for (int j = 0; j < indexes.length; j++) {
				if ( indexes[j]==i ) {
					i_in_sel = true;
					break;
				}
			}
			if ( in_sel!=i_in_sel ) {
				// initialize a fresh pair
				curr = new Range(i, i, i_in_sel);
				ranges.add(curr);
				in_sel = i_in_sel;
			} else {
				// we are just increasing a fragment belonging to the last pair
				curr.last = i;
			}
		}
		return ranges;
	}
		
}
