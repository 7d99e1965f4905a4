package com.ibm.rational.test.lt.ui.ws.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The action handler of a web-service element type in the test editor: an element of the type is
 * added only under a parent that the handler accepts.
 */
public abstract class AbstractWSAction extends ExtActionHandler {

	/** @return whether an element of the handler's type may be added under the parent */
	public abstract boolean isValidParent(CBActionElement parent);

	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		return isValidParent(context.parent());
	}
}
