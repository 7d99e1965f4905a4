package com.ibm.rational.ttt.common.ui.blocks;

import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;

/**
 * An editor block under its parent block whose adapters, when it has none of its own, are its
 * parent's.
 */
public abstract class AbstractBlock extends AbstractEditorBlock {

	public AbstractBlock(IEditorBlock parent) {
		super(parent);
	}

	/** The parent's adapter of the given type; null at the root. */
	public Object getAdapter(Class<?> adapter) {
		IEditorBlock parent = getParentEditorBlock();
		return parent instanceof AbstractBlock ? ((AbstractBlock) parent).getAdapter(adapter) : null;
	}
}
