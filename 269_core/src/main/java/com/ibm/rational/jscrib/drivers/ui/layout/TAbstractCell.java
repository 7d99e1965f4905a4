// JScrib, the report writer's SWT viewer (the program's own): a laid out box of a document, placed
// in its parent cell; it draws an item (or part of one) and the cells it holds.
package com.ibm.rational.jscrib.drivers.ui.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.GC;

import com.ibm.rational.jscrib.core.IDItem;

public abstract class TAbstractCell {
	TAbstractCell parent;
	int x, y, w, h;
	IDItem item;
	final List<TAbstractCell> children = new ArrayList<TAbstractCell>();

	public TAbstractCell getParent() {
		return parent;
	}

	/** @return the left of the cell, in its parent */
	public int getX() {
		return x;
	}

	/** @return the top of the cell, in its parent */
	public int getY() {
		return y;
	}

	public int getWidth() {
		return w;
	}

	public int getHeight() {
		return h;
	}

	/** @return the document item that the cell draws, null for a cell of the layout alone */
	public IDItem getItem() {
		return item;
	}

	public List<TAbstractCell> getChildren() {
		return children;
	}

	/** @return the top of the cell in the whole layout */
	public int getAbsoluteY() {
		int ay = 0;
		for (TAbstractCell c = this; c != null; c = c.parent) {
			ay += c.y;
		}
		return ay;
	}

	void add(TAbstractCell c) {
		c.parent = this;
		children.add(c);
	}

	/** Draws the cell with its top left at (ax, ay), then its children. */
	public void paint(GC gc, int ax, int ay) {
		for (TAbstractCell c : children) {
			c.paint(gc, ax + c.x, ay + c.y);
		}
	}

	/** @return the innermost cell at the point (relative to this cell), null when it is outside */
	public TAbstractCell cellAt(int px, int py) {
		if (px < 0 || py < 0 || px >= w || py >= h) {
			return null;
		}
		for (TAbstractCell c : children) {
			TAbstractCell in = c.cellAt(px - c.x, py - c.y);
			if (in != null) {
				return in;
			}
		}
		return this;
	}
}
