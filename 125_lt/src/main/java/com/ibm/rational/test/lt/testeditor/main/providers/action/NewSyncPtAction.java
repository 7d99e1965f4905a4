/*
 * Action that adds a sync point element, with CBSyncPoint's class name as its type.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.common.models.behavior.CBSyncPoint;

public class NewSyncPtAction extends LtNewModelElementAction {

	public NewSyncPtAction() {
		super(CBSyncPoint.class.getName());
	}
}
