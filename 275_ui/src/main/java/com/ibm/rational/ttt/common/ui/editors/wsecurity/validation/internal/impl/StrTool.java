package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

/**
 * String checks of the validation rules.
 */
final class StrTool {

	private StrTool() {
	}

	/** true for no text: null, empty or blanks only. */
	static boolean isNull(String value) {
		return value == null || value.trim().length() == 0;
	}
}
