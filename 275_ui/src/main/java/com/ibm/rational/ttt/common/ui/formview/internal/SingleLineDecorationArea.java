/*
 * Places one child block and an action toolbar on the same line, with the bar right-aligned after
 * a 10-pixel gap. The actions collection holds only this area's own data object, and it is passed
 * to ActionsControl both to measure and to build the bar. Height is the larger of the child's
 * height and the viewer's toolbar height. Most layout, focus and disposal methods use child
 * directly, so setChild must be called first. Keyboard focus runs forward from the child to the
 * bar and then out to the parent, and in reverse when going backward.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class SingleLineDecorationArea extends BlockArea implements IDecorationArea, IActionBarOwner {
	/**
	 * Holds exactly one element, the block's data, added in the constructor.
	 */
	private Collection<Object> actions = new ArrayList<Object>();
	private BlockArea child;
	private ActionsControl bar;

	public SingleLineDecorationArea(BlockArea p, LazyWidgetFormViewer viewer, Object data) {
		super(p, viewer, data);
		actions.add(getData());
	}

	@Override
	public void computeChildrenVerticalLocation() {
		// The child always starts at the top of this area.
		child.setVerticalLocation(0);
		child.computeChildrenVerticalLocation();
	}

	/**
	 * A child 18 pixels high with a 24-pixel toolbar gives 24.
	 */
	private int getHeight(int childHeight) {
		return Math.max(childHeight, getViewer().getToolBarHeight());
	}

	@Override
	public int computeDeepHeight() {
		int h = getHeight(child.computeDeepHeight());
		setHeight(h);
		return h;
	}

	@Override
	public int computeHeight() {
		int h = getHeight(child.getSize().y);
		setHeight(h);
		return h;
	}

	@Override
	public int computeDeepMinimumWidth() {
		int w = internalGetMinimumWidth(child.computeDeepMinimumWidth());
		setMinimumWidth(w);
		// After storing the deep result, this recomputes from the child's stored minimum width and
		// returns that value.
		return computeMinimumWidth();
	}
	
	@Override
	public int computeMinimumWidth() {
		int w = internalGetMinimumWidth(child.getMinimumWidth());
		setMinimumWidth(w);
		return w;
	}

	/**
	 * A child minimum of 200 and a bar minimum of 48 give 258.
	 */
	private int internalGetMinimumWidth(int wChild) {
		// Leave 10 pixels for horizontal distance between the decorated child and the bar
		return wChild + 10 + ActionsControl.getMinimumWidth(viewer, actions);
	}

	@Override
	public void childSizeChanged(BlockArea c) {
		// Own sizes are refreshed before notifying the parent, so the parent sees the new values.
		computeHeight();
		computeMinimumWidth();
		super.childSizeChanged(c);
	}

	@Override
	public void createControl(Composite parentComposite, Point origin, Point limit) {
		// Outside the visible region, controls are disposed. Otherwise the bar is created once and
		// reused.
		if ( isVisible(origin, limit) ) {
			if ( bar == null )
				bar = new ActionsControl(parentComposite, this, actions);
			if ( child != null ) {
				child.setHorizontalLocation(getLocation().x);
				// The child gets the area width minus the bar width minus the same 10-pixel gap
				// used in the minimum width.
				child.setWidth( getSize().x - bar.getSize().x - 10 );
				child.createControl(parentComposite, child.translate(origin), limit);
			}
			
			Point loc = new Point( getSize().x - bar.getSize().x, 0);
			// Single-line children get the bar centred vertically: a 30-pixel child and a 20-pixel
			// bar give an offset of 5. Multi-line children keep the bar at the top.
			if(!isChildMulti())
				loc.y += (child.getSize().y - bar.getSize().y) / 2;
			
			bar.setLocation(origin.x + loc.x, origin.y + loc.y);
		} else {
			disposeControl(false);
		}
	}

	/**
	 * ExpandableTextArea always counts as multi-line. HorizontalItemArea decides for itself; any
	 * other child counts as single-line.
	 */
	private boolean isChildMulti() {
		if(child instanceof ExpandableTextArea)
			return true;
		if(child instanceof HorizontalItemArea)
			return ((HorizontalItemArea)child).isChildMulti();
		return false;
	}

	@Override
	public void disposeControl(boolean dataDiscarded) {
		if ( bar != null ) {
			bar.dispose();
			// Nulled so the next visible createControl builds a fresh bar.
			bar = null;
		}
		child.disposeControl(dataDiscarded);
	}

	public void setChild(BlockArea child) {
		this.child = child;
	}

	@Override
	public BlockArea[] getChildren() {
		return new BlockArea[]{ child };
	}
	
	@Override
	public BlockArea getChild(Object object) {
		return child.getChild(object);
	}

	public BlockArea getDecoratedArea() {
		return child;
	}
	
	public ActionsControl getActionBar() {
		return bar;
	}

	@Override
	public BlockArea getMainFocusBlock() {
		return child;
		
	}
	@Override
	public Rectangle getMainFocusControlBounds() {
		// Covers the full width and only the toolbar-high strip at the top.
		Rectangle r = getBounds();
		return new Rectangle(0, 0, r.width, viewer.getToolBarHeight());
	}
	
	@Override
	public void setFocus() {
		child.setFocus();
	}

	@Override
	public boolean setNextFocus(Object o) {
		// Leaving the child reveals the top strip and moves focus to the bar. Leaving the bar (a
		// ToolBar) passes focus to the parent. Entering from before (null) goes to the child.
		if ( o instanceof BlockArea ) {
			BlockArea b = (BlockArea)o;
			if ( b == child ) {
				// Returns the focus to the main control
				reveal(0, viewer.getToolBarHeight());
				viewer.layoutContent();
				
				if ( bar != null )
					bar.setFocus();
				return true;
			}
			else {
				LoggingUtil.INSTANCE.warning("No such child block in that area", getClass()); //$NON-NLS-1$
				return false;
			}
		}
		else if ( o instanceof ToolBar )
			return setNextFocusInParent(this);
		else if ( o == null ) {
			return child.setNextFocus(null);
		}
		return false;
	}

	@Override
	public boolean setPreviousFocus(Object o) {
		// Backward order mirrors setNextFocus: from the bar to the child's last control, from the
		// child to the parent, and entering from after (null) lands on the bar.
		if ( o instanceof ToolBar ) {
			return child.setPreviousFocus(null);
		}
		else if ( o instanceof BlockArea ) {
			BlockArea b = (BlockArea)o;
			if ( b == child ) {
				return setPreviousFocusInParent(this);
				
			}
			LoggingUtil.INSTANCE.warning("No such child block in that area", getClass()); //$NON-NLS-1$
			return false;
		}
		else if ( o == null ) {
			// Returns the focus to the main control
			reveal(0, viewer.getToolBarHeight());
			viewer.layoutContent();
			if ( bar != null )
				bar.setFocus();
			return true;
		}
		return false;
	}

	@Override
	protected void collectDiagnostics(Collection<String> diags) {
		child.collectDiagnostics(diags);
		
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		child.setReadOnly(readOnly);
	}
}
