package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultOptionHandler;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

/**
 * The listener methods do nothing, so subclasses override only the events they handle.
 */
public abstract class LtOptionsHandler extends DefaultOptionHandler implements SelectionListener, ModifyListener
{

	private Composite m_parent;
	private boolean m_initialized;

	/*
	 * The members of IOptionsHandler, so that a subclass that says it is one shows its block in the
	 * parent that it is given: laid out once, then brought up to date.
	 */

	public boolean isVisible()
	{
		return true;
	}

	public String getOptionsBlockTitle()
	{
		return getTitle();
	}

	public void setParent(Composite parent)
	{
		m_parent = parent;
	}

	public boolean isInitialized()
	{
		return m_initialized;
	}

	public void displayOptions()
	{
		if (m_initialized) {
			refreshOptions();
		} else {
			displayOptions(m_parent);
			m_initialized = true;
		}
	}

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
