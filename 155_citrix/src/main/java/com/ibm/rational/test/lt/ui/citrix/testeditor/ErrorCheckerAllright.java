package com.ibm.rational.test.lt.ui.citrix.testeditor;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Error checker that never reports any error.
 */
public class ErrorCheckerAllright extends ModelErrorChecker {

	/**
	 * Returns true if a error exists on this object. <br>
	 * 
	 * @param obj
	 * @return boolean true if error exist
	 */
	public boolean hasErrors(CBActionElement obj) {
		// Always false, so elements checked by this class never show an error.
		return false;
	}
}
