package com.ibm.rational.test.lt.logviewer.util;

import org.eclipse.swt.custom.StyledText;

/**
 * Used for slow finding for text editor
 * Gives access to the text component on the IManagedFindReplaceTarget.
 */
public interface IStyledTextFindReplaceTarget {
	/**
	 * May return null. The adapter checks for null before each use of the widget.
	 */
	public StyledText getStyledText();
	
}
