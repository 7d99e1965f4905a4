/*
 * Feeds a lazy, path-based JFace tree viewer with a test log. Execution histories and results open
 * onto their execution events, invocation events open onto the one result they invoked, and other
 * events open onto their child events. Every list of child events first goes through
 * filterOutDefaults, which also changes the model objects it keeps. The viewer calls
 * updateChildCount, updateHasChildren and updateElement. updateElement fills one slot and sets
 * that node's child count, and can then put a default-named typed event's first child into the
 * same slot.
 */
package com.ibm.rational.test.lt.logviewer.forms.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFMessageEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.hyades.test.ui.forms.util.EObjectTreeContentProvider;
import org.eclipse.jface.viewers.ILazyTreePathContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Content provider for use with lazy, path-based trees.
 */
public class TestLogEventsLazyPathContentProvider extends
							EObjectTreeContentProvider implements
							ILazyTreePathContentProvider {
	public TestLogEventsLazyPathContentProvider(
			EStructuralFeature multiValuedFeature) {
		super(multiValuedFeature);
	}
	
	/**
	 * Returns a filtered List for a result with a history (the list may be empty), the invoked
	 * result for an invocation event, a non-empty filtered list or null for other events, and null
	 * for anything else, histories included. updateElement counts a Collection by its filtered
	 * size and any other non-null value as one child.
	 */
	protected Object getRegisteredParentChild(Object parent){
		Object ret = null;
		// figure out if we have a child
		if (parent instanceof TPFExecutionResult) {
			TPFExecutionResult executionResult = (TPFExecutionResult) parent;
			if (executionResult.getExecutionHistory() != null) {
				ret = filterOutDefaults(executionResult.getExecutionHistory().getExecutionEvents());
			}
		} else if (parent instanceof TPFExecutionEvent) {
			if (parent instanceof TPFInvocationEvent) {
				TPFInvocationEvent invocationEvent = (TPFInvocationEvent) parent;
				ret = invocationEvent.getInvokedExecutionResult();
			} else {
				TPFExecutionEvent executionEvent = (TPFExecutionEvent) parent;
				ret = anyKids(executionEvent);
			}
		}
		
		return ret;
	}
	
	public TreePath[] getParents(Object element) {
		return null;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILazyTreePathContentProvider#updateElement(org.eclipse.jface.viewers.TreePath, int)
	 */
	public void updateElement(final TreePath parentPath, final int index) {
		Object child = null;
		// An empty path stands for the viewer input, so root-level requests arrive with a history
		// or result here.
		final Object parent = getElement(parentPath);	
		// find the child at the given index of the parent
		if (parent instanceof TPFExecutionHistory) {
			TPFExecutionHistory eventLog = ((TPFExecutionHistory) parent);
			// The index points into the filtered list, the same list whose size updateChildCount
			// and updateHasChildren report.
			child = (TPFExecutionEvent) filterOutDefaults(eventLog.getExecutionEvents()).get(index);
		} else if (parent instanceof TPFExecutionResult) {
			TPFExecutionResult executionResult = (TPFExecutionResult) parent;
			if (executionResult.getExecutionHistory() != null) {
				child = filterOutDefaults(executionResult.getExecutionHistory().getExecutionEvents()).get(index);
			}
		} else if (parent instanceof TPFExecutionEvent) {
			if (parent instanceof TPFInvocationEvent) {
				TPFInvocationEvent invocationEvent = (TPFInvocationEvent) parent;
				child = invocationEvent.getInvokedExecutionResult();
			} else {
				List kids = null;
				TPFExecutionEvent executionEvent = (TPFExecutionEvent) parent;
				if ((kids = anyKids(executionEvent)) != null) {
					// If the index is past the end of the list, child stays null and the slot is
					// left as it was.
					if (kids.size() > index) {
						child = (TPFExecutionEvent) kids.get(index);
					}
				}
			}
		}
		
		// get the content
		while (child != null) {		
			// replace
			TreeViewer treeViewer = (TreeViewer) getViewer();
			// Each pass writes into the same parentPath and index. A second pass overwrites the
			// slot, so a default-named level is shown as its first kept child.
			treeViewer.replace(parentPath, index, child);
		
			// figure out if we have a child
			int count = 0;
			Object registeredChild;
			// For example, an invocation event with an invoked result gets count 1, and a result
			// whose history holds three kept events gets count 3.
			if ((registeredChild = getRegisteredParentChild(child)) != null) {
				if (registeredChild instanceof Collection) {
					count = filterOutDefaults((List)registeredChild).size();
				} else {
					count = 1;
				}
			}
			treeViewer.setChildCount(child, count);
			
			/* Interactions should skip displaying various "levels" of the database structure when their 
			 * name matches the defaults of DefaultSchedule or DefaultUserGroup OR DefaultScenario
			 */
			if (child instanceof TPFTypedEvent) {
				TPFExecutionEvent evnt = (TPFExecutionEvent) child;
				// Clearing child ends the loop unless the default-name case below finds a
				// replacement.
				child = null;
				String eName = evnt.getName();
				// For example, a typed event named "DefaultScenario1" whose kept children are [X,
				// Y] is replaced in its slot by X, and the loop then sets X's child count.
				if (eName != null && (eName.startsWith("DefaultSchedule") || eName.startsWith("DefaultUserGroup")|| eName.startsWith("DefaultScenario"))) {	
					if (evnt.getChildren() != null && !evnt.getChildren().isEmpty()) {
						List children = filterOutDefaults(evnt.getChildren());
						if(children.size() > 0){
							child = children.get(0);
						}
					}
				}
			} else {
				child = null;
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILazyTreePathContentProvider#updateChildCount(org.eclipse.jface.viewers.TreePath, int)
	 */
	public void updateChildCount(TreePath treePath, int currentChildCount) {
		Object element = getElement(treePath);		

		// Starting from the current count leaves invocation events and unknown elements unchanged,
		// and the check below skips a needless setChildCount.
		int count = currentChildCount;
		if (element instanceof TPFExecutionHistory) {
			count = filterOutDefaults(((TPFExecutionHistory) element).getExecutionEvents()).size();
		} else if (element instanceof TPFExecutionResult) {
			TPFExecutionResult executionResult = (TPFExecutionResult) element;
			if (executionResult.getExecutionHistory() != null) {
				count = filterOutDefaults(executionResult.getExecutionHistory().getExecutionEvents()).size();
			}
		} else if (element instanceof TPFExecutionEvent) {
			if (element instanceof TPFInvocationEvent) {
			} else {
				List kids = null;
				TPFExecutionEvent executionEvent = (TPFExecutionEvent) element;
				if ((kids = anyKids(executionEvent)) != null) {
					count = kids.size();
				}
			}
		}
		
		if (count != currentChildCount) {
			((TreeViewer) getViewer()).setChildCount(treePath, count);
		}
	}
	/**
	 * Filters out the Default Schedules/UserGroup/Scenario nodes 
	 */
	public List filterOutDefaults(final List preChildren) {
		// Returns a new list, but the kept events are changed in place: message events are removed
		// from their children, and their names are rewritten.
		List childrenList = new ArrayList();
		Iterator iterator = preChildren.iterator();
		while (iterator.hasNext()) {
			Object kid = iterator.next();
			if(kid instanceof TPFExecutionEvent){
				TPFExecutionEvent testKidName = (TPFExecutionEvent) kid;
				String kidName = testKidName.getName();
				if ((kidName != null)) {
					// A default-named event with no children is dropped through the continue. One
					// with children is kept after its message-event children are removed.
					if (kidName.startsWith("DefaultSchedule") || kidName.startsWith("DefaultUserGroup") || kidName.startsWith("DefaultScenario")) {
						if ( (testKidName.getChildren() != null) && ( !testKidName.getChildren().isEmpty())){
							// Now we need to remove TPFMessageEvents underneath DefaultSchedules, DefaultUserGroups and DefaultScenarios:
							EList<TPFExecutionEvent> scheduleNamesTypedEvents = testKidName.getChildren();
							for(int counter = 0; counter < scheduleNamesTypedEvents.size(); counter++){
								TPFExecutionEvent childTEE = scheduleNamesTypedEvents.get(counter);
								if(childTEE instanceof TPFMessageEvent){
									testKidName.getChildren().remove(childTEE);
									// Stepping back makes up for the shift after a removal. With
									// [M1, M2, T], removing M1 brings M2 to index 0, which is then
									// checked.
									counter--;
								}
							}				
						}else{
							continue;
						}
					}
				
					// Every named event that is kept is renamed, default-named ones too. Running
					// the filter again leaves names that are already translated as they are.
					testKidName.setName(translateUserNames(kidName));
				}
			}
			// Objects that are not execution events, and events with a null name, pass through
			// unchanged.
			childrenList.add(kid);
		}	
		return childrenList;
	}
	
	/*
	 * Translates a name starting with "[DefaultUserGroup][000001]" into "User" followed by the rest of 
	 * the name, so that the default user group prefix does not appear in log viewers. Other names are 
	 * returned unchanged.
	 */
	public static String translateUserNames(String userName) {
		// The prefix is 26 characters long: 18 for the bracketed group and 8 for the bracketed
		// number. userName must be non-null, and filterOutDefaults calls this only after its null
		// check.
		if(userName.startsWith("[DefaultUserGroup][000001]")){
			if(userName.length() == 26){
				return "User";
			}
			// For example, "[DefaultUserGroup][000001]_3" becomes "User_3".
			return "User" + userName.substring(26);
		}else{
			return userName;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILazyTreePathContentProvider#updateHasChildren(org.eclipse.jface.viewers.TreePath)
	 */
	public void updateHasChildren(TreePath path) {
		Object element = getElement(path);
		TreeViewer viewer = (TreeViewer) getViewer();
		
		if (element instanceof TPFExecutionHistory) {
			viewer.setChildCount(path, filterOutDefaults(((TPFExecutionHistory) element).getExecutionEvents()).size());
		} else if (element instanceof TPFExecutionResult) {
			TPFExecutionResult executionResult = (TPFExecutionResult) element;
			if (executionResult.getExecutionHistory() != null) {
				viewer.setChildCount(path, filterOutDefaults(executionResult.getExecutionHistory().getExecutionEvents()).size());
			}
		} else if (element instanceof TPFExecutionEvent) {
			if (element instanceof TPFInvocationEvent) {
				// Invocation events have children when they carry an invoked result, which
				// updateElement places beneath them.
				viewer.setHasChildren(path, ((TPFInvocationEvent) element).getInvokedExecutionResult() != null);
			} else {
				TPFExecutionEvent executionEvent = (TPFExecutionEvent) element;
				// anyKids returns null for an empty filtered list, so the viewer shows no expander
				// for that event.
				viewer.setHasChildren(path, anyKids(executionEvent) != null);
			}
		}
	}	
	
	private List anyKids(TPFExecutionEvent executionEvent){	
		List kids = null;
		// An empty list is turned into null so that callers only need to test for null.
		if (((kids = filterOutDefaults(executionEvent.getChildren())) != null) && (kids.size() != 0)) {
			return kids;
		} else {
			return null;
		}
	}
	
	protected Object getElement(TreePath path) {
		// The last segment is the element itself. A path with no segments is the root, which is
		// the viewer input.
		if (path.getSegmentCount() > 0) {
			return path.getLastSegment();
		} else {
			return getViewer().getInput();
		}
	}
}
