package com.ibm.rational.test.lt.ui.moeb.internal.utils;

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

/**
 * A Label where we can see through the background upon which it is drawn
 * and always have its text on one line
 * 
 *
 */
public class TransparentLabel extends Canvas 
		implements PaintListener 
				,  MouseListener 
{

	private String text;
	private Image image;
	private int margin;
	private boolean right_justified;
	/**
	 * Mouse-down position, used on mouse-up to compute the drag distance.
	 */
	private int mx;
	private int my;

	public TransparentLabel(Composite parent) {
		// NO_BACKGROUND keeps the canvas from clearing itself, so whatever lies behind it stays
		// visible.
		super(parent,SWT.NO_BACKGROUND);
		this.addPaintListener(this);
		this.addMouseListener(this);
		// A negative margin means unset; computeSize replaces it with a font-based default.
		margin = -1;
	}

	public void setMargin(int newMargin) {
		this.margin = newMargin;
		this.redraw();
	}

	public void setRightJustified(boolean rightJustified) {
		this.right_justified = rightJustified;
		if ( isVisible() )
			this.redraw();
	}

	public void setText(String newText) {
		if ( ( newText == null && this.text == null ) || ( newText != null && newText.equals(this.text) ) )
			return; // no change
		this.text = newText;
		this.redraw();
	}

	public String getText() {
		return text;
	}

	public void setImage(Image newImage) {
		if ( ( newImage == null && this.image == null ) || ( newImage != null && newImage.equals(this.image) ) )
			return; // no change
		this.image = newImage;
		this.redraw();
	}
	
	
	@Override
	public void paintControl(PaintEvent event) {
	    final Rectangle clientArea = getClientArea();
	    if ( text == null && image == null )
	    	return;
	    Rectangle imageBounds = null;
	    if ( image != null )
	    		imageBounds = image.getBounds();
	    Point textSize = null;
	    if ( text != null ) {
	    	textSize = event.gc.textExtent(text);
	    }
	    // A margin still unset at paint time is treated as 0.
	    int gap = margin < 0 ? 0 : margin;
	    
	    int textX = 0;
	    // Total width is text + gap (only when there is also an image) + image. For example, text
	    // 40, gap 3, image 16 gives 59, so in a 100-pixel client area drawing starts at x = 41. It
	    // goes negative when the area is too narrow.
	    if ( right_justified ) {
	        int width = 0;
	        if ( textSize != null ) {
	        	width = textSize.x;
	        	if ( imageBounds != null ) {
	        		width += gap;
	        	}
	        }
	    	if ( imageBounds != null )
	    		width += imageBounds.width;
	    	textX = clientArea.width - width;
	    }
	    if ( imageBounds != null ) {
	    	// The image and the text are each centered vertically.
	    	int y = (clientArea.height - imageBounds.height) / 2;
	    	event.gc.drawImage(image, textX, y);
	    	textX += imageBounds.width + gap;
	    }
	    if ( textSize != null ) {
	    	event.gc.setForeground(getForeground());
	    	int y = (clientArea.height - textSize.y) / 2;
	    	// The final true draws the text without filling its background.
	    	event.gc.drawText(text, textX, y,true);
	    }
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// The GC is disposed in the finally block even if measuring fails.
		final GC gc = new GC(this);
		Point size;
		try {
			gc.setFont(getFont());
			// use a default margin if not set
			if (margin < 0) {
				// Stores the default permanently: half the width of "-" in the current font.
				margin = gc.textExtent("-").x / 2;  //$NON-NLS-1$
			}
			if (text != null) {
				size = gc.textExtent(text);
				if (image != null)
					size.x += margin;
			} else
				size = new Point(0, 0);
			if (image != null) {
				Rectangle r = image.getBounds();
				size.x += r.width;
				size.y = Math.max(size.y, r.height);
			}
		} finally {
			gc.dispose();
		}

		return size;
	}
	
	/**
	 * Adds the listener to the collection of listeners who will
	 * be notified when the user changes the receiver's selection, by sending
	 * it one of the messages defined in the <code>SelectionListener</code>
	 * interface.
	 *
	 * @param listener the listener which should be notified
	 *  
	 * @exception IllegalArgumentException <ul>
	 *    <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
	 * </ul>
	 * @exception SWTException <ul>
	 *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
	 *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the receiver</li>
	 * </ul>
	 *
	 * @see SelectionListener
	 * @see #removeSelectionListener
	 * @see SelectionEvent
	 */
	public void addSelectionListener(SelectionListener listener) {
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		TypedListener typedListener = new TypedListener(listener);
		addListener(SWT.Selection, typedListener);
	}
	/**
	 * Removes the listener from the collection of listeners who will
	 * be notified when the user changes the receiver's selection.
	 *
	 * @param listener the listener which should no longer be notified
	 * 
	 * @exception IllegalArgumentException <ul>
	 *    <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
	 * </ul>
	 * @exception SWTException <ul>
	 *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
	 *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the receiver</li>
	 * </ul>
	 *
	 * @see SelectionListener
	 * @see #addSelectionListener
	 */
	public void removeSelectionListener(SelectionListener listener) {
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		removeListener(SWT.Selection, listener);
	}

	@Override
	public void mouseDoubleClick(MouseEvent event) {		
	}

	@Override
	public void mouseDown(MouseEvent event) {
		mx = event.x;
		my = event.y;
	}

	@Override
	public void mouseUp(MouseEvent event) {
		Event ev = new Event();
		ev.x = event.x;
		ev.y = event.y;
		// Width and height carry the drag distance: a press at (10,5) and a release at (30,5) give
		// 20 and 0. Every mouse-up fires Selection, whatever the button.
		ev.width = event.x - mx;
		ev.height = event.y - my;
		notifyListeners(SWT.Selection, ev);
	}

}
