/*
 * Validates a TN3270 user action with only the inherited connected-action connection check, naming
 * the element as a user action in its messages.
 */
package com.ibm.rational.test.lt.tn3270.ui.errorchecker;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.ui.socket.errorchecker.SckBaseErrorChecker;

public class Tn3270UserActionErrorChecker extends SckBaseErrorChecker {

	public boolean hasErrors(CBActionElement element) {
		// The caller must pass a Tn3270UserAction, or this cast throws.
		Tn3270UserAction userAction = (Tn3270UserAction)element;
		boolean hasError = checkConnectionOfConnectedAction(userAction, Messages.MODEL_OBJECT_USER_ACTION);
		return hasError;
	}
}
