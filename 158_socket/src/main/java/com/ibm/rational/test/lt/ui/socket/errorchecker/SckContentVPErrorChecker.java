/*
 * Validates a content verification point by requiring non-empty data through the base checker's
 * data-size rule.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;

public class SckContentVPErrorChecker extends SckBaseErrorChecker {

	@Override
	public boolean hasErrors(CBActionElement element) {
		SckContentVP contentVP = (SckContentVP)element;

		boolean hasError = checkDataSize(contentVP);

		return hasError;
	}
}
