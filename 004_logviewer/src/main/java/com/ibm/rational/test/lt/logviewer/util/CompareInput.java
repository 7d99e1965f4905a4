/*
 * Feeds two strings to the Eclipse compare editor. The constructor stores them with the compare
 * configuration, and prepareInput wraps each in a CompareItem and pairs them in a DiffNode, with
 * the clipboard text on the left and the selected protocol data on the right.
 */
package com.ibm.rational.test.lt.logviewer.util;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.IProgressMonitor;

public class CompareInput extends CompareEditorInput
{
	private String clipboardText = null;
	private String displayText = null;

	public CompareInput(String leftText, String rightText, CompareConfiguration config)
	{
		super(config);
		clipboardText = leftText;
		displayText = rightText;
	}

	public Object prepareInput(IProgressMonitor pm)
	{
		CompareItem left = new CompareItem("Clipboard Contents", clipboardText); //$NON-NLS-1$
		CompareItem right = new CompareItem("Protocol Data Selection", displayText); //$NON-NLS-1$
		return new DiffNode(left,right);
	}
}
