/*
 * Lays out an item with its title on the left and its child block to the right on the same row.
 * The height is the larger of the title height and the child height. The minimum width adds the
 * horizontal indent, the title's minimum width, a 10-pixel gap and the child's minimum width.
 * setTitleSize gives the title up to 40% of the width when a child is visible.
 * setChildrenHorizontalDimension then places the child 10 pixels past the title's width, so the
 * title must be sized first, as ItemArea.createControl does.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;

public class HorizontalItemArea extends ItemArea {
	
	/**
	 * Read once at construction from the viewer and data, and used by getHeight.
	 */
	private final int titleHeight;

	public HorizontalItemArea(BlockArea parent, LazyWidgetFormViewer viewer,
			Object data)
	{
		super(parent, viewer, data);
		titleHeight = TitleControl.getTitleHeight(viewer, data);
	}

	@Override
	protected int getHeight(int childHeight) {
		// For example, a title height of 18 and a child height of 40 give 40; computeDeepHeight
		// passes 0 when there is no child, which gives the title height.
		return Math.max(titleHeight, childHeight);
	}

	@Override
	public int computeDeepMinimumWidth() {
		// The deep version recomputes the child's minimum width recursively, while
		// computeMinimumWidth below reuses the child's stored value.
		int w = this.internalGetMinimumWidth(child != null? child.computeDeepMinimumWidth() : 0);
        setMinimumWidth(w);
        return w;
	}

	@Override
	public int computeMinimumWidth() {
		int w = this.internalGetMinimumWidth(child != null ? child.getMinimumWidth() : 0);
        setMinimumWidth(w);
        return w;
	}
	
	/**
	 * For example, an indent of 5, a title minimum of 80 and a child minimum of 120 give 5 + 80 +
	 * 10 + 120 = 215.
	 */
	private int internalGetMinimumWidth(int wChild) {
		return LazyWidgetFormViewer.getHorizontalIndent()
		     + TitleControl.getMinimumWidth(viewer, getData())
			 + 10
			 + wChild;
	}

	@Override
	public void computeChildrenVerticalLocation() {
		if (child != null) {
			child.setVerticalLocation(0);
			child.computeChildrenVerticalLocation();
		}		
	}

	@Override
	protected void setChildrenHorizontalDimension() {
		/* Let title location as so. */
		if (title!=null && child != null ) {
			child.setWidth(getSize().x - 10 - title.getSize().x);
			child.setHorizontalLocation(10 + title.getSize().x);
		}		
	}
	
	@Override
	protected Point getTitleLocation() {
		int yT = 0;
		// With no child, the viewer's text height stands in for the row height when centering the
		// title.
		int childHeight =( child != null? child.getSize().y : getViewer().getTextHeight());
		// The title is centered vertically against the child unless isChildMulti, and the result
		// is clamped at 0. For example, a child of 40 and a title of 18 give yT = 11.
		if (!isChildMulti()){
			yT =(childHeight - title.getSize().y) / 2;
		}	
		return new Point(LazyWidgetFormViewer.getHorizontalIndent(), yT < 0? 0 : yT );
	}
	
	public boolean isChildMulti(){
		if (child == null){
			return false;
		}
		int flags = child.viewer.getContentProvider().getFlags(child.getData());
		// Tests bit value 4 of the content provider's flags for the child's data.
		if ((flags & 4) != 0) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.ttt.common.ui.formview.internal.BlockArea#getChildren()
	 */
	@Override
	public BlockArea[] getChildren() {
		return super.getChildren();
	}
	
	@Override
	protected void setTitleSize() {
		if (title != null){
			int w;
			// With a visible child the title gets 40% of the width minus the indent; for example,
			// 500 wide with an indent of 5 gives 195. Otherwise it gets the whole width minus the
			// indent.
			if (hasVisibleChild()){
				w = (int) (getSize().x * 0.40) - LazyWidgetFormViewer.getHorizontalIndent();
			} else {
				w = getSize().x - LazyWidgetFormViewer.getHorizontalIndent();
			}
			Point titleSize = title.computeSize(w, SWT.DEFAULT);
			// The title's preferred width is clamped so it never exceeds its share.
			if (titleSize.x > w){
				titleSize.x = w;
			}

			title.setSize(titleSize.x , titleSize.y);
		}
	}

	private boolean hasVisibleChild() {
		if (child == null){
			return false;
		}
		// A ListArea with no children counts as not visible, so the title may take the full width.
		if (child instanceof ListArea){
			ListArea l = (ListArea)child;
			if (l.getChildren().length > 0){
				return true;
			}
			return false;
		}
		return true;
	}
	

}
