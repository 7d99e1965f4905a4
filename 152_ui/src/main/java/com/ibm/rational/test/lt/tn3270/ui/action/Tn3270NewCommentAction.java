/*
 * Lets a TN3270 test add comments: the parent check goes to AbstractTn3270Action for LTComment,
 * and doCreate places the base action's new element inside its parent.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewCommentAction;

@SuppressWarnings("restriction")
public class Tn3270NewCommentAction extends NewCommentAction {
	

	protected boolean isValidParent(Object element) {
		return AbstractTn3270Action.IsValidParent(LTComment.class, element);
	}

	/* The created comment is added to the parent host's elements */
	public CBActionElement doCreate(CBActionElement parent) {
		CBActionElement comment = super.doCreate(parent);
		
		// The cast needs the parent to be a CBElementHost; any other parent type throws
		// ClassCastException.
		CBElementHost host = (CBElementHost) parent;
		host.getElements().add(comment);
		
		return comment;
	}
}
