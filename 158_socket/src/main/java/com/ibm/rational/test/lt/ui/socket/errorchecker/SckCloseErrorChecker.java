/*
 * Validates a close element with the shared connection-and-single-close rule from the base
 * checker.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckClose;

public class SckCloseErrorChecker extends SckBaseErrorChecker {

	@Override
	public boolean hasErrors(CBActionElement element) {
		SckClose close = (SckClose)element;

		// MODEL_OBJECT_CLOSE names the element kind inside the connection messages.
		boolean hasError = checkConnectionOfClose(close, Messages.MODEL_OBJECT_CLOSE);

		return hasError;
	}
}
