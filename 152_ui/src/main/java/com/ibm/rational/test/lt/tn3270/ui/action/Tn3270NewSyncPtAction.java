/*
 * Lets a TN3270 test add sync points in the same way as the comment action: the parent check goes
 * to AbstractTn3270Action for CBSyncPoint, and doCreate places a created element in its parent.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewSyncPtAction;

@SuppressWarnings("restriction")
public class Tn3270NewSyncPtAction extends NewSyncPtAction {
	

	protected boolean isValidParent(Object element) {
		return AbstractTn3270Action.IsValidParent(CBSyncPoint.class, element);
	}

	/* The created sync point, if any, is added to the parent host's elements */
	public CBActionElement doCreate(CBActionElement parent) {
		CBActionElement newElement = super.doCreate(parent);
		
		// The base action may return null; then the parent is left as it was and null goes back to
		// the caller.
		if (newElement != null) {
			// The cast needs the parent to be a CBElementHost.
			CBElementHost host = (CBElementHost) parent;
			host.getElements().add(newElement);
		}
		
		return newElement;
	}

}
