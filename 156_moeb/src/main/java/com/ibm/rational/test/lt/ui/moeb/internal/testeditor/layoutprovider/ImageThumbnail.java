/*
 * Canvas that paints one image scaled to fit a maximum width and height, or a centered "no image"
 * text when there is none. computeSize works out the scaled size and remembers it, so the empty
 * state keeps the last size. The canvas disposes only images it decoded itself from a stream, and
 * a checkered background is created lazily for transparent pixels. Highlight paints a translucent
 * overlay, and focus draws a focus rectangle.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.ColorCanvas;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * a thumbnail that displays an image
 *
 */
public class ImageThumbnail extends Canvas implements PaintListener, DisposeListener, FocusListener, KeyListener, TraverseListener
{
	private Image image, bg_image;
	/**
	 * True only when image was decoded from a stream here, so this canvas owns it and must dispose
	 * it; images passed in directly stay owned by the caller.
	 */
	private boolean dispose_image;
	private String no_image_text;
	/**
	 * last_image_width and last_image_height hold the size last computed, starting at 50x50, and
	 * are reused while no image is shown.
	 */
	private int max_width, max_height, last_image_width, last_image_height;
	private boolean highlight;
	
	public ImageThumbnail (int _max_width, int _max_height, Composite parent, int style)
	{
		super (parent, style|SWT.DOUBLE_BUFFERED);
		
		max_width = _max_width;
		max_height = _max_height;
		no_image_text = MSG.TIC_noImageToDisplay;
		last_image_height = 50;
		last_image_width = 50;
		addPaintListener (this);
		addDisposeListener (this);
		addFocusListener (this);
		addTraverseListener (this);
		addKeyListener (this);
	}
	
	/**
	 * Repaints at once only when the value actually changes.
	 */
	public void setHighlight (boolean h)
	{
		if (h != highlight)
		{
			highlight = h;
			redraw ();
			update ();
		}
	}
	
	/**
	 * Scales height first, then width, keeping the aspect ratio. For example, 400x200 with a
	 * maximum of 100x100 becomes 200x100 and then 100x50, and then the border trim is added.
	 * Without an image, the last size is clamped to the maximum but grows to the text extent plus
	 * 10, which may exceed the maximum.
	 */
	@Override
	public Point computeSize (int wHint, int hHint, boolean flush)
	{
		Point sz = new Point (0, 0);
		if (getImage () != null)
		{
			Rectangle r = getImage ().getBounds ();
			sz.x = r.width;
			sz.y = r.height;
			if (sz.y > max_height)
			{
				sz.x = max_height * sz.x / sz.y;
				sz.y = max_height;
			}
			if (sz.x > max_width)
			{
				sz.y = max_width * sz.y / sz.x;
				sz.x = max_width;
			}
			Rectangle b = computeTrim (0, 0, sz.x, sz.y);
			sz.x = last_image_width = b.width;
			sz.y = last_image_height = b.height;
		}
		else
		{
			sz.x = last_image_width;
			sz.y = last_image_height;
			if (sz.x > max_width) sz.x = max_width;
			if (sz.y > max_height) sz.y = max_height;
			if (no_image_text != null)
			{
				GC gc = new GC (getDisplay ());
				try
	            {
	                gc.setFont (getFont ());
	                Point st = gc.textExtent (no_image_text);
	                if (sz.x < st.x+10) { sz.x = last_image_width = st.x+10; }
	                if (sz.y < st.y+10) { sz.y = last_image_height = st.y+10; }
	            }
	            finally { gc.dispose (); }
			}
		}
		return sz;
	}
	
	public Image getImage ()
	{
		return image;
	}
	/**
	 * A stream that SWT cannot decode is ignored and leaves no image, so the "no image" text is
	 * painted.
	 */
	public void setImage (InputStream is)
	{
		if (image != null && dispose_image)
			{ image.dispose (); image = null; dispose_image = false; }
		image = null;
		if (is != null)
			try 
			{
				image = new Image (getDisplay (), is);
				dispose_image = true;
			}
		    catch (SWTException e) { }
		redraw ();
	}
	/**
	 * The given image is not disposed by this canvas.
	 */
	public void setImage (Image img)
	{
		if (image != null && dispose_image)
			{ image.dispose (); dispose_image = false; }
		image = img;
		dispose_image = false;
		redraw ();
	}

	/**
	 * The image is stretched to the whole client area, over the checkered background, so
	 * transparent pixels stay visible.
	 */
	@Override
	public void paintControl (PaintEvent e)
	{
		Rectangle r = getClientArea ();
		if (image == null)
		{
			Color f = e.gc.getForeground ();
			Font t = e.gc.getFont ();
			e.gc.setForeground (getForeground ());
			e.gc.setBackground (getBackground ());
			e.gc.setFont (getFont ());
			{
				Point s = e.gc.textExtent (no_image_text);
				e.gc.drawText (no_image_text, (r.width-s.x)/2, (r.height-s.y)/2);
			}
			e.gc.setForeground (f);
			e.gc.setFont (t);
		}
		else
		{
			if (bg_image == null)
				bg_image = ColorCanvas.createBackgroundForTransparency (getDisplay ());
			ColorCanvas.fillRectangle (e.gc, r, bg_image);
			Rectangle i = image.getBounds ();
			e.gc.drawImage (image, 0, 0, i.width, i.height, 0, 0, r.width, r.height);
		}
		// The overlay is drawn at alpha 150 of 255, and the previous background and alpha of the
		// GC are restored afterwards.
		if (highlight)
		{
			Color c = UIPrefs.getColor ("dropSiteBackgroundColor", getDisplay ());
			Color b = e.gc.getBackground ();
			e.gc.setBackground (c);
			int a = e.gc.getAlpha ();
			e.gc.setAlpha (150);
			e.gc.fillRectangle (0, 0, r.width, r.height);
			e.gc.setBackground (b);
			e.gc.setAlpha (a);
			c.dispose ();
		}
		if (isFocusControl ())
			e.gc.drawFocus (0, 0, r.width - 1, r.height - 1);
	}

	@Override
	public void widgetDisposed (DisposeEvent e)
	{
		if (image != null && dispose_image)
			{ image.dispose (); image = null; }
		if (bg_image != null)
			{ bg_image.dispose (); bg_image = null; }
	}

	public void keyPressed (KeyEvent e)
		{ }
	public void keyReleased (KeyEvent e)
		{ }

	/**
	 * Repaints so the focus rectangle appears or disappears.
	 */
	public void focusGained (FocusEvent e)
		{ redraw (); }
	public void focusLost (FocusEvent e)
		{ redraw (); }

	/**
	 * Forces every traversal to happen, so keys such as Tab move focus off the thumbnail.
	 */
	public void keyTraversed (TraverseEvent e)
	{
		e.doit = true;
	}

}
