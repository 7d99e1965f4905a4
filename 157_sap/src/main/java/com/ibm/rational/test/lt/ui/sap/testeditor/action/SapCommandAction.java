/*
 * Editor handler for SAP command elements that never creates or moves them and allows removal only
 * of a command that is the last child of its parent.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SapCommandAction extends ExtActionHandler {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		return null;
	}

	@Override
	public boolean canMove(CBActionElement child, ILocalMoveContext moveContext) {
		return false;
	}

	/**
	 * Only the first selected element is checked. Example: a parent whose contents are [a, b, c]
	 * lets c be removed (index 2 equals size 3 minus 1) but not a or b; anything that is not a
	 * SapCommand, or that has no parent, gives false.
	 */
	@Override
	public boolean canRemove(IStructuredSelection ssel) {
		if (ssel != null && !ssel.isEmpty()) {
			Object obj = ssel.getFirstElement();
			if (obj instanceof SapCommand) {
				CBActionElement parent = ((SapCommand) obj).getParent();
				if (parent != null) {
					EList<EObject> lst = parent.eContents();
					if (lst != null) {
						int idx = lst.indexOf(obj);
						if (idx == (lst.size() - 1))
							return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isValidParent(CBActionElement parent) {
		return false;
	}

}
