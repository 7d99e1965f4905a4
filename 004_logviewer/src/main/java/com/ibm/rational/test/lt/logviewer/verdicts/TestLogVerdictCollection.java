/*
 * Finds the first, last, next and previous verdict events of an execution result, filtered either
 * by a verdict value or by VERDICT_TYPE_ALL for any value. The result's verdict lists are read
 * once, on first use, into a table keyed by value. When the current position is itself a verdict
 * event, navigation moves through these flat lists. From any other model object it walks the
 * execution tree instead, using getChildren and getParent to search depth-first through siblings
 * and up through ancestors. Both paths skip verdicts that validateVerdict rejects.
 */
package com.ibm.rational.test.lt.logviewer.verdicts;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictList;

public class TestLogVerdictCollection {

	/**
	 * Key for the list whose type is allTypes, and the verdictType value that makes the searches
	 * accept a verdict of any value.
	 */
	public static final int VERDICT_TYPE_ALL = 4;
	
	private TPFExecutionResult execResult;
	/**
	 * Cache filled by collectVerdicts. It stays null until the first getVerdictLists call, and its
	 * keys are verdict values plus VERDICT_TYPE_ALL.
	 */
	private Hashtable<Integer, List<TPFVerdictEvent>> verdictLists;

	/**
	 * Constructor for TestLogVerdictCollection.
	 */
	public TestLogVerdictCollection(TPFExecutionResult result) {
		execResult = result;
	}
	
	public boolean contains(int verdictType) {
		return (getFirst(verdictType) != null);
	}

	public boolean hasPrevious(int verdictType, Object current) {
		return (getPrevious(verdictType, current) != null);
	}

	public boolean hasNext(int verdictType, Object current) {
		return (getNext(verdictType, current) != null);
	}

	public TPFVerdictEvent getFirst(int verdictType) {
		// Returns the first entry that validateVerdict accepts. It returns null when no list
		// exists for the type or when every entry is skipped.
		List<TPFVerdictEvent> verdicts= getVerdictLists().get(new Integer(verdictType));
		if(verdicts!=null){
			for (int i = 0; i<verdicts.size(); i++) {
				TPFVerdictEvent verdict = verdicts.get(i);
				if (validateVerdict(verdict)) {
					return verdict;
				} 
			}
			return null;
		}
		return null;
	}

	public TPFVerdictEvent getLast(int verdictType) {
		List<TPFVerdictEvent> verdicts= getVerdictLists().get(new Integer(verdictType));
		if(verdicts!=null){ 
			// Same as getFirst, but scans from the end of the list.
			for (int i = verdicts.size()-1; i>=0; i--) {
				TPFVerdictEvent verdict = verdicts.get(i);
				if (validateVerdict(verdict)) {
					return verdict;
				} 
			}
			return null;	
		}
		return null;
	}
	
	// Verdicts of the default schedule, user group and scenario are skipped during navigation.
	private boolean validateVerdict(TPFVerdictEvent verdict) {
		if (verdict==null) {
			return false;
		}
		String vName = verdict.getName();
		if (vName!=null && (vName.startsWith("DefaultSchedule")||vName.startsWith("DefaultUserGroup") || vName.startsWith("DefaultScenario"))) { //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
			return false;
		}

		return true;
		
	}

	public TPFVerdictEvent getNext(int verdictType, Object current) {
		if(current==null) {
			return getFirst(verdictType);
		}
		// A verdict event is navigated through the flat verdict lists, and any other object
		// through the execution tree; the cast selects the overload.
		if(current instanceof TPFVerdictEvent) {
			return getNextVerdict(verdictType, (TPFVerdictEvent) current);
		} else {
			return getNextVerdict(verdictType, current);
		}
	}
	
	public TPFVerdictEvent getPrevious(int verdictType, Object current) {
		if(current==null) {
			return getLast(verdictType);
		}
		if(current instanceof TPFVerdictEvent) {
			return getPreviousVerdict(verdictType, (TPFVerdictEvent) current);
		} else {
			return getPreviousVerdict(verdictType, current);
		}
	}

	protected TPFVerdictEvent getPreviousVerdict(int verdictType, TPFVerdictEvent current) {
		// When the current verdict already has the requested value, or any value is requested, the
		// list for verdictType is scanned. Otherwise the allTypes list is scanned and filtered by
		// value. Example: allTypes list [A, B, C], current C, and B has the requested value: index
		// 2, then i=1 returns B.
		if (!((verdictType == VERDICT_TYPE_ALL) || (current.getVerdict().getValue()==verdictType))){
			List<TPFVerdictEvent> verdicts= getVerdictLists().get(new Integer(VERDICT_TYPE_ALL));
			if(verdicts!=null){
				int index = verdicts.indexOf(current);
				// An index of 0 (current is first) or -1 (current is not in the list) falls
				// through to return null.
				if(index>0){
					for (int i = index - 1; i > -1; i--) {
						TPFVerdictEvent event = verdicts.get(i);
						if (event.getVerdict().getValue()==verdictType && validateVerdict(event)){
							return event;
						}
					}
					return null;
				}					
			}
		} else{
			List<TPFVerdictEvent> verdicts= getVerdictLists().get(new Integer(verdictType));
			if(verdicts!=null){
				int index = verdicts.indexOf(current);
				// If current is not in the list, indexOf gives -1, so the loop never runs and null
				// is returned.
				while (index > 0) {
					TPFVerdictEvent verdict = verdicts.get(--index);
					if (validateVerdict(verdict)) {
						return verdict;
					} 
				}
				return null;
			}
		}
		return null;
	}
	
