/*
 * Lays out a title above a single child block. The title sits at the area's origin and spans its
 * full width. The child is placed 7 pixels below the title and indented 10 pixels. The child may
 * be null, in which case the minimum width comes from the title with a 10-pixel indent.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import org.eclipse.swt.graphics.Point;

public class VerticalItemArea extends ItemArea {

	private final int titleHeight;
	
	public VerticalItemArea(BlockArea parent, LazyWidgetFormViewer viewer, Object data) {
		super(parent, viewer, data);
		// The title height is measured once here and reused for height and child placement.
		titleHeight = TitleControl.getTitleHeight(viewer, data);
	}

	@Override
	protected int getHeight(int childHeight) {
		// A 16-pixel title and a 40-pixel child give 63.
		return titleHeight + 7 + childHeight;
	}

	@Override
	public int computeDeepMinimumWidth() {
		int w = internalGetMinimumWidth(child != null ? child.computeDeepMinimumWidth() : 0);
		setMinimumWidth(w);
		return w;
	}

	@Override
	public int computeMinimumWidth() {
		int w = internalGetMinimumWidth(child != null ? child.getMinimumWidth() : 0);
		setMinimumWidth(w);
		return w;
	}

	private int internalGetMinimumWidth(int wChild) {
		// A title minimum of 120 and a child minimum of 80 give max(120, 90) = 120.
		return Math.max(TitleControl.getMinimumWidth(viewer, getData()), 10 + wChild);
	}

	@Override
	public void computeChildrenVerticalLocation() {
		if ( child != null ) {
			child.setVerticalLocation(titleHeight + 7);
			child.computeChildrenVerticalLocation();
		}
	}

	@Override
	protected void setChildrenHorizontalDimension() {
		if ( child != null ) {
			// The width is reduced by the indent, so the child's right edge lines up with the
			// area's right edge.
			child.setWidth(getSize().x - 10);
			child.setHorizontalLocation(10);
		}
	}

	@Override
	protected Point getTitleLocation() {
		return new Point(0, 0);
	}

	@Override
	public BlockArea[] getChildren() {
		return super.getChildren();
	}

	@Override
	protected void setTitleSize() {
		if ( title != null )
			title.setSize(getSize().x, TitleControl.getTitleHeight(viewer, getData()));
	}
}
