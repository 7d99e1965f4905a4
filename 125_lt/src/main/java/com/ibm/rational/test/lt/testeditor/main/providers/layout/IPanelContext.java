package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehavior;
import com.ibm.rational.test.common.models.behavior.errors.CBTestFlowControl;

/**
 * An interface for providers of settings panel contexts.
 *   
 */

interface IPanelContext {

	/**
	 * Tell the editor its model has changed 
	 * in a way that might not normally be autodetected
	 */
	public void markDirty();

	/**
	 * @return Error Handling policy for the test
	 */
	public CBErrorBehavior getErrorBehavior();
	
	public CBTestFlowControl getTestFlowControl();

}
