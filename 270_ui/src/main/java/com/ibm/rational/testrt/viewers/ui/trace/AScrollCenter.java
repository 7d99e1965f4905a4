/*
 * Shows a small fixed image centered on a given point and supplies a mouse cursor that matches the
 * direction of a scroll offset. The constructor loads nine directional cursors into a 3x3 table,
 * sizes the canvas to the image and centers it on (cx, cy). setCursor maps the signs of dx and dy
 * to table indexes and applies that cursor to the control it is given. The nine cursors are
 * released when this canvas is disposed.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AScrollCenter extends Canvas implements PaintListener {
	private Image img = VIMG.Get("obj16/ascroll_center.gif");
	
	/**
	 * Indexed [horizontal][vertical], with 0 for no movement, 1 for a positive offset and 2 for a
	 * negative one.
	 */
	private Cursor cursor_[][] = new Cursor[3][3];
	/**
	 * Last indexes applied; -1 never matches a real index, so the first setCursor call always
	 * applies a cursor.
	 */
	private int c_cx_, c_cy_;
	
	public AScrollCenter(Composite parent, int cx, int cy) {
		super(parent, SWT.NO_BACKGROUND);
		cursor_[0][0] = VIMG.GetCursor("cursor/arrow00.gif", 9, 9);
		cursor_[0][1] = VIMG.GetCursor("cursor/arrow01.gif", 8, 14);
		cursor_[0][2] = VIMG.GetCursor("cursor/arrow02.gif", 8, 2);
		cursor_[1][0] = VIMG.GetCursor("cursor/arrow10.gif", 2, 7);
		cursor_[1][1] = VIMG.GetCursor("cursor/arrow11.gif", 3, 11);
		cursor_[1][2] = VIMG.GetCursor("cursor/arrow12.gif", 3, 4);
		cursor_[2][0] = VIMG.GetCursor("cursor/arrow20.gif", 13, 8);
		cursor_[2][1] = VIMG.GetCursor("cursor/arrow21.gif", 11, 12);
		cursor_[2][2] = VIMG.GetCursor("cursor/arrow22.gif", 11, 4);
		c_cx_ = -1; c_cy_ = -1; // No cursor set yet
		Rectangle ri = img.getBounds();
		// Subtracting half the image size puts the middle of the image on (cx, cy).
		setBounds(cx - ri.width/2, cy - ri.height/2, ri.width, ri.height);
		addPaintListener(this);
	}

	/**
	 * Hints are ignored; the preferred size is always the image size.
	 */
	public Point computeSize(int hint, int hint2, boolean changed) {
		Rectangle r = img.getBounds();
		return new Point(r.width, r.height);
	}

	public void dispose() {
		super.dispose();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				cursor_[i][j].dispose();
	}
	
	public void setCursor(Control _widget, int dx, int dy) {
		int sx, sy;
		if (dx > 0)
			sx = 1;
		else if (dx < 0)
			sx = 2;
		else
			sx = 0;
		if (dy > 0)
			sy = 1;
		else if (dy < 0)
			sy = 2;
		else
			sy = 0;
		// Only re-applies when the direction changes: dx 5, dy -3 picks cursor_[1][2] once, and
		// later moves in that same direction do nothing.
		if (sx != c_cx_ || sy != c_cy_) {
			_widget.setCursor(cursor_[sx][sy]);
			c_cx_ = sx; c_cy_ = sy;
		}
	}

	public void paintControl(PaintEvent e) {
		e.gc.drawImage(img, 0, 0);
	}

}
