package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IElementActionContributionValidator;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;

public class DefaultContentVpValidator implements IElementActionContributionValidator {

	/*
	 * A valid parent is a content VP host that does not have a content VP yet.
	 */
	public boolean isValidParent(CBActionElement element) {
		// Only a content VP host without a content VP qualifies, so this validator never offers a
		// second content VP on a host.
		if (!(element instanceof VPContentHost))	return false;
		VPContentHost host = (VPContentHost) element;
		if (host.getContentVP() == null)		return true;
		return false;
	}
}