	protected TPFVerdictEvent getPreviousVerdict(int verdictType, Object current) {
		Object parent = getParent(current);
		TPFVerdictEvent verdict = null;
		while (parent != null) {
			// An index of -1 makes the search cover all of the parent's children.
			int index = getChildIndex(parent, current);
			verdict = searchPreviousVerdictInChildren(verdictType, parent, index);
			// The search result is not validated inside, so a skipped verdict becomes the new
			// starting point and the search continues before it.
			if (verdict != null && validateVerdict(verdict)) {
				return verdict;
			} else {
				current = (verdict != null) ? verdict : parent; 
				parent = getParent(current);
			}
		}			
		return null;
	}

	protected TPFVerdictEvent searchPreviousVerdictInChildren(
		int verdictType,
		Object parent,
		int index) {
			EList<? extends EObject> children = getChildren(parent);
		// -1 means starting past the last child, so every child is searched.
		if (index == -1) {
			index = children.size();
		}
		for (int i = index - 1; i > -1; i--) {
			Object child = children.get(i);
			// Each child is checked before its own descendants, and a verdict whose value does not
			// match is still descended into. Matches are not validated here.
			if(child instanceof TPFVerdictEvent){
				if (verdictType==VERDICT_TYPE_ALL){
					return (TPFVerdictEvent)child;
				}
				else if (((TPFVerdictEvent)child).getVerdict().getValue()==verdictType){
					return (TPFVerdictEvent)child;
				}
			} 
			TPFVerdictEvent verdict = searchPreviousVerdictInChildren(verdictType, child,-1);
			if(verdict!=null){
				return verdict;
			}
		}
		return null;
	}

	protected TPFVerdictEvent getNextVerdict(int verdictType, TPFVerdictEvent current) {
		if (!((verdictType == VERDICT_TYPE_ALL) || (current.getVerdict().getValue()==verdictType))){
			List<TPFVerdictEvent> verdicts= getVerdictLists().get(new Integer(VERDICT_TYPE_ALL));
			if(verdicts!=null){
				int index = verdicts.indexOf(current);
				// If current is absent, indexOf gives -1 and the scan starts at the first entry,
				// so the first matching verdict is returned.
				if(index + 1<verdicts.size() ){
					for (int i = index+1; i<verdicts.size(); i++) {
						TPFVerdictEvent event = verdicts.get(i);
						if (event.getVerdict().getValue()==verdictType && validateVerdict(event)){
							return event;
						}
					}
					return null;
				}					
			}
		} else{
			List<TPFVerdictEvent> verdicts= getVerdictLists().get(new Integer(verdictType));
			if(verdicts!=null){
				// As above, an absent current gives -1, so the loop starts by reading entry 0.
				int index = verdicts.indexOf(current);
				while (index + 1<verdicts.size()) {
					// Reads the entry after index and advances index, so a skipped entry moves the
					// start forward. Example: with index 2 it reads entry 3, and index becomes 3.
					TPFVerdictEvent verdict = verdicts.get(1+index++);
					if (validateVerdict(verdict)) {
						return verdict;
					} 
				}
				return null;
			}
		}
		return null;
	}

	protected TPFVerdictEvent getNextVerdict(int verdictType, Object current) {
		TPFVerdictEvent verdict;
		do {
			// In forward order, the descendants of current come first; index -1 makes the search
			// begin at child 0.
			TPFVerdictEvent found = searchNextVerdictInChildren(verdictType, current, -1);
			if (found == null) {
				// nothing below current: continue with the following siblings of its ancestors
				for (Object parent = getParent(current); parent != null && found == null; parent = getParent(current)) {
					// The loop update reads current, which is replaced by parent below, so each
					// pass climbs one level.
					int index = getChildIndex(parent, current);
					found = searchNextVerdictInChildren(verdictType, parent, index);
					if (found == null)
						current = parent;
				}
				if (found == null)
					return null;
			}
			// A verdict rejected by validateVerdict becomes the new start, so the next pass
			// searches its descendants and then whatever follows it.
			current = found;
			verdict = found;
		} while (!validateVerdict(verdict));
		return verdict;
	}

	protected int getChildIndex(Object parent, Object child) {
		EList<? extends EObject> children = getChildren(parent);
		// Returns -1 when child is not a direct child of parent.
		return children.indexOf(child);
	}

