/*
 * Reports a button's tooltip text as its accessible name to SWT accessibility clients; requests
 * for description, help and keyboard shortcut are left unanswered.
 */
package com.ibm.rational.test.mt.keywords.util;

import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.widgets.Button;

public class ButtonAccessibleListener implements AccessibleListener
{
	private Button m_oButton = null;
	
	public ButtonAccessibleListener(Button oButton)
	{
		m_oButton = oButton;
	}
	
	public void getName(AccessibleEvent e)
	{
		// The tooltip is read on each request, so later tooltip changes are reported.
		e.result = m_oButton.getToolTipText();
	}
	
	public void getDescription(AccessibleEvent e)
	{
	}
	
	public void getHelp(AccessibleEvent e)
	{
	}
	
	public void getKeyboardShortcut(AccessibleEvent e)
	{
	}
}
