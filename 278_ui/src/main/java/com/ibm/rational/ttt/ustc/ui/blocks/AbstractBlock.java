package com.ibm.rational.ttt.ustc.ui.blocks;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;

/**
 * The base of the universal test client's editor blocks: a message editor block under its parent
 * block.
 */
public abstract class AbstractBlock extends AbstractEditorBlock {

	public AbstractBlock(IEditorBlock parent) {
		super(parent);
	}
}