	protected TPFVerdictEvent searchNextVerdictInChildren(
		int verdictType,
		Object parent,
		int index) {
			EList<? extends EObject> children = getChildren(parent);
		// Starts just after index, so index -1 covers all children; the depth-first order matches
		// the backward search.
		for (int i = index + 1; i < children.size(); i++) {
			Object child = children.get(i);
			if(child instanceof TPFVerdictEvent){
				if (verdictType==VERDICT_TYPE_ALL){
					return (TPFVerdictEvent)child;
				}
				else if (((TPFVerdictEvent)child).getVerdict().getValue()==verdictType){
					return (TPFVerdictEvent)child;
				}
			} 
			TPFVerdictEvent verdict = searchNextVerdictInChildren(verdictType, child,-1);
			if(verdict!=null){
				return verdict;
			}
		}
		return null;
	}
	
	public EList<? extends EObject> getChildren(Object parent) {
		// Always returns a non-null list, which is a new empty list for objects without children,
		// so the searches can size and index it without checks.
		if (parent instanceof TPFExecutionHistory) {
			return ((TPFExecutionHistory)parent).getExecutionEvents();
		}
		else if (parent instanceof TPFExecutionResult) {
			TPFExecutionResult executionResult = (TPFExecutionResult)parent;
			if (executionResult.getExecutionHistory()!=null) {
				return executionResult.getExecutionHistory().getExecutionEvents();
			}
		}
		else if (parent instanceof TPFExecutionEvent) {
			if (parent instanceof TPFInvocationEvent) {
				TPFInvocationEvent invocationEvent = (TPFInvocationEvent)parent;
				// The only child of an invocation event is the result it invoked, which links the
				// events of the nested run into the tree.
				BasicEList<TPFExecutionResult> retList = new BasicEList<TPFExecutionResult>();
				retList.add(invocationEvent.getInvokedExecutionResult());
				return retList;
			}
			TPFExecutionEvent executionEvent = (TPFExecutionEvent)parent;
			if (executionEvent.getChildren()!=null && !executionEvent.getChildren().isEmpty()) {
				return executionEvent.getChildren();
			}
		}
		return new BasicEList<EObject>(0);

	}
	
	protected Object getParent(Object element) {
		if(element instanceof TPFExecutionResult){
			TPFExecutionResult executionResult= (TPFExecutionResult)element;
			// A result without an invoking event is a root and gets null.
			if (executionResult.getInvocationExecutionEvent()!=null){
				return executionResult.getInvocationExecutionEvent();
			}
		}
		else if(element instanceof TPFExecutionEvent){
			TPFExecutionEvent executionEvent= (TPFExecutionEvent)element;
			if (executionEvent.eContainer() instanceof TPFExecutionHistory){
				TPFExecutionHistory exhis = (TPFExecutionHistory)executionEvent.eContainer();  
				TPFExecutionResult exres = exhis.getExecutionResult();
				// For a result without a container, the history itself is the parent, and
				// getParent of a history is null, so the history tops the tree. For a contained
				// result, the result is returned instead, and its parent is its invoking event.
				if(exres.eContainer()==null){
					return exhis; 
				} else {
					return exhis.getExecutionResult();
				}
			}
			return executionEvent.eContainer();
		} 
		return null;
	}

	public TPFExecutionResult getExecutionResult() {
		return execResult;
	}
	
	protected synchronized void collectVerdicts(TPFExecutionResult result) {
		verdictLists = new Hashtable<Integer, List<TPFVerdictEvent>>();
		EList<TPFVerdictList> lists = result.getVerdictLists();
		TPFVerdictList verdictList = null;
		EList<TPFVerdictEvent> verdictEvents = null;
		int type;
		for (Iterator<TPFVerdictList> it = lists.iterator(); it.hasNext();) {
			verdictList = it.next();
			verdictEvents = verdictList.getVerdictEvents();
			// Empty lists are skipped, which also guarantees that get(0) below has an element.
			if (verdictEvents == null || verdictEvents.isEmpty()) {
				continue;
			}
			if("allTypes".equals(verdictList.getType())){ //$NON-NLS-1$
				verdictLists.put(new Integer(VERDICT_TYPE_ALL), (List<TPFVerdictEvent>)verdictEvents);
			}
			else{
			// A list is keyed by the verdict value of its first event, and a later list with the
			// same value replaces an earlier one. The model's list object itself is stored.
			type = verdictEvents.get(0).getVerdict().getValue();
			verdictLists.put(new Integer(type), (List<TPFVerdictEvent>)verdictEvents);
			}
		}
	}
	
	protected Hashtable<Integer, List<TPFVerdictEvent>> getVerdictLists() {
		if(verdictLists==null){
			verdictLists = new Hashtable<Integer, List<TPFVerdictEvent>>();
			// collectVerdicts replaces this table with a filled one.
			collectVerdicts(execResult);
		}
		return verdictLists;
	}

}
