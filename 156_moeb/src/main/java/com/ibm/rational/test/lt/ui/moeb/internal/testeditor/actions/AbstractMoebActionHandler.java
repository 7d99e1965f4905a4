/*
 * Allows moving application contexts, and allows moving test steps only when they sit somewhere
 * under an application context. Every other element is refused. Creating an element through this
 * handler throws instead of producing one.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

/**
 * This class needs to be deprecated
 */
public final class AbstractMoebActionHandler extends BaseActionHandler {
	/**
	 * @see BaseActionHandler#canMove(CBActionElement, ILocalMoveContext)
	 */
	@Override
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		if (element instanceof ApplicationContext) {
			return true;
		} else if (element instanceof TestStep) {
			TestStep step = (TestStep)element;
			// A step with no enclosing ApplicationContext reaches the final return false, so it
			// cannot be moved.
			ApplicationContext parent = MoebTestLookupUtils.getParentApplicationContext(step);
			if(parent!=null){
				return true;
			}
		}
		return false;
	}

	/**
	 * This method should never be called  this class needs to be deprecated
	 */
	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		// Error is unchecked and is not an Exception, so callers that catch Exception do not
		// intercept it.
		throw new Error("this class is deprecated"); 
	}

}
