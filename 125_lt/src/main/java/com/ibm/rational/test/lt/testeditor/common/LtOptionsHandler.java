package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultOptionHandler;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * The listener methods do nothing, so subclasses override only the events they handle.
 */
public abstract class LtOptionsHandler extends DefaultOptionHandler implements SelectionListener, ModifyListener
{

	public void widgetSelected(SelectionEvent e)
	{
		
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		
	}

	public void modifyText(ModifyEvent e)
	{

	}

	protected LoadTestEditor getLoadTestEditor()
	{
		// Assumes the handler is attached to a LoadTestEditor; any other editor throws
		// ClassCastException.
		return (LoadTestEditor) getTestEditor();
	}

}
