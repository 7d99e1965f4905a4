package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.errorchecker;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Default checker that reports no errors. Subclasses override hasErrors for their element type.
 */
public class BaseErrorChecker  extends ModelErrorChecker { 

	/**
	 * return true if the object has an error.
	 * The error message must have been set during hasErrors() by creating a 
	 * problem marker with MarkerUtil.createErrorMarker().
	 */
    public boolean hasErrors(CBActionElement element) {
        return false;
    }

    /**
     * Accepts every class name.
     */
    protected boolean checkCustomClassName(CBActionElement element, String className) {
		return true;
	}

}
