/*
 * Wraps an XML form block as one view of an XML content block: it makes the form in createControl
 * and hands each later call on to it unchanged. The form's parent is this container, so the form
 * finds the content block, manager and undo context by walking up through it.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentViewBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The form view of an XML content block: it holds the form block that createFormBlock makes and
 * hands it the content, the block's states and the XML actions.
 */
public class XMLFormContainerBlock extends XmlContentViewBlock
{
	/**
	 * Null until createControl runs, so createControl must come before any other call here.
	 */
	private XMLFormBlock form;

	public XMLFormContainerBlock(IEditorBlock parent)
	{
		super(parent);
	}

	/**
	 * Called once for each createControl; a subclass can override it to supply its own form block.
	 */
	protected XMLFormBlock createFormBlock()
	{
		return new XMLFormBlock(this);
	}

	public XMLFormBlock getFormBlock()
	{
		return form;
	}

	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{
		form = createFormBlock();
		return form.createControl(parent, factory, args);
	}

	@Override
	public void setInput(XmlContent content, Object savedState)
	{
		form.setInput(content, savedState);
	}

	@Override
	public void setReadOnly(boolean read_only)
	{
		form.setReadOnly(read_only);
	}

	@Override
	public void activate()
	{
		form.activate();
	}

	@Override
	public boolean deactivate()
	{
		return form.deactivate();
	}

	/**
	 * The form's collapsed elements; setInput applies them again when they come back as savedState
	 * in an Object array.
	 */
	@Override
	public Object getState()
	{
		return form.getState();
	}

	@Override
	public Object getSelection()
	{
		return form.getSelection();
	}

	@Override
	public void setSelection(Object selection)
	{
		form.setSelection(selection);
	}

	@Override
	public void doCopy()
	{
		form.doCopy();
	}

	@Override
	public void doCut()
	{
		form.doCut();
	}

	@Override
	public void doPaste()
	{
		form.doPaste();
	}

	/**
	 * The form sets its input again when the content's root element changed, and otherwise just
	 * refreshes.
	 */
	public void actionPerformed(IXmlAction action)
	{
		form.actionPerformed(action);
	}
}
