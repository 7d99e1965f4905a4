/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a figure of a diagram.
 */
package org.eclipse.draw2d;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public interface IFigure {

	void add(IFigure figure);

	void add(IFigure figure, Object constraint);

	void remove(IFigure figure);

	List<? extends IFigure> getChildren();

	IFigure getParent();

	void setParent(IFigure parent);

	Rectangle getBounds();

	void setBounds(Rectangle bounds);

	void setSize(int width, int height);

	Dimension getSize();

	void setLocation(Point p);

	Dimension getPreferredSize();

	void setPreferredSize(Dimension size);

	void setLayoutManager(LayoutManager manager);

	LayoutManager getLayoutManager();

	void setConstraint(IFigure child, Object constraint);

	void setBackgroundColor(Color color);

	Color getBackgroundColor();

	void setForegroundColor(Color color);

	Color getForegroundColor();

	void setFont(Font font);

	Font getFont();

	void setVisible(boolean visible);

	boolean isVisible();

	/**
	 * Unlike draw2d's IFigure, this one declares neither isOpaque nor getBorder, so code holding
	 * only an IFigure cannot read these back.
	 */
	void setOpaque(boolean opaque);

	void setToolTip(IFigure tooltip);

	IFigure getToolTip();

	void setBorder(Border border);

	void addMouseListener(MouseListener listener);

	void removeMouseListener(MouseListener listener);

	void addMouseMotionListener(MouseMotionListener listener);

	void removeMouseMotionListener(MouseMotionListener listener);

	/** Turns coordinates of the viewer into this figure's: both are the same here. */
	void translateToRelative(Translatable t);

	void translateToAbsolute(Translatable t);

	void repaint();

	void revalidate();

	void paint(Graphics graphics);
}
