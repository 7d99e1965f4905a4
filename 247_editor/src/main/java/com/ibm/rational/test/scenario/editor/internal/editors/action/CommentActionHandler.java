/*
 * Creates comment elements for scenarios and allows them only under a control block. createNew
 * builds a CBComment with empty text. canAddUnder asks the shared scenario container handler
 * whether the target parent is a control block, the same rule the delay and datapool mapper
 * handlers use.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBComment;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;

public class CommentActionHandler extends BaseActionHandler {

	@Override
	public CBActionElement createNew(IAddChangeContext acc) {
		CBComment theComment =  BehaviorFactory.eINSTANCE.createCBComment();
		// Gives the new comment an explicit empty text rather than leaving the text unset.
		if (theComment != null )
			theComment.setCommentText(""); //$NON-NLS-1$
		return theComment;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler#canAddUnder(com.ibm.rational.common.test.editor.framework.change.IAddChangeContext, com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor)
	 */
	@Override
	public boolean canAddUnder(IAddChangeContext acc, IAddedElementDescriptor info) {
		// Only the parent in the add context is checked; the descriptor is ignored.
		return AbstractScenarioContainerActionHandler.isControlBlock(acc.parent());
	}

}
