/*
 * Checks the screen-title verification point of a SAP screen when it is enabled and set to
 * regular-expression mode. A pattern that fails to compile becomes a warning on the screen,
 * carrying the syntax error's description.
 */
package com.ibm.rational.test.lt.ui.sap.util;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPScreenTitle;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SapRegExpErrorChecker extends ModelErrorChecker {

	/**
	 * Description of the last compile failure, set by hasErrorsVPRegExp and read right after by
	 * hasErrors; null otherwise.
	 */
	private String desc_ = null;
	
	boolean hasErrorsVPRegExp(SapScreen element) {
		desc_ = null;
		
		if (element == null) {
			return false;
		}
		
		SapVPScreenTitle vp = element.getSapVPScreenTitle();
		if (vp != null && vp.isEnabled() && vp.isUseRegExp()) {
			try {
				Pattern.compile(vp.getRegExp());
			} catch (PatternSyntaxException e) {
				desc_ = e.getDescription();
				return true;
			}
		}
		
		return false;
	}
	
	public boolean hasErrors(CBActionElement element) {
		
		boolean ret = false;
		
		if (element instanceof SapScreen) {
			ret = hasErrorsVPRegExp((SapScreen)element);
		}
				
		if (ret && element != null) {
			createWarning(element, desc_);
		}
		
		return ret;
	}

}
