/*
 * Locks SAP requests in place: they cannot be created here, removed, moved or used as parents.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import org.eclipse.jface.viewers.IStructuredSelection;

public class SapRequestAction extends ExtActionHandler {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		throw new UnsupportedOperationException();
	}

	public boolean isValidParent(CBActionElement parent) {
		return false;
	}

	@Override
	public boolean canMove(CBActionElement child, ILocalMoveContext moveContext) {
		return false;
	}

	@Override
	public boolean canRemove(IStructuredSelection ssel) {
		return false;
	}
	
	/**
	 * Returns the after flag itself, so a sibling may be added after a request but never before
	 * it.
	 */
	@Override
	public boolean canAddSibling(CBActionElement sibling, String mode, boolean after) {
		if (after) {
			return after;
		} else {
			return after;
		}
	}
}
