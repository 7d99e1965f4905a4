/*
 * Paints an optional image followed by optional text, both centred vertically and optionally
 * pushed to the right edge, and turns a mouse press and release into a Selection event.
 * paintControl and computeSize lay out image, margin and text the same way, so the reported size
 * fits what is drawn. The setters redraw only when the value changes. mouseDown stores the press
 * point, and mouseUp reads it to build the Selection event.
 */
package com.ibm.rational.testrt.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

/** A label with an icon at the left followed by some text.
 */ 
public class TransparentLabel extends Canvas implements PaintListener, MouseListener {
	
	private String text;
	private Image  image;
	private int    margin;
	private boolean right_justified;
	/**
	 * Position of the last mouse-down, read by mouseUp to compute the drag offset.
	 */
	private int mx, my;
	
	public TransparentLabel(Composite parent) {
		super(parent, SWT.NO_BACKGROUND);
		addPaintListener(this);
		addMouseListener(this);
		// A negative margin means not yet chosen: paintControl treats it as 0, and computeSize
		// replaces it with half the width of "-" in the current font.
		margin = -1;
	}
	
	/** Sets margin between image and text
	 */
	public void setMargin(int m) {
		margin = m;
		redraw();
	}

	/** Set flag to tell if text is aligned at right (all is aligned at right).
	 */
	public void setRightJustified(boolean rj) {
		right_justified = rj;
		if (isVisible()) redraw();
	}
	
	/** Sets text
	 */
	public void setText(String t) {
		// Returns without redrawing when the text is unchanged, including null to null.
		if ((t == null && text == null) || (t != null && t.equals(text))) return;
		text = t;
		redraw();
	}
	
	/** Returns text
	 */
	public String getText() {
		return text;
	}
	
	/** Set new image (may be null)
	 */
	public void setImage(Image img) {
		if ((image == null && img == null) || (img != null && img.equals(image))) return;
		image = img;
		redraw();
	}
	
	public void paintControl(PaintEvent e) {
		final Rectangle c = getClientArea();
		if (text == null && image == null) return;
		
		Rectangle ri = null;
		if (image != null) {
			ri = image.getBounds();
		}
		Point st = null;
		if (text != null) {
			st = e.gc.textExtent(text);
		}
		final int m = margin < 0 ? 0 : margin;
		
		int tx=0;
		// Total width is text width, plus the margin only when an image is also present, plus
		// image width; e.g. client width 100, text 40, margin 3, image 16 gives tx = 100 - 59 =
		// 41.
		if (right_justified) {
			int w = 0;
			if (st != null) {
				w = st.x;
				if (ri != null) w += m;
			}
			if (ri != null) {
				w += ri.width;
			}
			tx = c.width - w;
		}

		if (ri != null) {
			// Image and text are each centred on their own height, so different heights still
			// share one centre line.
			final int y = (c.height - ri.height) / 2;
			e.gc.drawImage(image, tx, y);
			tx += ri.width + m;
		}
		if (st != null) {
			e.gc.setForeground(getForeground());
			final int y = (c.height - st.y) / 2;
			e.gc.drawText(text, tx, y, true);
		}
	}
	
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		GC gc = new GC(this);
		try {
			gc.setFont(getFont());
			if (margin<0) {
				// Once set here, the margin is kept even if the font changes later.
				margin = gc.textExtent("-").x / 2;
			}
	
			Point p;
			if (text != null) {
				p  = gc.textExtent(text);
				if (image != null) {
					// we must not reduce image center horiz of (margin+width(image)) / 2
					p.x += margin;
				}
			}
			else {
				p = new Point(0, 0);
			}
			
			if (image != null) {
				final Rectangle r = image.getBounds();
				p.x += r.width;
				p.y = Math.max(p.y, r.height);
			}
			
			return p;
		}
		finally {
			gc.dispose();
		}
	}
	
	/** Usual control code.
	 */
	public void addSelectionListener (SelectionListener listener) {
		if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
		TypedListener typedListener = new TypedListener (listener);
		addListener (SWT.Selection,typedListener);
	}

	public void removeSelectionListener (SelectionListener listener) {
		if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
		removeListener (SWT.Selection, listener);
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
		mx = e.x;
		my = e.y;
	}

	public void mouseUp(MouseEvent e) {
		Event ev = new Event();
		ev.x = e.x;
		ev.y = e.y;
		// Width and height carry the offset from press to release; e.g. press at (5,5) and release
		// at (8,4) give width 3 and height -1.
		ev.width  = e.x - mx;
		ev.height = e.y - my;
		notifyListeners(SWT.Selection, ev);
	}

}
