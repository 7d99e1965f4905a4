/*
 * Groups several XML edit actions so they run as one. Members run in list order, and their undo
 * actions are collected in reverse order so that undoing runs the inverses last-first. One member
 * may be marked main, and it supplies the label, message and element to select. Changes reported
 * by members are merged. A change on an object that already has a recorded change on an ancestor
 * is dropped. If any member reports a null change list, the merged list becomes null.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CompositeXmlAction implements IXmlAction {

	protected List<IXmlAction> actions = new ArrayList<IXmlAction>();
	
	protected IXmlAction mainAction;

	/**
	 * Merged changes of the members. Once any member reports null, this stays null and mergeChange
	 * does nothing.
	 */
	private List<Change> changes = new ArrayList<IXmlAction.Change>();

	public void addLast(IXmlAction action, boolean main) {
		actions.add(action);
		
		if (main) {
			this.mainAction = action;
		}
	}
	
	public boolean isEmpty() {
		return actions.isEmpty();
	}

	public void addFirst(IXmlAction action, boolean main) {
		actions.add(0, action);
		
		if (main) {
			this.mainAction = action;
		}
	}

	public Object getSelectedElementAfterPerform() {
		return mainAction.getSelectedElementAfterPerform();
	}

	public List<Change> getChanges() {
		return changes;
	}

	public IXmlAction perform() {
		CompositeXmlAction undoAction = new CompositeXmlAction();
		
		for (IXmlAction action : actions) {
			// addFirst reverses the order: performing A then B yields the undo list [undoB,
			// undoA]. The undo of the main action is marked main in the undo composite.
			undoAction.addFirst(action.perform(), action == mainAction);

			if (action.getChanges() == null) {
				changes = null;
			}
			else for (Change change : action.getChanges()) {
				mergeChange(change);
			}
		}
		
		return undoAction;
	}

	private void mergeChange(Change change) {
		if (changes == null) {
			return;
		}
		
		// already covered by a recorded change on an ancestor
		for (Change ch: changes) {
			if (isUnder(ch.getObject(), change.getObject())) {
				return;
			}
		}
		
		// replaces recorded changes on descendants
		for (Iterator<Change> it = changes.iterator(); it.hasNext();) {
			// The new change covers its descendants, so recorded changes under it are removed
			// before it is added.
			if (isUnder(change.getObject(), it.next().getObject())) {
				it.remove();
			}
		}
				
		changes.add(change);
	}

	/**
	 * Returns true when ref is obj itself or one of obj's ancestors, found by walking getParent
	 * until null. An object that is neither a SimpleProperty nor a TreeElement has no parent, so
	 * it matches only itself.
	 */
	private boolean isUnder(Object ref, Object obj) {
		while (obj != null && obj != ref) {
			obj = getParent(obj);
		}
		if (obj == null) {
			return false;
		}
		
		return true;
	}

	private Object getParent(Object obj) {
		if (obj instanceof SimpleProperty) {
			return ((SimpleProperty) obj).eContainer();
		}
		else if (obj instanceof TreeElement) {
			return ((TreeElement) obj).getParent();
		}
		return null;
	}

	public String getLabel() {
		return mainAction.getLabel();
	}

	public IXmlMessage getMessage() {
		return mainAction.getMessage();
	}

	public Object[] getRemovedElements() {
		ArrayList<Object> all = new ArrayList<Object>();
		for (IXmlAction action : actions) {
			all.addAll(Arrays.asList(action.getRemovedElements()));
		}
		return all.toArray();
	}

	public Object[] getAddedElements() {
		ArrayList<Object> all = new ArrayList<Object>();
		for (IXmlAction action : actions) {
			all.addAll(Arrays.asList(action.getAddedElements()));
		}
		return all.toArray();
	}
	
}
