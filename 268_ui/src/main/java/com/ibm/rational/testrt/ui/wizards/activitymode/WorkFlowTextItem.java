/*
 * Implements a clickable workflow entry that paints an optional image and optional text over a
 * vertical gradient: blue with bold text when the parent WorkFlow reports this item as its
 * selection, grey otherwise. The item registers itself as its own paint, mouse, focus, key,
 * traverse and dispose listener. A mouse release or an Enter/Space key release asks the WorkFlow
 * to select it, then repaints. Size is always measured with the bold font. A greyed copy of the
 * image is created on first need and freed when the image changes or the control is disposed.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

import com.ibm.rational.testrt.ui.utils.Toolkit;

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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class WorkFlowTextItem extends WorkFlowItem implements MouseListener, PaintListener, FocusListener, KeyListener, TraverseListener, DisposeListener
{
	private String  text;
	private Image   image;
	private Image   image_disabled;
	private Font    bold;
	
	private static final int SPACING = 5;

	public WorkFlowTextItem(WorkFlow parent)
	{
		// NO_BACKGROUND is paired with paintControl, which fills the whole bounds with a gradient
		// itself.
		super(parent, SWT.NO_BACKGROUND);	
		addPaintListener(this);
		addMouseListener(this);
		addFocusListener(this);
		addKeyListener(this);
		addTraverseListener(this);
		addDisposeListener(this);
	}
	
	public String getText()
	{
		return text;
	}
	public void setText(String text)
	{
		// Null or unchanged text returns early, so no relayout happens and existing text cannot be
		// cleared to null here.
		if (text == null  ||  text.equals(getText()))
		{
			return;
		}
		this.text = text;
		if (getWorkFlow().isVisible())
		{
			getWorkFlow().getParent().layout(true);
		}
	}
	
	public Image getImage()
	{
		return image;
	}
	public void setImage(Image image)
	{
		this.image = image;
		// The cached greyed copy was derived from the previous image, so it must be freed and
		// rebuilt from the new one.
		if (this.image_disabled != null)
		{
			this.image_disabled.dispose();
			this.image_disabled = null;
		}				
		getWorkFlow().getParent().layout(true);
		if (isVisible())
		{
			getWorkFlow().redraw();
		}
	}
	
	@Override
	public void setFont(Font f)
	{
		super.setFont(f);
		bold = Toolkit.createBoldFont(f, this);
		if (isVisible())
		{
			getWorkFlow().getParent().layout(true);
			redraw();
		}
	}
	
	private Font getBold()
	{
		if (bold == null) 
		{
			bold = Toolkit.createBoldFont(getFont(), this);
		}
		return bold;
	}
	
	private Image getDisabledImage()
	{
		if (image_disabled == null)
		{
			// Requires image to be non-null; paintControl only calls this inside its image != null
			// branch.
			image_disabled = new Image(image.getDevice(), image, SWT.IMAGE_DISABLE);
		}
		return image_disabled;
	}
	
	@Override
	protected void itemSelectionChanged(boolean selected)
	{		
		getWorkFlow().getParent().layout(true);
		redraw();		
	}
	
	@Override
	public Point computeSize(int whint, int hhint, boolean changed)
	{
		int w = 0;
		int h = 0;
		
		// Width is image + SPACING + bold text + 2, and height is the larger of the two + 2: a
		// 16x16 image with 40x13 text gives 16+5+40+2 = 63 by 16+2 = 18.
		if (image != null)
		{
			Rectangle r = image.getBounds();
			w += r.width;
			h = r.height;
		}

		if (text != null)
		{
			GC gc = new GC(this);			
			try
			{
				// The bold font is used even when the item is unselected, so the measured size
				// covers the wider selected rendering.
				gc.setFont(getBold());
				Point s = gc.textExtent(text);
				if (w > 0) w += SPACING;
				w += s.x;		
				h = Math.max(h, s.y);
			}
			finally
			{
				gc.dispose();
			}			
		}
		w += 2;
		h += 2;
		
		return new Point(w, h);
	}
	
	public void mouseDoubleClick(MouseEvent e)
	{
	}

	public void mouseDown(MouseEvent e)
	{
	}

	public void mouseUp(MouseEvent e)
	{
		// Repaints only when the WorkFlow reports that the selection was accepted.
		if (getWorkFlow().setSelection(this, true))
		{
			redraw();
		}
	}
	
	@Override
	public void setWorkState(WorkFlow.State state)
	{
		super.setWorkState(state);
		if (isVisible())
		{
			redraw();
		}
	}

	public void paintControl(PaintEvent e)
	{
		Rectangle r = getBounds();
		Display d = getDisplay();
		
		// Draw background
		if (getWorkFlow().getSelection() == this)
		{
			Color bc = new Color(d, 241, 245, 251);
			Color bd = new Color(d, 210, 222, 242);
			e.gc.setAntialias(SWT.ON);
			e.gc.setForeground(bc);
			e.gc.setBackground(bd);
			e.gc.fillGradientRectangle(0, 0, r.width, r.height, true);
			e.gc.setForeground(getForeground());
			bc.dispose();
			bd.dispose();
		}
		else
		{
			Color gd = new Color(d, 243, 243, 243);
			Color gc = new Color(d, 215, 215, 215);
			e.gc.setAntialias(SWT.ON);
			e.gc.setForeground(gd);
			e.gc.setBackground(gc);
			e.gc.fillGradientRectangle(0, 0, r.width, r.height, true);
			e.gc.setForeground(getForeground());
			gd.dispose();
			gc.dispose();
		}

		int x = 1;
		if (image != null)
		{
			Rectangle ri = image.getBounds();
			// Centres the image vertically, shifted up one pixel: a height of 18 and an image of
			// 16 give y = 1 - 1 = 0.
			int y = ((r.height - ri.height) / 2) - 1;
			// The normal image is shown only when the state is not NONE and the control is
			// enabled; otherwise the lazily built greyed copy is drawn.
			if (getWorkState() != WorkFlow.State.NONE && isEnabled())
			{
				e.gc.drawImage(image, x, y);
			}
			else
			{
				e.gc.drawImage(getDisabledImage(), x, y);				
			}
			x += ri.width;
		}
		if (text != null)
		{
			if (getWorkFlow().getSelection() == this)
			{
				e.gc.setFont(getBold());
			}
			else
			{
				e.gc.setFont(getFont());				
			}
			Point s = e.gc.textExtent(text);
			int y = ((r.height - s.y) / 2) - 1;
			// x > 1 only when an image was drawn, so the gap is added only between image and text.
			if (x > 1) x += SPACING; 
			Color c = getForeground();
			if (getWorkState() == WorkFlow.State.NONE  ||  ! isEnabled())
			{
				// Text for a NONE state or a disabled item takes the WorkFlow's border colour for
				// this item.
				e.gc.setForeground(getWorkFlow().getBorderColor(this));				
			}			
			else
			{
				e.gc.setForeground(getForeground());
			}
			e.gc.drawText(text, x, y, true);
			// Restores the foreground saved before the text was drawn, so the focus rectangle and
			// later painting use the original colour.
			e.gc.setForeground(c);
		}
		if (isFocusControl())
		{
			e.gc.drawFocus(0, 0, r.width, r.height);
		}
	}

	public void focusGained(FocusEvent e)
	{
		redraw();
	}

	public void focusLost(FocusEvent e)
	{
		redraw();
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
		switch (e.keyCode)
		{
		case SWT.CR:
		case ' ':
			getWorkFlow().setSelection(this, true);
			redraw();
			break;
		}		
	}
	
	public void keyTraversed(TraverseEvent e)
	{
		// Always allows traversal, so Tab and other traversal keys move focus away from this item.
		e.doit = true;		
	}
	
	public void widgetDisposed(DisposeEvent e)
	{
		// Only the derived greyed image is freed here; the image passed to setImage is left
		// untouched.
		if (image_disabled != null)
		{
			image_disabled.dispose();
			image_disabled = null;
		}
	}
}
