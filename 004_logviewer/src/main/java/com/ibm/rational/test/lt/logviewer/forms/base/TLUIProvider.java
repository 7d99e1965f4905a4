/*
 * Gives the no-content answer for each query about an execution result: not visible, no widget, no
 * text, no position. A subclass overrides only the parts it actually supplies.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TLUIProvider {

	public boolean isVisible(TPFExecutionResult result)
	{
		return false;
	}

	public Widget drawWidget(Composite parent, FormToolkit toolkit, TPFExecutionResult result)
	{
		return null;
	}

	public String getText(TPFExecutionResult result)
	{
		return null;
	}

	public String getPosition()
	{
		return null;
	}
}
