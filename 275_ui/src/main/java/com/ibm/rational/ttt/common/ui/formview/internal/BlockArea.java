package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.IFormActionProvider;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Severity;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * An area of a form viewer's board that shows one object of the content. Areas are laid out
 * before their controls exist: each knows its size, its minimum width and its location relative
 * to its parent area, and makes its controls only while it is in view (createControl), disposing
 * them when it scrolls out.
 */
public abstract class BlockArea
{
	protected final LazyWidgetFormViewer viewer;
	private final BlockArea parent;
	private final Object data;
	private final Point location = new Point(0, 0);
	private final Point size = new Point(0, 0);
	private int minimumWidth;

	public BlockArea(BlockArea parent, LazyWidgetFormViewer viewer, Object data)
	{
		this.parent = parent;
		this.viewer = viewer;
		this.data = data;
	}

	/** Makes (or moves) the controls of the area when it is in view, origin being its place on the board and limit the size of the visible board. */
	public abstract void createControl(Composite parentComposite, Point origin, Point limit);

	/** Disposes the controls of the area; dataDiscarded when its object is gone, so that no pending edit is kept. */
	public abstract void disposeControl(boolean dataDiscarded);

	/** Computes the height of the area and of all its children. */
	public abstract int computeDeepHeight();

	/** Computes the height of the area from the current size of its children. */
	public abstract int computeHeight();

	public abstract int computeDeepMinimumWidth();

	public abstract int computeMinimumWidth();

	/** Places the children of the area vertically, and theirs. */
	public void computeChildrenVerticalLocation()
	{
	}

	/** A child changed its size: the areas above it are laid out again. */
	public void childSizeChanged(BlockArea child)
	{
		if (parent != null) {
			parent.childSizeChanged(this);
		} else {
			viewer.rootBlockSizeChanged();
		}
		viewer.setLayoutNeeded();
	}

	public BlockArea getParent() { return parent; }

	public Object getData() { return data; }

	public LazyWidgetFormViewer getViewer() { return viewer; }

	public FocusManager getFocusManager() { return viewer.getFocusManager(); }

	public BlockArea[] getChildren() { return new BlockArea[0]; }

	/** The outermost area under this one that shows the given object, null when none. */
	public BlockArea getChild(Object object)
	{
		for (BlockArea child : getChildren()) {
			if (child == null) continue;
			if (child.getData() != null && child.getData().equals(object)) return child;
			BlockArea b = child.getChild(object);
			if (b != null) return b;
		}
		return null;
	}

	/** The foldable area that decorates this area's object, null when it has none. */
	public FoldableArea getFoldableArea()
	{
		BlockArea b = parent;
		while (b != null && b.getData() != null && b.getData().equals(data)) {
			if (b instanceof FoldableArea) return (FoldableArea) b;
			b = b.getParent();
		}
		return null;
	}

	public Point getSize() { return new Point(size.x, size.y); }

	public void setHeight(int height) { size.y = height; }

	public void setWidth(int width) { size.x = width; }

	public int getMinimumWidth() { return minimumWidth; }

	public void setMinimumWidth(int width) { minimumWidth = width; }

	/** The location of the area in its parent. */
	public Point getLocation() { return new Point(location.x, location.y); }

	public void setLocation(int x, int y)
	{
		location.x = x;
		location.y = y;
	}

	public void setVerticalLocation(int y) { location.y = y; }

	public void setHorizontalLocation(int x) { location.x = x; }

	/** The bounds of the area in its parent. */
	public Rectangle getBounds() { return new Rectangle(location.x, location.y, size.x, size.y); }

	/** The origin of this area, given the origin of its parent. */
	public Point translate(Point parentOrigin)
	{
		return new Point(parentOrigin.x + location.x, parentOrigin.y + location.y);
	}

	/** A rectangle of this area, in its parent's coordinates; null stays null. */
	public Rectangle translate(Rectangle r)
	{
		if (r == null) return null;
		return new Rectangle(r.x + location.x, r.y + location.y, r.width, r.height);
	}

	/** True when the area, at origin, overlaps the visible board (0,0 to limit). */
	public boolean isVisible(Point origin, Point limit)
	{
		return origin.y + size.y > 0 && origin.y < limit.y && origin.x < limit.x && origin.x + size.x > 0;
	}

	/** Scrolls the viewer to show a band of this area (y and height in the area). */
	public void reveal(int y, int height)
	{
		Rectangle r = new Rectangle(0, y, size.x, height);
		for (BlockArea b = this; b != null; b = b.getParent()) {
			r = b.translate(r);
		}
		viewer.reveal(r);
	}

	public String[] getDiagnostics()
	{
		return viewer.getContentProvider().getProblems(data);
	}

	protected void collectDiagnostics(Collection<String> diags)
	{
		diags.addAll(Arrays.asList(getDiagnostics()));
		for (BlockArea child : getChildren()) {
			if (child != null) child.collectDiagnostics(diags);
		}
	}

	public Severity getProblemSeverity()
	{
		return viewer.getContentProvider().getProblemSeverity(data);
	}

	public IAction[] getFixActions()
	{
		IFormActionProvider ap = viewer.getActionProvider();
		IAction[] actions = ap == null ? null : ap.getFixActions(data);
		return actions == null ? new IAction[0] : actions;
	}

	/** The actions of the area's object changed: its action bar and its children's are updated. */
	public void updateActions()
	{
		updateSelfActions();
	}

	/** Updates the action bar of this area, if it has one. */
	public void updateSelfActions()
	{
		if (this instanceof IActionBarOwner) {
			ActionsControl bar = ((IActionBarOwner) this).getActionBar();
			if (bar != null) bar.updateActions();
		}
	}

	/** The area that takes the focus when this one is given it, null when none can. */
	public BlockArea getMainFocusBlock() { return null; }

	/** The bounds, in this area, of the control that takes the focus. */
	public Rectangle getMainFocusControlBounds() { return null; }

	public abstract void setFocus();

	/** Moves the focus forward from o (a control of this area, a child area, or null to enter it); false when it left the form. */
	public abstract boolean setNextFocus(Object o);

	public abstract boolean setPreviousFocus(Object o);

	/** Moves the focus to the area after the given child, in the parent. */
	public boolean setNextFocusInParent(BlockArea child)
	{
		return parent != null && parent.setNextFocus(child);
	}

	public boolean setPreviousFocusInParent(BlockArea child)
	{
		return parent != null && parent.setPreviousFocus(child);
	}

	public abstract void setReadOnly(boolean readOnly);
}
