package com.ibm.rational.test.lt.testgen.citrix.util;

import com.ibm.rational.test.common.models.behavior.CBElementHost;

import org.eclipse.emf.common.util.EList;

/** Helpers of the Citrix test elements. */
public class CitrixUtil {

	/** The longest text that a label shows whole */
	public static final int SHORT_TEXT_LENGTH = 30;

	/** @return the text for a label: its first characters and "..." when it is longer, its line breaks as spaces */
	public static String GetShortText(String text) {
		if (text == null)
			return ""; //$NON-NLS-1$
		String t = text.replace('\r', ' ').replace('\n', ' ');
		return t.length() <= SHORT_TEXT_LENGTH ? t : t.substring(0, SHORT_TEXT_LENGTH) + "..."; //$NON-NLS-1$
	}

	/** @return the children of an element that holds some, null for another */
	public static EList getElements(Object element) {
		return element instanceof CBElementHost ? ((CBElementHost) element).getElements() : null;
	}
}
