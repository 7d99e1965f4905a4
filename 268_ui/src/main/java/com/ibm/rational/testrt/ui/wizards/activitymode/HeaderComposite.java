/*
 * Custom-painted wizard header: a canvas with rounded top corners and a vertical
 * light-blue-to-white gradient. It shows a bold, enlarged title, below that either the description
 * or an error icon with the error message, and an optional image at the right edge. A title or
 * description that is too wide is shortened in the middle with an ellipsis. Painting records the
 * shortened title's size in titleBounds, and hovering over that area opens a tooltip shell with
 * the full title; the shell and the title font are released on dispose.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.IFormColors;

public class HeaderComposite extends Canvas implements MouseTrackListener,
		PaintListener, DisposeListener {

	private Image image;
	private Image errorimage;
	private String description;
	private String errormessage;
	private String title;
	/**
	 * Inset of the text from the left and top edges, and the basis of the rounded corner radius.
	 */
	private int marginHeight = 10;
	private int marginWidth = 10;
	private Font titleFont;
	/**
	 * Tooltip shell showing the full title; at most one exists, created on hover and disposed on
	 * exit, on hover outside the title, or on dispose.
	 */
	private Shell tip;
	/**
	 * Size of the shortened title from the last paint, or 0,0 when the title fit; it defines the
	 * hover area that triggers the tooltip.
	 */
	private Point titleBounds;
	private static final String ELLIPSIS = "..."; //$NON-NLS-1$//
	
	public HeaderComposite(Composite parent) {
		this(parent, "", "", null); //$NON-NLS-1$ //$NON-NLS-2$
		// Set after delegation so that the hover test has an empty area before the first paint.
		titleBounds = new Point(0,0);
	}
	
	public HeaderComposite(Composite parent, String title, String desc, Image img) {
		super(parent, SWT.NULL);
		this.title = title;
		this.description = desc;
		this.errormessage = "";
		this.image = img;
		titleFont = Toolkit.createBoldFont(getFont(), this);
		FontData[] fd = titleFont.getFontData();
		for (int i = 0; i < fd.length; i++) {
			FontData data = fd[i];
			// height is an int, so the product is truncated: a 9 pt font becomes 13 pt.
			data.height *= 1.5;
		}
		titleFont = new Font(getDisplay(), fd);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		addPaintListener(this);
		addDisposeListener(this);
		addMouseTrackListener(this);
	}

	/**
	 * Outline that is open at the bottom: it rises from the bottom-left corner, draws a quarter
	 * arc sized from the margins, runs along the top edge, draws a second quarter arc, then goes
	 * down the right side at width - 1 so that edge stays within the paintable pixels.
	 */
	private Path createClippingArea(int x, int y, int width, int height) {
		Path path = new Path(getDisplay());
		path.moveTo(x, y+height);
		path.lineTo(x, y+marginHeight);
		path.addArc(x, y, marginWidth*2, marginHeight*2, 180, -90);
		path.lineTo(x+width-marginWidth-1, y);
		path.addArc(x+width-1-2*marginWidth, y,
                    marginWidth*2, marginHeight*2, 90, -90);
		path.lineTo(x+width-1, y+height);
		path.close();
		return path;
	}
	
	public void paintControl(PaintEvent e) {
		GC gc = e.gc;
		Rectangle bounds = getBounds();
		Path path = createClippingArea(0, 0, bounds.width, bounds.height);
		gc.setClipping(path);
		FormColors fc = new FormColors(getDisplay());
		fc.initializeSectionToolBarColors();
		gc.setAntialias(SWT.ON);
		Color gradientColor = new Color(getDisplay(), 222, 230, 248);
		gc.setForeground(gradientColor);
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// Vertical gradient from the light blue foreground at the top to the white background at
		// the bottom, limited to the rounded clip.
		gc.fillGradientRectangle(0, 0, bounds.width, bounds.height, true);
		gradientColor.dispose();
		gc.setForeground(getForeground());
		gc.setFont(titleFont);
		// The full title's height places the second line: with a 20-pixel title and the default
		// margins, the description starts at y = 40.
		Point point = gc.textExtent(title);
		gc.drawText(getTitleToDisplay(gc), marginWidth, marginHeight, true);
		gc.setFont(getFont());
		if (image!=null){
			gc.drawImage(image, bounds.width-image.getBounds().width, 0);
		}
			
		// A non-blank error message replaces the description, and its text is shifted 20 pixels
		// right to clear the error icon.
		if (errormessage==null||errormessage.trim().length()==0) {
			gc.drawText(getDescriptionToDisplay(gc), marginWidth, marginHeight*2+point.y, true);	
		} else {
			errorimage = IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK);
			gc.drawImage(errorimage, marginWidth, marginHeight*2+point.y);		 
			gc.drawText(errormessage, marginWidth+20, marginHeight*2+point.y, true);
		}
	
		
		gc.setForeground(fc.getColor(IFormColors.BORDER));
		// Clipping is removed so the whole outline stroke is drawn; then the two 1-pixel side
		// columns below the corners are refilled with a gradient from the border color down to
		// white.
		gc.setClipping((Rectangle)null);
		gc.drawPath(path);
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.fillGradientRectangle(0, marginHeight, 1, bounds.height-marginHeight, true);
		gc.fillGradientRectangle(bounds.width-1, marginHeight, 1, bounds.height-marginHeight, true);
		fc.dispose();
		path.dispose();
	}

	/**
	 * Middle truncation: keeps pos characters from each end around an ellipsis, starting from half
	 * the length and shrinking until the text fits beside the image. For a 10-character title pos
	 * drops from 5 to 4, so ABCD...GHIJ is tried first. If even the pos 1 form is too wide, that
	 * form is returned.
	 */
	private String getTitleToDisplay(GC gc) {
		String text = title;
		int maxWidth = this.getBounds().width - (image != null ? image.getBounds().width : 0);
		Point extent = gc.textExtent(title);
		int pos = text.length() / 2;
		while (extent.x > maxWidth && pos > 0) {
			--pos;
			if (pos > 0) {
				text = title.substring(0, pos) + ELLIPSIS
						+ title.substring(title.length() - pos);
				extent = gc.textExtent(text);
			}
		}

		// Records the shortened size for the tooltip hit test; an untruncated title gets 0,0, so
		// no tooltip appears.
		if (!text.equals(title)) {
			titleBounds = gc.textExtent(text);
		} else {
			this.titleBounds = new Point(0,0);	
		}
		return text;
	}
	
	/**
	 * Same middle truncation as the title, but no bounds are recorded because the description has
	 * no tooltip.
	 */
	private String getDescriptionToDisplay(GC gc) {
		String text = description;
		int maxWidth = this.getBounds().width - (image != null ? image.getBounds().width : 0);
		Point extent = gc.textExtent(description);
		int pos = text.length() / 2;
		while (extent.x > maxWidth && pos > 0) {
			--pos;
			if (pos > 0) {
				text = description.substring(0, pos) + ELLIPSIS
						+ description.substring(description.length() - pos);
				extent = gc.textExtent(text);
			}
		}

		return text;
	}
	
	/**
	 * Ignores the hints and measures unwrapped text. Width is both margins plus the wider of title
	 * and description plus the image width; height is title plus description plus three margins,
	 * or the image height if that is larger. A 100x20 title, a 150x15 description and no image
	 * give 170 by 65.
	 */
	public Point computeSize(int wHint, int hHint, boolean changed) {
		GC gc = new GC(getDisplay());
		Point p = new Point(0,0);
		gc.setFont(titleFont);
		Point titleSize = gc.textExtent(title);
		gc.setFont(getFont());
		
		Point descBounds = gc.textExtent(description);
		
		int imageWidth = image != null ? image.getBounds().width : 0;
		int imageHeight = image != null ? image.getBounds().height : 0;
		// 	TODO: handle word wrap
		p.x = 2*marginWidth + Math.max(titleSize.x, descBounds.x) + imageWidth;
		p.y = Math.max(titleSize.y + descBounds.y + 3*marginHeight, imageHeight);
		gc.dispose();
		return p;
	}

	/**
	 * Releases the enlarged title font and any open tooltip.
	 */
	public void widgetDisposed(DisposeEvent e) {
		if (titleFont!=null)
			titleFont.dispose();
		disposeTip();
	}
	
	/**
	 * Each setter stores the new value and repaints only while the control is visible.
	 */
	public void setImage(Image newTitleImage) {
		image = newTitleImage;
		if (isVisible())
			redraw();
	}
	
	public void setDescription(String newMessage) {
		description = newMessage;
		if (isVisible())
			redraw();
	}
	
	public void setErrorMessage(String _errorMessage){
		this.errormessage = _errorMessage;
		if (isVisible()) redraw();	
	}

	public void setTitle(String title) {
		this.title = title;
		if (isVisible())
			redraw();
	}
	
	private void disposeTip() {
		if (tip!=null && !tip.isDisposed()) {
			tip.dispose();
			tip = null;
		}
	}
	
	/**
	 * Shows the tooltip 22 pixels below the pointer when hovering over the shortened title; an
	 * existing tip is kept, and hovering anywhere else closes it.
	 */
	public void mouseHover(MouseEvent event) {
		if (needTooltip(event.x, event.y)) {
			Control c = (Control) event.widget;
			Shell shell = c.getShell();
			if (tip==null) {
				tip = new Shell(shell, SWT.NO_FOCUS|SWT.ON_TOP|SWT.TOOL);
				c.addDisposeListener(this);
				tip.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				FillLayout layout = new FillLayout(SWT.VERTICAL);
				layout.marginWidth = 2;
				tip.setLayout(layout);
				Label label = new Label(tip, SWT.NONE);
				label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
				label.setText(title);
				Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				Point pt = c.toDisplay(event.x, event.y+22);
				tip.setBounds(pt.x, pt.y, size.x, size.y);
				tip.setVisible(true);
			}
		} else
			disposeTip();
	}

	public void mouseEnter(MouseEvent event) {
		// do nothing
	}

	public void mouseExit(MouseEvent event) {
		disposeTip();
	}

	/**
	 * The hit area is the shortened title's rectangle placed at the text origin; when titleBounds
	 * is 0,0 it contains no point.
	 */
	private boolean needTooltip(int x, int y) {
		Rectangle r = new Rectangle(marginWidth, marginHeight,  titleBounds.x, titleBounds.y);  
		return r.contains(x, y);
	} 
}
