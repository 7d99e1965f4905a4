/*
 * Action that adds an element next to, not inside, the true container that is the current parent.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;

public class NewThenElseAction extends NewModelElementAction {

	@Override
	public CBActionElement createChild(IAddChangeContext context) {
		// When the parent is a true container, a cloned context aimed at that container's parent
		// is used, so the new element is created one level up.
		if (context.parent() instanceof CBTrueContainer)
			context = context.clone(((CBTrueContainer)context.parent()).getParent());
		return super.createChild(context);
	}

}
