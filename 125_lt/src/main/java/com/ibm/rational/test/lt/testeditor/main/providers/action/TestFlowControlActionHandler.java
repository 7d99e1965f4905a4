/*
 * Creates test flow control elements and allows them only under the test root or a control block.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.errors.CBTestFlowControl;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

public class TestFlowControlActionHandler extends BaseActionHandler {

	
	public CBActionElement createNew(IAddChangeContext context) {
		CBTestFlowControl tfc = ErrorsFactory.eINSTANCE.createCBTestFlowControl();

		// Each new flow control element gets its own new error behavior, so the element is never
		// returned without one.
		tfc.setErrorBehavior(ErrorsFactory.eINSTANCE.createCBErrorBehavior());

		return tfc;
	}

	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		CBActionElement parent = context.parent();
		// Only the direct parent is checked: the test root or a control block passes, and anything
		// else is refused.
		if ((parent instanceof LTTest)|| ActionHandlerUtil.isControlBlock(parent)) { 
			return true;
		}
		return false;
	}
}
