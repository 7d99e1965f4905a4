/*
 * Draws one WorkFlow entry as an optional image followed by optional text, and handles its own
 * painting, sizing, mouse, keyboard and focus events. Its size is always measured with the bold
 * font, while painting uses bold only when it is the WorkFlow's selection, so selecting it never
 * needs more room than was laid out. When the work state is NONE or the item is disabled, it
 * paints a derived disabled image and the WorkFlow's border color for the text. It creates and
 * owns the bold font and the disabled image and releases both on dispose, but never disposes the
 * image it was given.
 */
package com.ibm.rational.ttt.ustc.ui.widgets;

import com.ibm.rational.ttt.common.ui.factories.WF;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class WorkFlowTextItem
		extends	WorkFlowItem
		implements MouseListener, PaintListener, FocusListener, KeyListener, TraverseListener, DisposeListener {
	
	private String			text;
	private Image			image, 
							image_disabled;
	private Font			bold;
	/**
	 * Gap in pixels between image and text, added only when both are present.
	 */
	private final static int	SPACING		= 5;
	
	public WorkFlowTextItem(WorkFlow parent) {
		super(parent, SWT.NO_BACKGROUND);
		addPaintListener(this);
		addMouseListener(this);
		addFocusListener(this);
		addKeyListener(this);
		addTraverseListener(this);
		addDisposeListener(this);
	}
	
	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * @param _text
	 *            the text to set
	 */
	public void setText(String _text) {
		// Null or unchanged text is ignored, and the relayout happens only while the WorkFlow is
		// visible.
		if ((_text != null) && !_text.equals(getText())) {
			text = _text;
			if (getWorkFlow().isVisible())
				getWorkFlow().getParent().layout(true);
		}
	}
	
	/**
	 * @return the image
	 */
	public Image getImage() {
		return image;
	}
	
	/**
	 * @param _image
	 *            the image to set
	 */
	public void setImage(Image _image) {
		// The cached disabled copy belongs to the old image, so it is dropped here and rebuilt
		// lazily from the new one.
		image = _image;
		if (image_disabled != null) {
			image_disabled.dispose();
			image_disabled = null;
		}
		getWorkFlow().getParent().layout(true);
		if (isVisible())
			getWorkFlow().redraw();
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.swt.widgets.Widget#setFont(org.eclipse.swt.graphics.Font)
	 */
	@Override
	public void setFont(Font f) {
		// The bold font is derived from the current font, so the old one is disposed and a new one
		// is made from f.
		if (bold != null)
			bold.dispose();
		super.setFont(f);
		bold = WF.GetBoldFont(f);
		if (isVisible()) {
			getWorkFlow().getParent().layout(true);
			redraw();
		}
	}
	
	private Font getBold() {
		if (bold == null)
			bold = WF.GetBoldFont(getFont());
		return bold;
	}
	
	/**
	 * Only called from the image branch of paintControl, so image is non-null here.
	 */
	private Image getDisabledImage() {
		if (image_disabled == null)
			image_disabled = new Image(image.getDevice(), image, SWT.IMAGE_DISABLE);
		return image_disabled;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ttt.ustc.ui.widgets.WorkFlowItem#itemSelectionChanged(boolean)
	 */
	@Override
	protected void itemSelectionChanged(boolean selected)
	{
		// The selected item is drawn in bold, so a change of selection needs a relayout and a
		// repaint.
		getWorkFlow().getParent().layout(true);
		redraw();
	}

	/**
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
	 */
	@Override
	public Point computeSize(int whint, int hhint, boolean changed) {
		// Width is image width, plus SPACING, plus bold text width, and height is the taller of
		// the two. For example, a 16x16 image with text measuring 40x15 gives w=16+5+40+2=63 and
		// h=max(16,15)+2=18.
		int w = 0, h = 0;
		if (image != null) {
			Rectangle r = image.getBounds();
			w += r.width;
			h = r.height;
		}
		if (text != null) {
			GC gc = new GC(this);
			try {
				gc.setFont(getBold());
				Point s = gc.textExtent(text);
				if (w>0)
					w += SPACING;
				w += s.x;
				h = Math.max(h, s.y);
			} finally {
				gc.dispose();
			}
		}
		
		// Adds a one-pixel margin on each side, which matches the x=1 start in paintControl.
		w += 2;
		h += 2;
		
		return new Point(w, h);
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt
	 * .events.MouseEvent)
	 */
	public void mouseDoubleClick(MouseEvent e) {
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events
	 * .MouseEvent)
	 */
	public void mouseDown(MouseEvent e) {
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events
	 * .MouseEvent)
	 */
	public void mouseUp(MouseEvent e) {
		// Repaints only when the WorkFlow accepts the selection.
		if (getWorkFlow().setSelection(this, true))
			redraw();
	}
	
	@Override
	public void setWorkState(WorkFlow.State state)
	{
		super.setWorkState(state);
		if (isVisible())
		redraw();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt
	 * .events.PaintEvent)
	 */
	public void paintControl(PaintEvent e) {
		Rectangle	r	= getBounds();
		// Gets the background pattern from the WorkFlow, which may be null; it is disposed at the
		// end of paint.
		Pattern		pt	= getWorkFlow().setBackground(e.gc, this);
		
		e.gc.setBackgroundPattern(pt);
		e.gc.fillRectangle(0,0,r.width, r.height);
		int x = 1;
		
		if (image != null) {
			Rectangle ri = image.getBounds();
			// Centers vertically inside the one-pixel margin: with a bounds height of 18 and an
			// image height of 16, y=1+1=2.
			int y = 1 + (r.height - ri.height) / 2;
			
			if ((getWorkState() != WorkFlow.State.NONE) && isEnabled())
				e.gc.drawImage(image, x, y);
			else
				e.gc.drawImage(getDisabledImage(), x, y);
			x += ri.width;
		}
		if (text != null) {
			if (getWorkFlow().getSelection() == this)
				e.gc.setFont(getBold());
			else
				e.gc.setFont(getFont());
			Point s = e.gc.textExtent(text);
			int y = 1 + (r.height - s.y) / 2;
			// x is still 1 only when no image was drawn, so no gap is added in that case.
			if (x>1)
				x += SPACING;
			// Keeps the current foreground so it can be restored after the text is drawn.
			Color c = getForeground();
			if ((getWorkState() != WorkFlow.State.NONE) && isEnabled())
				e.gc.setForeground(getForeground());
			else
				e.gc.setForeground(getWorkFlow().getBorderColor(this));
			e.gc.drawText(text, x, y, false);
			e.gc.setForeground(c);
		}
		if (isFocusControl())
			e.gc.drawFocus(0, 0, r.width, r.height);
		
		if (pt != null)
			pt.dispose();
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events
	 * .FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		redraw();// draw focus box
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events
	 * .FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
		redraw();// draw focus box
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events
	 * .KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events
	 * .KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		// Space or Enter selects this item; unlike mouseUp, it repaints whether or not the
		// selection was accepted.
		switch (e.keyCode) {
			case SWT.SPACE:
			case SWT.CR:
				getWorkFlow().setSelection(this, true);
				redraw();
				break;
		}
	}
	
	public void keyTraversed(TraverseEvent e) {
		// Allows traversal such as Tab to move focus off the item.
		e.doit = true;
	}
	
	public void widgetDisposed(DisposeEvent e) {
		// Releases only the resources this item created itself; the caller-supplied image is left
		// alone.
		if (bold != null) {
			bold.dispose();
			bold = null;
		}
		if (image_disabled != null) {
			image_disabled.dispose();
			image_disabled = null;
		}
	}
}
