/*
 * Editor extension handler for JCo connection elements. It does not build the element itself,
 * because createNew returns null. It accepts an SAP container or a test as the parent and allows
 * every move and removal.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;

import org.eclipse.jface.viewers.IStructuredSelection;

public class JcoConnectionAction extends ExtActionHandler {

	/**
	 * Returning null means this handler never makes a new element.
	 */
	public CBActionElement createNew(CBActionElement parent) {
		return null;
	}

	/**
	 * The argument is the candidate parent, despite its name: any SAP container, or any CBTest, is
	 * accepted.
	 */
	public boolean isValidParent(CBActionElement child) {
		return 	SapModelElementUtils.isValidRptContainer(child) ||
				child instanceof CBTest ;
	}

	public boolean canMove(CBActionElement parent, ILocalMoveContext moveContext) {
		return true;
	}

	public boolean canRemove(IStructuredSelection ssel) {
		return true;
	}

}
