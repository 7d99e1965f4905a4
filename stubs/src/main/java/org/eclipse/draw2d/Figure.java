/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a figure that holds its bounds, children, colours and layout; the stand-in paints nothing on screen.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class Figure implements IFigure {

	private final List<IFigure> children = new ArrayList<IFigure>();
	private final List<MouseListener> mouseListeners = new ArrayList<MouseListener>();
	private final List<MouseMotionListener> motionListeners = new ArrayList<MouseMotionListener>();
	private IFigure parent;
	protected Rectangle bounds = new Rectangle(0, 0, 64, 36);
	private Dimension preferredSize;
	private LayoutManager layoutManager;
	private Color background;
	private Color foreground;
	private Font font;
	private boolean visible = true;
	private boolean opaque;
	private IFigure toolTip;
	private Border border;

	public void add(IFigure figure) {
		add(figure, null);
	}

	public void add(IFigure figure, Object constraint) {
		// Adds without taking the figure from an earlier parent and without rejecting a figure
		// that would form a cycle; draw2d does both, throwing IllegalArgumentException on a cycle.
		children.add(figure);
		figure.setParent(this);
		if (constraint != null) setConstraint(figure, constraint);
		revalidate();
	}

	public void remove(IFigure figure) {
		if (children.remove(figure)) figure.setParent(null);
		revalidate();
	}

	public List<? extends IFigure> getChildren() {
		return children;
	}

	public IFigure getParent() {
		return parent;
	}

	public void setParent(IFigure parent) {
		this.parent = parent;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
		revalidate();
	}

	public void setSize(int width, int height) {
		bounds.width = width;
		bounds.height = height;
		revalidate();
	}

	public Dimension getSize() {
		return bounds.getSize();
	}

	public void setLocation(Point p) {
		bounds.x = p.x;
		bounds.y = p.y;
	}

	public Dimension getPreferredSize() {
		// Goes straight from a set preferred size to the current size, while draw2d first asks the
		// layout manager for a preferred size.
		return preferredSize != null ? preferredSize : bounds.getSize();
	}

	public void setPreferredSize(Dimension size) {
		preferredSize = size;
	}

	public void setLayoutManager(LayoutManager manager) {
		layoutManager = manager;
		revalidate();
	}

	public LayoutManager getLayoutManager() {
		return layoutManager;
	}

	public void setConstraint(IFigure child, Object constraint) {
		if (layoutManager != null) layoutManager.setConstraint(child, constraint);
		revalidate();
	}

	public void setBackgroundColor(Color color) {
		background = color;
	}

	public Color getBackgroundColor() {
		return background != null || parent == null ? background : parent.getBackgroundColor();
	}

	public void setForegroundColor(Color color) {
		foreground = color;
	}

	public Color getForegroundColor() {
		return foreground != null || parent == null ? foreground : parent.getForegroundColor();
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font != null || parent == null ? font : parent.getFont();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public boolean isOpaque() {
		return opaque;
	}

	public void setToolTip(IFigure toolTip) {
		this.toolTip = toolTip;
	}

	public IFigure getToolTip() {
		return toolTip;
	}

	public void setBorder(Border border) {
		this.border = border;
	}

	public Border getBorder() {
		return border;
	}

	private final List<LayoutListener> layoutListeners = new ArrayList<LayoutListener>();

	/** A listener told before and after the figure lays its children out. */
	public void addLayoutListener(LayoutListener listener) {
		layoutListeners.add(listener);
	}

	public void removeLayoutListener(LayoutListener listener) {
		layoutListeners.remove(listener);
	}

	public void addMouseListener(MouseListener listener) {
		mouseListeners.add(listener);
	}

	public void removeMouseListener(MouseListener listener) {
		mouseListeners.remove(listener);
	}

	public void addMouseMotionListener(MouseMotionListener listener) {
		motionListeners.add(listener);
	}

	public void removeMouseMotionListener(MouseMotionListener listener) {
		motionListeners.remove(listener);
	}

	public void translateToRelative(Translatable t) {
	}

	public void translateToAbsolute(Translatable t) {
	}

	/** Nothing is drawn here: a viewer of the stand-in paints no figure. */
	public void repaint() {
	}

	/** Lays the children out again with the layout manager. */
	public void revalidate() {
		// Lays out at once on every call, while draw2d only marks the figure and its parents
		// invalid and lays them out later through the update manager.
		for (LayoutListener listener : layoutListeners) listener.invalidate(this);
		if (layoutManager != null) layoutManager.layout(this);
		for (LayoutListener listener : layoutListeners) listener.postLayout(this);
	}

	public void paint(Graphics graphics) {
		if (!visible) return;
		paintFigure(graphics);
		paintClientArea(graphics);
	}

	/** Paints the children. */
	protected void paintClientArea(Graphics graphics) {
		for (IFigure child : children) child.paint(graphics);
	}

	protected void paintFigure(Graphics graphics) {
		if (opaque && getBackgroundColor() != null) {
			graphics.setBackgroundColor(getBackgroundColor());
			graphics.fillRectangle(bounds);
		}
	}
}
