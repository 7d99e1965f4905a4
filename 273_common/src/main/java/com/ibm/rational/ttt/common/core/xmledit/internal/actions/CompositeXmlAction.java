package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This action allows to perform more than one action.
 */
public class CompositeXmlAction implements IXmlAction {
	protected List<IXmlAction> actions = new ArrayList<IXmlAction> ();
	/**
	 * Set when added with main true; a later main action replaces the earlier one. Selection,
	 * label and message all come from it.
	 */
	protected IXmlAction mainAction;
	private List<Change> changes = new ArrayList<Change> ();
	
	/**
	 * Adds an action to perform in this composite action.
	 * @param action action to perform
	 * @param main the main action is invoked by getSelectedElementAfterPerform
	 */
	public void addLast (IXmlAction action, boolean main) {
		actions.add (action);
		if (main) {
			mainAction = action;
		}
	}

	public boolean isEmpty () {
		return actions.isEmpty ();
	}
	
	/**
	 * Adds an action to perform in first.
	 * @param action action to perform
	 * @param main the main action is invoked by getSelectedElementAfterPerform
	 */
	public void addFirst (IXmlAction action, boolean main) {
		actions.add (0, action);
		if (main) {
			mainAction = action;
		}
	}

	/**
	 * Invokes getSelectedElementAfterPerform from the main action.
	 * A main action must be specified.
	 * @see CompositeXmlAction#addLast(IXmlAction, boolean)
	 * @see CompositeXmlAction#addFirst(IXmlAction, boolean)
	 * @return getSelectedElementAfterPerform from the main action
	 */
	public Object getSelectedElementAfterPerform () {
		return mainAction.getSelectedElementAfterPerform ();
	}

	/**
	 * Returns the performed changes, merged with each other.
	 * @return changes from all performed actions.
	 */
	public List<Change> getChanges () {
		return changes;
	}

	public IXmlAction perform () {
		CompositeXmlAction undoAction = new CompositeXmlAction ();
		for (IXmlAction action : actions) {
			// Adding each undo at the front makes the undo composite reverse the order of the
			// sub-actions, and it keeps the same main action so its label and selection follow.
			undoAction.addFirst (action.perform (), action == mainAction);
			if (action.getChanges () == null) {
				// A sub-action without a change list makes the merged list null. mergeChange then
				// ignores every later change.
				changes = null;
				continue;
			}
			for (Change change : action.getChanges ()) {
				mergeChange (change);
			}
		}
		return undoAction;
	}

	// Skips a change already covered by an ancestor change; otherwise replaces the covered descendant changes with it.
	private void mergeChange (Change change) {
		if (changes == null) {
			return;
		}
		for (Change ch : changes) {
			if (isUnder (ch.getObject (), change.getObject ()))
				return;
		}	
		for (Iterator<Change> it = changes.iterator(); it.hasNext();) {
				// Replaces every recorded change that lies under the new one.
				if (isUnder (change.getObject (), it.next().getObject ()))
					it.remove ();
		}	
		changes.add (change);
	}

	/**
	 * Returns true when obj is ref itself or has ref among its ancestors.
	 */
	private boolean isUnder (Object ref, Object obj) {
		while ((obj != null) && (obj != ref)) {
			obj = getParent (obj);
		}
		if (obj == null) {
			return false;
		}
		return true;
	}

	/**
	 * SimpleProperty climbs through its EMF container and TreeElement through its parent. Any
	 * other object has no parent, so it can only match itself.
	 */
	private Object getParent (Object obj) {
		if (obj instanceof SimpleProperty) {
			return ((SimpleProperty) obj).eContainer ();
		}
		if (obj instanceof TreeElement) {
			return ((TreeElement) obj).getParent ();
		}
		return null;
	}

	public String getLabel () {
		return mainAction.getLabel ();
	}

	public IXmlMessage getMessage () {
		return mainAction.getMessage ();
	}

	public Object[] getRemovedElements () {
		ArrayList<Object> all = new ArrayList<Object> ();
		for (IXmlAction action : actions) {
			// Sub-action results are concatenated in list order and duplicates are kept.
			all.addAll (Arrays.asList (action.getRemovedElements ()));
		}
		return all.toArray ();
	}

	public Object[] getAddedElements () {
		ArrayList<Object> all = new ArrayList<Object> ();
		for (IXmlAction action : actions) {
			all.addAll (Arrays.asList (action.getAddedElements ()));
		}
		return all.toArray ();
	}
}
