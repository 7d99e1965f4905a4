package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

/**
 * The base of the message editor's blocks: a block knows its parent block, hands model changes
 * up to it, and shows its model in its control.
 */
public abstract class AbstractEditorBlock implements IEditorBlock
{
	private IEditorBlock parent;

	public AbstractEditorBlock(IEditorBlock parent)
	{
		this.parent = parent;
	}

	public IEditorBlock getParentEditorBlock()
	{
		return parent;
	}

	/** Tells the parent block that the model changed. */
	public void fireModelChanged(Object model)
	{
		if (parent != null) parent.fireModelChanged(model);
	}

	public boolean gotoLink(IWSLinkDescriptor desc)
	{
		return false;
	}

	/** Makes the block's controls read only, or editable again. */
	public void setReadOnly(boolean read_only)
	{
	}

	/** Shows the block's model again in its controls. */
	public void updateControl()
	{
	}

	/** The parent's adapter of the given type; null at the root. */
	public Object getAdapter(Class<?> adapter)
	{
		return parent instanceof AbstractEditorBlock ? ((AbstractEditorBlock) parent).getAdapter(adapter) : null;
	}

	/** Hands the selected link up to the parent block. */
	public void linkSelected(IWSLinkDescriptor desc)
	{
		if (parent != null) parent.linkSelected(desc);
	}
}
