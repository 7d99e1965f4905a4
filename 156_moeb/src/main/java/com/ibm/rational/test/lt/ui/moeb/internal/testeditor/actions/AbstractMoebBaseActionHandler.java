/*
 * Base for handlers of single steps. New elements may be added only under an IStepsContainer, and
 * only test steps nested in some ApplicationContext may be moved. canAddUnder is final, so
 * subclasses cannot change where their elements are placed, while canMove can still be overridden.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

public abstract class AbstractMoebBaseActionHandler extends BaseActionHandler {

	@Override
	public final boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor desc) {
		// The descriptor is ignored, so only the type of the insertion parent decides.
		return context.parent() instanceof IStepsContainer;
	}

	@Override
	public boolean canMove(CBActionElement element, ILocalMoveContext context) {
		if (element instanceof TestStep) {
			TestStep step = (TestStep)element;
			// Any ancestor ApplicationContext is enough, and the move context is never read.
			ApplicationContext parent = MoebTestLookupUtils.getParentApplicationContext(step);
			if(parent!=null){
				return true;
			}
		}
		return false;
	}
	
}
