/*
 * Sets every FoldableArea in a subtree, the starting fold included, to one expanded or collapsed
 * state and then lays out the viewer again; the label and icon follow the chosen direction.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.Messages;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * local action for collapsing or expanding a foldable area and all its descendants
 */
public class CollapseExpandAllAction extends Action {
	
	private FoldableArea foldable;
	private boolean shouldExpand;
	
	public CollapseExpandAllAction(FoldableArea f, boolean expand) {
		foldable  = f;
		shouldExpand = expand;
	}
	
	@Override
	public String getText() {
		if (shouldExpand) {
			return Messages.CollapseExpandAllAction_EXPAND_ALL_ACTION_LABEL;
		} else {
			return Messages.CollapseExpandAllAction_COLLAPSE_ALL_ACTION_LABEL; 
		}
	}
	
	@Override
	public ImageDescriptor getImageDescriptor() {
		if (shouldExpand) {
			return CIMG.GetImageDescriptor(POOL.ELCL16, "expand_all.gif"); //$NON-NLS-1$
		} else {
			return CIMG.GetImageDescriptor(POOL.ELCL16, "collapse_all.gif"); //$NON-NLS-1$
		}
	}
	
	@Override
	public void run() {
		collapseExpand(foldable);
		foldable.viewer.layoutContent();
	}

	/**
	 * Children are handled before the block itself, so nested folds are set before their
	 * ancestors.
	 */
	private void collapseExpand(BlockArea b) {
		BlockArea[] children = b.getChildren();
		for (int i=0; i<children.length; i++) {
			collapseExpand(children[i]);
		}
		if (b instanceof FoldableArea) {
			FoldableArea fold = (FoldableArea)b;
			fold.setExpanded(shouldExpand);
		}
	}
}
