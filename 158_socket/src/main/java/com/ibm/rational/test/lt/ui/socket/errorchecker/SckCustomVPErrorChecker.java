/*
 * Validates a custom verification point by running the base checker's three-step class-name check
 * on its configured class name.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;

public class SckCustomVPErrorChecker extends SckBaseErrorChecker {

	@Override
	public boolean hasErrors(CBActionElement element) {
		SckCustomVP customVP = (SckCustomVP)element;

		boolean hasError = checkCustomClassName(customVP, customVP.getCustomClassName());

		return hasError;
	}

}
