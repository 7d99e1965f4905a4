/*
 * Editor extension handler for JCo execution elements. It creates a fresh, empty JcoExecution,
 * accepts only containers that SapModelElementUtils deems valid as parents, and allows the element
 * to be moved under any parent.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;

public class JcoExecutionAction extends ExtActionHandler {
	
	@Override
	public CBActionElement createNew(CBActionElement parent) {
		return new JcoExecution();
	}

	public boolean isValidParent(CBActionElement parent) {
		return SapModelElementUtils.isValidRptContainer(parent);
	}

	public boolean canMove(CBActionElement parent, ILocalMoveContext moveContext) {
		return true;
	}

}
