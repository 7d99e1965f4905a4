package com.ibm.rational.ttt.common.ui.blocks.msg.xml;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;

import org.eclipse.swt.widgets.ToolBar;

/**
 * One view of an XML content in its XmlContentBlock (the tree, the source): it shows the content
 * that the block hands it, edits it through the block's content manager, and is told of each XML
 * action that the manager performs.
 */
public abstract class XmlContentViewBlock extends AbstractEditorBlock
{
	public XmlContentViewBlock(IEditorBlock parent_editor)
	{
		super(parent_editor);
	}

	/** The block that holds this view (or the view that holds it), null when the view stands alone. */
	public XmlContentBlock getXmlContentBlock()
	{
		IEditorBlock parent = getParentEditorBlock();
		while (parent != null && !(parent instanceof XmlContentBlock))
			parent = parent.getParentEditorBlock();
		return (XmlContentBlock) parent;
	}

	public XmlContentManager getXmlContentManager()
	{
		XmlContentBlock block = getXmlContentBlock();
		return block == null ? null : block.getXmlContentManager();
	}

	/** Whether this view is the one that its block shows now. */
	public boolean isActiveView()
	{
		XmlContentBlock block = getXmlContentBlock();
		return block != null && block.getActiveView() == this;
	}

	/** Shows a content; savedState is what getState answered before, or null. */
	public abstract void setInput(XmlContent content, Object savedState);

	/** The view is now shown. */
	public abstract void activate();

	/** The view is about to be hidden: false keeps it shown. */
	public abstract boolean deactivate();

	public abstract Object getState();

	public abstract Object getSelection();

	public abstract void setSelection(Object selection);

	public abstract void doCopy();

	public abstract void doCut();

	public abstract void doPaste();

	/** The advisor of the content's message is bound, or dropped. */
	public void advisorReady(boolean ready)
	{
	}

	/** Adds the view's own items to its tool bar, which the block shows above the view. */
	protected void fillToolBar(ToolBar tb)
	{
	}

	public void aboutToPerform(IXmlAction action)
	{
	}

	public void actionFailed(IXmlAction action)
	{
	}
}
