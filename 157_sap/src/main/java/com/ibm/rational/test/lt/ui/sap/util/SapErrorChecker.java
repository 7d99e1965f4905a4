/*
 * Validates SAP test elements and reports problems through the inherited createError and
 * createWarning calls. An event is checked for a valid SAP id and then its child action elements
 * are checked recursively. A command is checked so that each command element's value fits its
 * declared type, with a warning when a password property is left unset. The boolean result tells
 * whether anything was reported.
 */
package com.ibm.rational.test.lt.ui.sap.util;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class SapErrorChecker extends ModelErrorChecker {

	public boolean hasErrors(CBActionElement element) {
		boolean ret = false;

		// An event with a bad id stops at the first message, and the first child reporting errors
		// ends the walk; an event that passes falls through to the command checks below.
		if (element instanceof SapEvent) {
			String sapIdErrorMessage = ((SapEvent) element)
					.checkSapId(((SapEvent) element).getSapId());
			if (sapIdErrorMessage != null) {
				createError(element, sapIdErrorMessage);
				return true;
			}
			for (EObject obj : ((SapEvent) element).getElements()) {
				if (obj instanceof CBActionElement) {
					ret = hasErrors((CBActionElement) obj);
					if (ret)
						return true;
				}
			}
		}

		if (element != null && element instanceof SapCommand) {
			for (EObject obj : ((SapCommand) element).getElements()) {
				if (obj instanceof SapCommandElement) {
					// Casting test
					String type = ((SapCommandElement) obj).getSapType();
					String value = ((SapCommandElement) obj).getSapValue();
					if (!SapTypeValueUtils.checkValue(type, value)) {
						// Earlier messages on the element are cleared only before the first cast
						// error of this pass, so several bad values in one command all stay
						// reported.
						if (!ret)
							clearErrors(element);
						createError(
								element,
								NLS.bind(
										UtilMessages.TestEditor_Layout_COMMAND_CastError2,
										new String[] { value, type }));
						ret = true;
					}
				}
			}
			// Empty password
			if (element instanceof SapSetProperty && ((SapSetProperty) element).passwordIsNotSet()) {
				createWarning(element, UtilMessages.TSE_PASSWORD_WARNING);
				// A password warning alone also makes the method return true.
				ret = true;
			}
			return ret;
		}

		return ret;
	}

}
