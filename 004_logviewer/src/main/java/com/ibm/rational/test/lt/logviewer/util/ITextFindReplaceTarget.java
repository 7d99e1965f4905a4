package com.ibm.rational.test.lt.logviewer.util;

import org.eclipse.swt.widgets.Text;

/**
 * Used for slow finding for text editor
 * 
 */
public interface ITextFindReplaceTarget
{
	/**
	 * Gives access to the text component on the IManagedFindReplaceTarget.
	 */
	public Text getText();
}
