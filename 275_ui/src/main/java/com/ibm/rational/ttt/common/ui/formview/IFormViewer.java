package com.ibm.rational.ttt.common.ui.formview;

import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A viewer that shows an input as a form, from a content provider, with the actions of an action
 * provider.
 */
public interface IFormViewer
{
	public Control createControl(Composite parent, IWidgetFactory widgetFactory);

	public Object getInput();

	public void setInput(Object input);

	public void refresh();

	public IFormContentProvider getContentProvider();

	public void setContentProvider(IFormContentProvider contentProvider);

	public IFormActionProvider getActionProvider();

	public void setActionProvider(IFormActionProvider actionProvider);

	/** Reveals the block of an object and gives it the focus. */
	public void setFocus(Object object);

	/** The object whose block has the focus, null when none. */
	public Object getFocus();

	public void setReadOnly(boolean readOnly);

	public boolean isReadOnly();
}
