package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizeActionKind;

/**
 * Implemented by wizard parts whose title, labels or enablement follow the chosen action kind.
 */
public interface ISckOrganizeUpdatableOnActionKind {

	/**
	 * Configures the content of 'this' depending on the given action kind
	 * 
	 * @param actionKind
	 *            the new action kind
	 */
	void updateContent(SckOrganizeActionKind actionKind);
}
