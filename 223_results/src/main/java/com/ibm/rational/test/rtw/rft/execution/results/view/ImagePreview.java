/*
 * Shows either a picture or a one-line text message on a scrollable SWT canvas. setImage loads the
 * picture from a file path or a stream, and setImage0 disposes the old picture, recomputes the
 * scroll bars and repaints. Each paint draws into an off-screen image that is then copied to the
 * screen. In fit mode an image larger than the canvas is scaled down to fit; otherwise the view
 * can be moved with the scroll bars or by dragging with the mouse.
 */
package com.ibm.rational.test.rtw.rft.execution.results.view;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.rft.execution.results.RtwRftResultsPlugin;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class ImagePreview extends Canvas implements PaintListener,
		DisposeListener, MouseListener, MouseMoveListener {

	private Image image_;

	private String file_name_;

	private String message_;

	private boolean fit_image_ = false;

	public ImagePreview(Composite parent, int flags) {
		// NO_BACKGROUND is safe because paintControl0 fills the whole client area itself; both
		// bars start hidden until updateScrollBar decides they are needed.
		super(parent, flags | SWT.NO_BACKGROUND | SWT.H_SCROLL | SWT.V_SCROLL);
		
		getHorizontalBar().setVisible(false);
		getVerticalBar().setVisible(false);
		addDisposeListener(this);
		addPaintListener(this);
		
		// paintControl0 reads the bar selections as drawing offsets, so any bar movement needs a
		// repaint.
		SelectionListener lis = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				redraw();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		};
		getHorizontalBar().addSelectionListener(lis);
		getVerticalBar().addSelectionListener(lis);
		
		addMouseListener(this);
		addMouseMoveListener(this);
	}
	
	public void setFitImage(boolean fts) {
		if (fts == fit_image_)
			return;
		fit_image_ = fts;
		updateScrollBar();
		redraw();
	}
	
	private void updateScrollBar() {
		ScrollBar hb = getHorizontalBar();
		ScrollBar vb = getVerticalBar();
		
		hb.setVisible(false);
		vb.setVisible(false);
		setCursor(null);
		
		
		// Bars are only considered for an image shown at natural size, or for a message when there
		// is no image; a fitted image never scrolls.
		if ((image_ != null && ! fit_image_) || (image_ == null && message_ != null)) {
			int disp_width;
			int disp_height;
			
			if (image_ != null) {
				Rectangle ri = image_.getBounds();
				disp_width = ri.width;
				disp_height = ri.height;
			} else {
				GC gc = new GC(this);
				Point p = gc.textExtent(message_);
				disp_width = p.x;
				disp_height = p.y;
				gc.dispose();
			}
			
			Rectangle ca = getClientArea();
			boolean hb_vis = disp_width > ca.width;
			boolean vb_vis = disp_height > ca.height;
			// Showing one bar takes space from the other direction, so the other axis is checked
			// again with that bar's thickness subtracted. Example with a thickness of 17: a
			// 480x450 image in a 490x400 area needs the vertical bar, and 480 > 473 then makes the
			// horizontal bar visible too.
			if (vb_vis && ! hb_vis)
				hb_vis |= disp_width > ca.width  - hb.getSize().y;
			if (hb_vis && ! vb_vis)
				vb_vis |= disp_height > ca.height - vb.getSize().x;
			
			hb.setVisible(hb_vis);
			vb.setVisible(vb_vis);
			
			// The client area is read again because making bars visible shrinks it, and the thumb
			// must match the visible size (increment 10, page 100).
			ca = getClientArea();
			hb.setValues(hb.getSelection(), 0, disp_width, ca.width, 10, 100);
			vb.setValues(vb.getSelection(), 0, disp_height, ca.height, 10, 100);
		}
		
		// The hand cursor signals that drag scrolling in mouseMove is possible.
		if (! hb.isVisible() && ! vb.isVisible()) {
			setCursor(null);
		} else {
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		}
	}
	
	public boolean isFitImage() {
		return fit_image_;
	}
	
	/**
	 * A null or empty name shows the "no image" text, and the same name as the current file
	 * returns early without reloading.
	 */
	public void setImage(String filename) {
		if (filename == null || filename.length() == 0) {
			file_name_ = null;
			message_ = RtwRftResultsPlugin.getResourceString("IMAGE_PREVIEW_NO_IMAGE"); //$NON-NLS-1$
			setImage0(null);
			return;
		}
		if (filename.equals(file_name_))
			return;
	
		file_name_ = filename;
		
		boolean error = false;
		try {
			// The loading text is painted immediately through update() before the decode, which
			// may be slow, blocks the UI thread.
			displayImageLoadingMessage();
			Image image = new Image(getDisplay(), filename);
			setImage0(image);
		} catch (SWTException e) {
			error = true;
		} catch (SWTError e) {
			error = true;
		}
		// A failed decode leaves file_name_ set, so a later call with the same name returns early
		// and keeps showing this error message.
		if (error) {
			Object[] margs = { file_name_ };
			message_ = RtwRftResultsPlugin.getResourceString("IMAGE_FILE_PREVIEW_ERROR", margs); //$NON-NLS-1$
			setImage0(null);
		}
	}
	
	public void setImage(InputStream stream) {
		if (stream == null) {
			file_name_ = null;
			message_ = RtwRftResultsPlugin.getResourceString("IMAGE_PREVIEW_NO_IMAGE"); //$NON-NLS-1$
			setImage0(null);
			return;
		}
		
		// A stream has nothing to compare against, so it is always decoded; clearing file_name_
		// means a later setImage(filename) call reloads even the previous file.
		file_name_ = null;
		
		boolean error = false;
		try {
			displayImageLoadingMessage();
			Image image = new Image(getDisplay(), stream);
			setImage0(image);
		} catch (SWTException e) {
			PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e); //$NON-NLS-1$
			error = true;
		} catch (SWTError e) {
			PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e); //$NON-NLS-1$
			error = true;
		}
		if (error) {
			message_ = RtwRftResultsPlugin.getResourceString("IMAGE_STREAM_PREVIEW_ERROR"); //$NON-NLS-1$
			setImage0(null);
		}
	}
	
	/**
	 * The canvas owns image_ and disposes it whenever a new one (or null) replaces it.
	 */
	private void setImage0(Image image) {
		if (image_ != null) {
			disposeImage();
		}
		image_ = image;
		
		updateScrollBar();
		
		if (isVisible())
			redraw();
	}
	
	public void displayImageLoadingMessage() {
		message_ = RtwRftResultsPlugin.getResourceString("IMAGE_PREVIEW_LOADING"); //$NON-NLS-1$
		setImage0(null);
		redraw();
		update();
	}
	
	/**
	 * Drag anchor, set on mouseDown and moved only when a bar actually scrolls.
	 */
	private boolean drag_mouse_;
	private int drag_x_, drag_y_;
	
	/**
	 * Dragging moves the selection opposite to the mouse: an anchor at 100 and a move to 90 give
	 * dx = -10, so the selection rises by 10. When a bar is clamped at its limit, the anchor stays
	 * put and the offset keeps building.
	 */
	public void mouseMove(MouseEvent e) {
		if (! drag_mouse_)
			return;
		int dx = e.x - drag_x_;
		int dy = e.y - drag_y_;
		
		ScrollBar hb = getHorizontalBar();
		ScrollBar vb = getVerticalBar();
		
		boolean update = false;
		
		if (hb.isVisible()) {
			int s = hb.getSelection();
			
			hb.setSelection(s - dx);
			
			if (hb.getSelection() != s) {
				drag_x_ = e.x;
				update = true;
			}
		}
		if (vb.isVisible()) {
			int s = vb.getSelection();
			
			vb.setSelection(s - dy);
			
			if (vb.getSelection() != s) {
				drag_y_ = e.y;
				update = true;
			}
		}
		
		if (update)
			redraw();
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
		drag_mouse_ = true;
		drag_x_ = e.x;
		drag_y_ = e.y;
	}

	public void mouseUp(MouseEvent e) {
		drag_mouse_ = false;
	}
	
	public void widgetDisposed(DisposeEvent event) {
		if (image_ != null) {
			disposeImage();
		}
	}
	private void disposeImage() {
		if (image_ != null) {
			image_.dispose();
			image_ = null;
		}
	}

	/**
	 * Double buffering: e.gc is swapped for an off-screen GC so paintControl0 draws there, then
	 * the result is copied in one step. A zero-sized area returns early because an Image needs a
	 * positive size.
	 */
	public void paintControl(PaintEvent e) {
		Rectangle ca = getClientArea();
		if (ca.width <= 0 || ca.height <= 0)
			return;
		
		Image img = new Image(getDisplay(), ca.width, ca.height);
		GC gc = new GC(img);
		
		GC old = e.gc;
		e.gc = gc;
		paintControl0(e);
		e.gc = old;
		
		e.gc.drawImage(img, 0, 0);
		
		gc.dispose();
		img.dispose();
	}
	
	private Image background_;
	
	private boolean use_background_image_ = true;

	/**
	 * Tiles the background picture and shifts it by the scroll offset so the tiles move with the
	 * content.
	 */
	private void fillBackground(GC gc, int x, int y, int w, int h) {
		if (use_background_image_) {
			if (background_ == null) {
				background_ = RtwRftResultsPlugin.getResourceImage("misc/", "imagepreview_back.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			ScrollBar sb;
			
			sb = getHorizontalBar();
			int xo = sb.isVisible() ? -sb.getSelection() : 0;
			
			sb = getVerticalBar();
			int yo = sb.isVisible() ? -sb.getSelection() : 0;
			
			Rectangle rb = background_.getBounds();
			
			// Start at the tile that covers x. Example with a 16-pixel tile, xo = -40 and x = 0:
			// i0 = 2 and xi0 = -8, so tiles are drawn at -8, 8, 24 and so on, clipped to the
			// rectangle.
			int i0 = (x - xo) / rb.width;
			int j0 = (y - yo) / rb.height;
			int xi0 = i0 * rb.width + xo;
			int yi0 = j0 * rb.height + yo;
			int xX = x + w;
			int yX = y + h;
			
			// The caller's clipping is saved and restored so the temporary clip does not affect
			// later drawing.
			Region region = new Region(getDisplay());
			gc.getClipping(region);
			gc.setClipping(x, y, w, h);
			for (int yi = yi0; yi < yX; yi += rb.height) {
				for (int xi = xi0; xi < xX; xi += rb.width) {
					gc.drawImage(background_, xi, yi);
				}
			}
			gc.setClipping(region);
			region.dispose();
		} else {
			gc.fillRectangle(x, y, w, h);
		}
	}

	private void paintControl0(PaintEvent e) {
		if (image_ != null) {
			Rectangle ca = getClientArea();
			Rectangle ri = image_.getBounds();
			
			// dw < dh means width is the tighter limit. Example: an 800x400 image in a 400x400
			// area gives r = 2, ca_h = 200 and ca_y = 100, so bands 0 to 100 and 300 to 400 are
			// filled.
			if (fit_image_ && (ri.width > ca.width || ri.height > ca.height)) {
				int dw = ca.width - ri.width;
				int dh = ca.height - ri.height;
				
				if (dw < dh) {
					double r = (double)ri.width / ca.width;
					int ca_h = (int)(ri.height / r) ;
					int ca_y = (ca.height - ca_h) / 2;
					fillBackground(e.gc, 0, 0, ca.width, ca_y);
					fillBackground(e.gc, 0, ca_y + ca_h, ca.width, ca_y);
					e.gc.drawImage(image_, 0, 0, ri.width, ri.height, 0, ca_y, ca.width, ca_h);
				} else {
					double r = (double)ri.height / ca.height;
					int ca_w = (int)(ri.width / r);
					int ca_x = (ca.width - ca_w) / 2;
					fillBackground(e.gc, 0, 0, ca_x, ca.height);
					fillBackground(e.gc, ca_x + ca_w, 0, ca_x, ca.height);
					e.gc.drawImage(image_, 0, 0, ri.width, ri.height, ca_x, 0, ca_w, ca.height);
				}
			} else {
				int x = 0;
				int y = 0;

				// A smaller image is centred with background on both sides; a larger one is
				// shifted by the bar selection.
				if (ca.width > ri.width) {
					x = (ca.width - ri.width) / 2;
					fillBackground(e.gc,0, 0, x, ca.height);
					fillBackground(e.gc,x + ri.width, 0, ca.width - ri.width - x, ca.height);
				} else {
					x = -getHorizontalBar().getSelection();
				}
				
				if (ca.height > ri.height) {
					y = (ca.height - ri.height) / 2;
					fillBackground(e.gc, 0, 0, ca.width, y);
					fillBackground(e.gc, 0, y + ri.height, ca.width, ca.height - ri.height - y);
				} else {
					y = -getVerticalBar().getSelection();
				}

				e.gc.drawImage(image_, x, y);
			}
		} else if (message_ != null) {
			Point p = e.gc.textExtent(message_);
			Rectangle ca = getClientArea();

			int x;
			if (ca.width > p.x) {
				x = (ca.width - p.x) / 2;
			} else {
				x = -getHorizontalBar().getSelection();
			}
			int y;
			if (ca.height > p.y) {
				y = (ca.height - p.y) / 2;
			} else {
				y = -getVerticalBar().getSelection();
			}
			// Messages get a plain fill instead of the tiled background.
			e.gc.fillRectangle(ca);
			e.gc.drawText(message_, x, y);
		} else {
			Rectangle r = getClientArea();
			e.gc.fillRectangle(r);
		}
	}
}
