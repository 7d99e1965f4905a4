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
}
