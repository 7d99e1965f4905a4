package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.security.SmartCard;

public class SmartcardChecker extends ModelErrorChecker {

	/**
	 * Perform the checking and return a boolean value
	 *  
	 * @param element The element to validate
	 * @return <b>true</b> if the element has errors, <b>false</b> otherwise
	 */
	@Override
	public boolean hasErrors(CBActionElement element) {
		SmartCard sc = (SmartCard)element;
		
		boolean error = false;
		
		// Both checks always run, so a card missing both alias and PIN gets two warnings.
		if (checkValue(sc, sc.getAlias(), Messages.SMARTCARD_NO_ALIAS))
			error = true;
		if (checkValue(sc, sc.getPin(), Messages.SMARTCARD_NO_PIN))
			error = true;
		
		return error;
	}
	
	/**
	 * Returns true after adding the warning when the value is null or whitespace only.
	 */
	private boolean checkValue(SmartCard sc, String string, String message) {
		if (string == null || string.trim().length() == 0) {
			createWarning(sc, message);
			return true;
		}
		return false;
   }
}
