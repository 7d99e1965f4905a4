/*
 * Shows a screenshot decoded from an annotation's bytes, with an optional highlight rectangle
 * drawn in the user's preferred color, or a placeholder text when there is no screenshot.
 * setImageAndHighlight is the entry point: it decodes a new image only when the annotation id
 * changes, sizes the canvas to the image or to the text, scrolls the parent ScrolledComposite so
 * the highlight is on screen, then asks for a repaint. paintControl draws everything into an
 * off-screen buffer and copies it to the control in one step. A scroll that cannot be done before
 * layout is retried on the next paint.
 */
package com.ibm.rational.test.lt.ui.sap.common;

import com.ibm.rational.test.lt.core.sap.SapCorePlugin;
import com.ibm.rational.test.lt.core.sap.preferences.PreferencesCst;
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
import org.eclipse.swt.widgets.Display;

public class ScreenshotComposite extends Canvas implements PaintListener {

	// Private attributes
	private static final int X_TEXT_MARGIN = 4;
	private static final int Y_TEXT_MARGIN = 4;
	private static final int X_MARGIN = 96;
	private static final int Y_MARGIN = 32;
	private Image image = null;
	private Rectangle highlight = null;
	private String idScreenShot = null;
	private boolean pendingEnsureVisible = false;
	
	// Constructor
	public ScreenshotComposite (ScrolledComposite parent) {
		// NO_BACKGROUND leaves the drawing to paintControl, which copies a client-area-sized
		// buffer onto the control.
		super(parent, SWT.NO_BACKGROUND);
		addPaintListener(this);
	}

	// PaintListener interface
	public void paintControl(PaintEvent e) {

		// Performs a scroll that ensureVisible put off because the ScrolledComposite had no size
		// yet.
		if (pendingEnsureVisible) {
			ensureVisible();
		}

		Image buffer = null;
		GC gcBuffer = null;
		Rectangle rect = this.getClientArea();
		
		// Create the image buffer
		try {
			// The buffer matches the client area, and an empty area can make this fail; the paint
			// is then logged and skipped.
			buffer = new Image(this.getDisplay(), rect.width, rect.height);
		}
		catch (Exception newEx) {
			// Log the stack trace
			SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", newEx); //$NON-NLS-1$
			// Exit
			return;
		}

		// Create the GC on the image buffer
		gcBuffer = new GC(buffer);

		if (image == null) {
			// no image loaded -> paint an disappointing text
			if (rect != null) {
				gcBuffer.setBackground(e.gc.getBackground());
				gcBuffer.fillRectangle(rect);
				gcBuffer.drawText(
						SapUiPlugin
								.getResourceString("SapView.Tab.Screen.Empty"), //$NON-NLS-1$
						X_TEXT_MARGIN, Y_TEXT_MARGIN);
			}
		} else {
			// Draw the screenshot
			gcBuffer.drawImage(image, 0, 0);
			
			// Draw a highlighting rectangle
			if (highlight != null) {
				
				// Save the current gc parameters
				Color colFg = gcBuffer.getForeground();
				int lineWidth = gcBuffer.getLineWidth();

				// Draw the highlighting rectangle
				gcBuffer.setLineWidth(3);
				
				// read user color preference
				int colorRGB = SapCorePlugin.getDefault()
						.getPluginPreferences()
						.getInt(
								PreferencesCst.TESTEDITOR.HIGHLIGHT_COLOR_PREF_KEY);
				// A color is allocated on each paint and disposed after the GC's previous settings
				// are restored.
				Color highlightColor = new Color(
						e.display,
						SapTestEditorPreferencesPage.IntToRGB(colorRGB));
				gcBuffer
						.setForeground(highlightColor);
				
				gcBuffer.drawRectangle(highlight);
								
				// Restore the gc parameters
				gcBuffer.setForeground(colFg);
				gcBuffer.setLineWidth(lineWidth);
				highlightColor.dispose();
			}			
		}
				
		// Display the gc to the device
		try {
			// Draw the buffer to the device
			e.gc.drawImage(buffer, 0, 0);
		} catch (Exception exDrawImage) {
			// Log the stack trace
			SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", //$NON-NLS-1$
					exDrawImage);
		}
		
