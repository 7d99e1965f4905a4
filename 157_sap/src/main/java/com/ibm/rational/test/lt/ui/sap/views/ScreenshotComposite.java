/*
 * Paints one screenshot with an optional highlight rectangle inside a ScrolledComposite, or a
 * message when there is no image. setImageAndHighlight is the entry point. It reloads the image
 * only when the annotation id changes, sizes the canvas to the image or the message so the parent
 * can scroll, then scrolls the highlight into view. Painting goes through an off-screen buffer.
 * Scrolling that cannot happen yet, because the parent has no size, is flagged and done on the
 * next paint.
 */
package com.ibm.rational.test.lt.ui.sap.views;

import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.preferences.SapTestEditorPreferencesPage;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * This class is a composite displaying a screenshot
 */
public class ScreenshotComposite extends Canvas implements PaintListener {
	private final static int X_TEXT_MARGIN = 4; 
	private final static int Y_TEXT_MARGIN = 4;
	/**
	 * Space left to the left of and above the highlight when scrolling brings it into view.
	 */
	private final static int X_MARGIN = 96;
	private final static int Y_MARGIN = 32;

	private Image image = null;
	private Rectangle highlight = null;
	private String idScreenShot = null;
	/**
	 * Set when ensureVisible ran before the scrolled parent had a size; paintControl retries it.
	 */
	private boolean pendingEnsureVisible = false;

	public ScreenshotComposite(ScrolledComposite scrollComposite) {
		// With NO_BACKGROUND, SWT does not clear the canvas, so each paint copies a full
		// client-area buffer over it.
		super(scrollComposite, SWT.NO_BACKGROUND);
		
		addPaintListener(this);
	}
	
	public void paintControl(PaintEvent e) {
		if (pendingEnsureVisible) ensureVisible();
		
		Image dbuffer = null;
		GC gcim = null;
		Rectangle area = getClientArea();
		
		if (area == null) {
			SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION"); // from SWT //$NON-NLS-1$
			return;
		}
		
		try {
			// The buffer matches the client area; if it cannot be created, the failure is logged
			// and this paint is skipped.
			dbuffer = new Image(getDisplay(), area.width, area.height);
		} catch (Exception ex) {
			SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", ex); // from SWT //$NON-NLS-1$
			return;
		}
		
		gcim = new GC(dbuffer);
				
		if (image == null) {
			gcim.setBackground(e.gc.getBackground());
			gcim.fillRectangle(area);

			gcim.drawText(ViewsMessages.SapView_Tab_Screen_Empty, X_TEXT_MARGIN, Y_TEXT_MARGIN);
		} else {
			gcim.drawImage(image, 0, 0);
			
			if(highlight != null) {
				// Highlight the element
				Color fg = gcim.getForeground();
				int widthLine = gcim.getLineWidth();
				
				gcim.setLineWidth(3);
				// The highlight color is read from preferences on each paint and disposed right
				// after drawing, so preference changes show on the next repaint.
				int color = SapPreferences.getInt("HighlightColor"); //$NON-NLS-1$
				Color highlightColor = new Color(e.display, SapTestEditorPreferencesPage.IntToRGB(color));
				gcim.setForeground(highlightColor);
				gcim.drawRectangle(highlight);
				
				gcim.setForeground(fg);
				gcim.setLineWidth(widthLine);
				highlightColor.dispose();
			}
		}

		try {
			e.gc.drawImage(dbuffer, 0, 0);
		} catch(Exception ex) {
			SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", ex); // from SWT //$NON-NLS-1$
		}
		
		// The GC is disposed before the image it draws on.
		gcim.dispose();
		dbuffer.dispose();
	}

	@Override
	public void dispose() {
		removePaintListener(this);
		disposeImage(image);
		image = null;
		
		super.dispose();
	}

	// Image get/set
	public void setImageAndHighlight(LTAnnotation annotation, Rectangle highlight) {
		this.highlight = highlight;
		
		if (annotation != null) {
			String id = annotation.getId();
			// The same id keeps the loaded image, so only the highlight changes.
			if (!id.equals(idScreenShot)) {
				// New image
				idScreenShot = id;
				loadImage(annotation.getBytes());
			}
		} else if (idScreenShot != null) {
			// No more image
			idScreenShot = null;
			loadImage(null);
		} else {
			// No annotation now or before: only resize to the message.
			setSize(getDisappointingTextSize());
		}
		ensureVisible();
		redraw(); // may repaint the same area
	}

	private Point getDisappointingTextSize() {
		GC gc = new GC(Display.getCurrent());
		Point p = gc.textExtent(ViewsMessages.SapView_Tab_Screen_Empty);
		gc.dispose();
		// Adds the text margins, so a 120x15 text extent gives a 124x19 canvas.
		p.x += X_TEXT_MARGIN;
		p.y += Y_TEXT_MARGIN;
		
		return p;
	}

	private void ensureVisible() {
		pendingEnsureVisible = false;
		
		if (highlight == null) return;

		Composite parent = this.getParent();
		if (!(parent instanceof ScrolledComposite)) return;
		
		ScrolledComposite scrolledComposite = (ScrolledComposite) parent;
		Rectangle visibleArea = scrolledComposite.getClientArea();
		
		// During layout the scrolled area can be 0 by 0, and scrolling now would use wrong bounds.
		if(visibleArea.width <= 0 || visibleArea.height <= 0) {
			// In progress layout (size of the scrollArea isn't known)
			pendingEnsureVisible = true;
			return;
		}
		
		// Client area coordinates to scrollComponent coordinates
		Point origin = scrolledComposite.getOrigin();
		// Shifts the visible area into canvas coordinates, which the highlight uses.
		visibleArea.x += origin.x;
		visibleArea.y += origin.y;

		// Is the highlighted element inside the scroll visible window ?
		// else change the scroll location 
		boolean res = false;
		if (	(highlight.x < visibleArea.x)
				|| ((highlight.x + highlight.width) > (visibleArea.x+visibleArea.width))) {
			// E.g. visible x 0 with width 400 and highlight x 500 with width 50: 550 exceeds 400,
			// so origin.x becomes 404.
			origin.x = highlight.x - X_MARGIN;
			res = true;
		}

		if (	(highlight.y < visibleArea.y)
				|| ((highlight.y + highlight.height) > (visibleArea.y + visibleArea.height))) {
			origin.y = highlight.y - Y_MARGIN;
			res = true;
		}

		if (res) {
			scrolledComposite.setOrigin(origin.x, origin.y);
		}
	}

	private void disposeImage(Image img) {
		if (img != null) img.dispose();
	}

	/**
	 * The previous image is disposed before a new one is made, and the canvas takes the new
	 * image's size so the scroll range fits it.
	 */
	private void loadImage(byte[] bytes) {
		if (bytes != null) {
			disposeImage(image);
			image = null;
			image = new Image(Display.getCurrent(), new ByteArrayInputStream(bytes));
			Rectangle imageBounds = image.getBounds();
			setSize(imageBounds.width, imageBounds.height);
		} else {
			disposeImage(image);
			image = null;
			setSize(getDisappointingTextSize());
		}
	}
}
