/*
 * Validates a TN3270 custom verification point by passing its custom class name to the inherited
 * checkCustomClassName and returning whether that check found an error.
 */
package com.ibm.rational.test.lt.tn3270.ui.errorchecker;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.ui.socket.errorchecker.SckBaseErrorChecker;

public class Tn3270CustomVPErrorChecker extends SckBaseErrorChecker {

	@Override
	public boolean hasErrors(CBActionElement element) {
		Tn3270CustomVP customVP = (Tn3270CustomVP) element;
		
		boolean hasError = checkCustomClassName(customVP,customVP.getCustomClassName());
		
		return hasError;
	}

}