		// dispose the created gc and image
		gcBuffer.dispose();
		// The buffer and its GC are created on every paint and released here.
		buffer.dispose();
	}

	/**
	 * Releases the image, which this canvas owns, before the widget itself is disposed.
	 */
	public void dispose() {
		removePaintListener(this);
		disposeImage(image);
		image = null;
		super.dispose();
	}

	/**
	 * Only a new annotation id triggers a decode. Calling twice with id "A" and different
	 * rectangles keeps the image and only moves the highlight. A null annotation or id clears the
	 * image once; later null calls only reset the size.
	 */
	public void setImageAndHighlight(LTAnnotation annotation, Rectangle highlight) {
		this.highlight = highlight;
		String id = annotation != null ? annotation.getId() : null;
		if (id != null) {
			if (!id.equals(idScreenShot)) {
				idScreenShot = id;
				loadImage(annotation.getBytes());
			}
		} else {
			if (idScreenShot != null) {
				idScreenShot = null;
				loadImage(null);
			} else {
				setSize(getDisappointingTextSize());
			}
		}
		ensureVisible();
		this.redraw();
	}

	/**
	 * Size of the placeholder text plus its margins, used as the canvas size when there is no
	 * image.
	 */
	private Point getDisappointingTextSize () {
		GC tmpGc = new GC(Display.getCurrent());
		Point extent = tmpGc.textExtent(SapUiPlugin.getResourceString("SapView.Tab.Screen.Empty")); //$NON-NLS-1$
		tmpGc.dispose();
		extent.x += X_TEXT_MARGIN;
		extent.y += Y_TEXT_MARGIN;
		return extent;
	}
	
	/**
	 * The client area is shifted by the origin to get the visible part in canvas coordinates.
	 * Example: origin (0,0), view 400x300, highlight x=500 width 50: 550 > 400, so origin.x
	 * becomes 500-96=404, leaving the highlight 96 pixels from the left edge.
	 */
	private void ensureVisible() {
		pendingEnsureVisible = false;
		if (highlight != null && getParent() instanceof ScrolledComposite) {
			ScrolledComposite sc = (ScrolledComposite) getParent();
			Rectangle visible = sc.getClientArea();
			// A zero width or height means the composite is not laid out yet.
			if (visible.width > 0 && visible.height > 0) {
				Point origin = sc.getOrigin();
				visible.x += origin.x;
				visible.y += origin.y;
				boolean changed = false;
				// Each axis is checked and moved on its own, so a highlight that is only off
				// screen vertically keeps the horizontal scroll.
				if (highlight.x < visible.x || highlight.x + highlight.width > visible.x + visible.width) {
					origin.x = highlight.x - X_MARGIN;
					changed = true;
				}
				if (highlight.y < visible.y || highlight.y + highlight.height > visible.y + visible.height) {
					origin.y = highlight.y - Y_MARGIN;
					changed = true;
				}
				if (changed) {
					sc.setOrigin(origin.x, origin.y);
				}
			} else {
				// not laid out yet: retry on next paint
				pendingEnsureVisible = true;
			}
		}
	}
	
	private void disposeImage (Image image) {
		if (image != null) {
			image.dispose();
		}
	}

	private void loadImage (byte [] data) {
		if (data != null) {
			disposeImage(image);
			image = null;
			// The old image is disposed first. If decoding the bytes throws, image stays null and
			// the placeholder is painted.
			image = new Image(Display.getCurrent(), new ByteArrayInputStream(data));
			Rectangle bounds = image.getBounds();
			// The canvas takes the image size so the ScrolledComposite can scroll over the whole
			// screenshot.
			setSize(bounds.width, bounds.height);
		} else {
			disposeImage(image);
			image = null;
			setSize(getDisappointingTextSize());
		}
	}
}
