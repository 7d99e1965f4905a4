package com.ibm.rational.test.lt.tn3270.ui;

import org.eclipse.swt.graphics.Font;

/**
 * Implemented by views that must refresh when the text font changes.
 */
public interface ITextFontUser {

	/**
	 * Called when the font has changed.
	 * 
	 * @param font
	 *            the new font
	 */
	public void fontChanged(Font font);
}
