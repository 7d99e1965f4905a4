/*
 * Input validator that rejects null or empty text with the EMPTY_CONTENTS message and accepts any
 * other text by returning null.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions.annotations;

import com.ibm.rational.test.lt.recorder.ui.internal.actions.Messages;

import org.eclipse.jface.dialogs.IInputValidator;

public class CancelableInputDialogLenValidator implements IInputValidator {

	public String isValid(String newText) {
		if (newText != null && newText.length() != 0)
			return null;
		return Messages.EMPTY_CONTENTS;
	}
}
