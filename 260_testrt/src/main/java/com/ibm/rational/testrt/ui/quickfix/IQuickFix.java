package com.ibm.rational.testrt.ui.quickfix;

import org.eclipse.swt.graphics.Image;

/**
 * A Quick Fix
 */
public
interface IQuickFix
{
/**
 *  Used for getting the label that describes the Quick Fix.
 *  May NOT return null, return empty string instead.
 */
	public String getText();

/**
 *  Used for getting the image that describes the Quick Fix.
 *  May return null for none.
 */
	public Image getImage();

/**
 *  Used for getting the tooltip text that describes the Quick Fix.
 *  May return null for none.
 */
	public String getDescription();
	
/**
 *  Callback to request Quick Fix to be processed
 */
	public void processQuickFix();
}
