/*
 * Action that adds a comment element, which by default has the LTComment class name as its type.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.lt.models.behavior.common.LTComment;

/**
 * Adds a new Comment to the model.
 */
public class NewCommentAction extends LtNewModelElementAction {

	public static final String m_strType = LTComment.class.getName();
	
	public NewCommentAction(String type) {
		super(type);
	}

	public NewCommentAction() {
		super(m_strType);
	}
	
	@Override
	protected boolean isValidParent(Object object) {
		// An if that already has a false container is rejected before the inherited parent rules
		// are checked.
		if ( !isLtIfValidParent(object)) {
			return false;
		}
		return super.isValidParent(object);
	}

}
