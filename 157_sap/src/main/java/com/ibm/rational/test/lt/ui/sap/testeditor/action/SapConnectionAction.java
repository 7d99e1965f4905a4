/*
 * Editor handler for SAP connections: it creates nothing, accepts as parent either the test itself
 * or a container SapModelElementUtils judges valid, and always permits moving and removing.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;

import org.eclipse.jface.viewers.IStructuredSelection;

public class SapConnectionAction extends ExtActionHandler {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		return null;
	}

	/**
	 * Either condition suffices; every other parent is rejected.
	 */
	public boolean isValidParent(CBActionElement parent) {
		if (SapModelElementUtils.isValidRptContainer(parent) || (parent instanceof CBTest)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canMove(CBActionElement child, ILocalMoveContext moveContext) {
		return true;
	}

	@Override
	public boolean canRemove(IStructuredSelection ssel) {
		return true;
	}
}
