package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.ui.ws.action.AbstractWSAction;

import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Shared rules for stub case actions. Cases belong under a StubOperation, and the default case
 * can't be moved or removed, and nothing can be inserted before it.
 */
public class StubCaseAction extends AbstractWSAction {

	public boolean isValidParent(CBActionElement parent) {
		return IsValidParent(parent);
	}

	public static boolean IsValidParent(CBActionElement parent) {
		return parent instanceof StubOperation;
	}

	/**
	 * Any other type, including the base StubCase used for the default case, gets an empty label.
	 */
	public static String GetLabel(StubCase sc) {
		if (sc instanceof StubCaseEquals) return STUBACTMSG.CASE_EQUALS;
		else if (sc instanceof StubCaseContains) return STUBACTMSG.CASE_CONTAINS;
		else if (sc instanceof StubCaseQuery) return STUBACTMSG.CASE_QUERY;
		else return new String();
	}
	

	// the default case is the only one whose type is exactly the base StubCase class
	private static boolean isDefaultCase(CBActionElement cbel) {
		return StubCase.class.getName().equals(cbel.getType());
	}

	public boolean canAddSibling(CBActionElement child, String type, boolean after) {
		// Beside the default case, only an insertion after it is allowed, so nothing can be placed
		// ahead of it.
		if (isDefaultCase(child)) return after;
		else return super.canAddSibling(child, type, after);
	}

	public CBActionElement createNew(CBActionElement parent) {
		// Subclasses build the concrete case; the base action creates nothing.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Compute if the given element can be moved from this element over the given context 
	 */
	public boolean canMove(CBActionElement from, ILocalMoveContext context) {
		return !isDefaultCase(from);
	}

	/**
	 * Compute if all selected elements can be 'removed' (because the default case cannot be removed)
	 */
	public boolean canRemove(IStructuredSelection ssel) {
		for (Iterator<?> it = ssel.iterator(); it.hasNext(); ) {
			// One default case in the selection blocks the whole removal. An empty selection
			// returns true. Every selected item must be a CBActionElement, or the cast fails.
			if (isDefaultCase((CBActionElement)it.next()))
				return false;
		}
		return true;
	}
}
