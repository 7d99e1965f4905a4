/*
 * Checks a dictionary variable name typed in an input dialog. A null result accepts the name, and
 * a message rejects it and is shown as the error. When the name equals the current name of the
 * variable being renamed, an empty string keeps OK disabled without showing an error.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IInputValidator;

public class NameValidator implements IInputValidator {
	private EObject parent;
	private DictionaryVariable dvar;

	public NameValidator(EObject parent, DictionaryVariable dvar) {
		this.parent = parent;
		this.dvar = dvar;
	}

	public String isValid(String newText) {
		if(newText.length() == 0) {
			return DictionaryMSG.DicoMessage_EmptyVariableName;
		}
		if((dvar != null) && (newText.equals(dvar.getName()))) {
			return ""; //$NON-NLS-1$
		}
		if(DicoUtil.isNameAlreadyPresent(newText, parent, dvar)) {
			return DictionaryMSG.DicoMessage_VariableNameAlreadyExists;
		}
		return null;
	}
}
