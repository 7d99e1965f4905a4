/*
 * Add rules for SAP recording elements: they are never moved or created here, and can be added
 * only in a SAP test suite that has a SAP connection and no JCo connection. Within such a suite
 * the parent must be the test itself or a valid container that is not nested inside a SapScreen.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

public class SapRecordingAction extends BaseActionHandler {

	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		return null;
	}
	
	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		return isValidParent(context.parent());
	}

	@Override
	public boolean canMove(CBActionElement child, ILocalMoveContext moveContext) {
		return false;
	}
	
	private boolean isValidParent(CBActionElement parent) {
		CBTest test = getEditor().getTest();
		if (test instanceof LTTest && SapModelElementUtils.isSapTestSuite((LTTest) test)) {
			boolean foundSapConnection = false;
			// Only direct children of the test are scanned; a single JCo connection among them
			// vetoes the add regardless of order.
			for (Iterator<EObject> iterator = test.eContents().iterator(); iterator.hasNext();) {
				final EObject element = iterator.next();
				if (element instanceof JcoConnection) {
					// Abort because the test suite uses a JCo connection
					return false;
				}
				if (element instanceof SapConnection) {
					foundSapConnection = true;
				}
			}
			if (foundSapConnection) {
				if (parent instanceof LTTest) {
					return true;
				}
				
				
				// Recordings cannot go inside a screen, so a container qualifies only when it has
				// no SapScreen ancestor.
				if (SapModelElementUtils.isValidRptContainer(parent)) {
					 
					SapScreen scr = (SapScreen)SapModelElementUtils.getParentOfType(SapScreen.class, parent);
					if (scr == null)
						return true;
					return false;
				}
			}
		}
		return false;
	}
}
