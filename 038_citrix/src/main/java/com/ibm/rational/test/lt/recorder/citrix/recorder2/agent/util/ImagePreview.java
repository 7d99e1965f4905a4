/*
 * Shows either an image or a text message on an SWT canvas, scrolled when it is larger than the
 * view or scaled down to fit when fit mode is on. The setImage overloads and the display*Message
 * methods change the content through setImage0, which calls updateScrollBar to size the
 * hidden-or-shown scroll bars and then redraws. paintControl paints off-screen through
 * paintControl0, which centres the content, offsets it by the scroll selections and tiles a
 * background image into the margins. Mouse drags move the scroll selections. The widget disposes
 * the shown image and the background tile when it is disposed, unless takeImage has handed the
 * image out first.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util;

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

public class ImagePreview extends Canvas implements PaintListener, DisposeListener, MouseListener, MouseMoveListener {

	/**
	 * Owned by this widget: disposed when it is replaced or when the widget is disposed, unless
	 * takeImage has cleared it first.
	 */
	private Image image_;
	/**
	 * Name of the last file given to setImage(String); a repeated name is ignored, even after a
	 * failed load, because the name is kept on error.
	 */
	private String file_name_;
	private String message_;
	private boolean fit_image_;
	/**
	 * Tile loaded lazily by fillBackground and disposed in widgetDisposed.
	 */
	private Image background_;
	private boolean use_background_image_;
	private String iconPath;
	
	/**
	 * Set by mouseDown and cleared by mouseUp; mouseMove scrolls only while it is set, measuring
	 * movement from drag_x_ and drag_y_.
	 */
	private boolean drag_mouse_;
	private int drag_x_;
	private int drag_y_;

	public ImagePreview( Composite parent,int style,String iconPath) {
		// NO_BACKGROUND is possible because each paint covers the whole client area; the scroll
		// bars exist from the start but stay hidden until updateScrollBar shows them.
		super(parent,style|SWT.NO_BACKGROUND|SWT.V_SCROLL|SWT.H_SCROLL);
		this.iconPath = iconPath;
		fit_image_ = false;
		use_background_image_ = true;
		getHorizontalBar().setVisible(false);
		getVerticalBar().setVisible(false);
		addDisposeListener(this);
		addPaintListener(this);
		// paintControl0 reads the scroll selections as draw offsets, so any scroll change needs a
		// repaint.
		SelectionListener lis = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				redraw();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		};
		getHorizontalBar().addSelectionListener(lis);
		getVerticalBar().addSelectionListener(lis);
		addMouseListener(this);
		addMouseMoveListener(this);
	}

	public boolean isUseBackgroundImage() {
		return use_background_image_;
	}
	/**
	 * Takes effect at the next paint; no redraw is triggered here.
	 */
	public void setuserBackgroundImage(boolean ubi) {
		use_background_image_ = ubi;
	}

	public boolean isFitImage() {
		return fit_image_;
	}
	public void setFitImage( boolean fts ) {
		if ( fts == fit_image_ )
			return;
		fit_image_ = fts;
		updateScrollBar();
		redraw();
	}

	public void setMessage( String message ) {
		message_ = message;
		updateScrollBar();
		if ( isVisible() )
			redraw();
	}

	/**
	 * Hands the image and its disposal to the caller; it neither redraws nor updates the scroll
	 * bars.
	 */
	public Image takeImage() {
		Image image = image_;
		image_ = null;
		return image;
	}
	
	public void setImage( Image image ) {
		file_name_ = null;
		setImage0(image);
	}
	/**
	 * Disposes the previously held image before storing the new one.
	 */
	private void setImage0( Image image ) {
		if ( image_ != null )
			disposeImage();
		image_ = image;
		updateScrollBar();
		if ( isVisible() )
			redraw();
	}

	public void setImage( InputStream stream ) {
		if ( stream == null ) {
			file_name_ = null;
			message_ = "IMAGE_PREVIEW_NO_IMAGE";
			setImage0(null);
		} else {
			file_name_ = null;
			boolean error = false;
			try {
				// Clears the current image and paints the loading text at once, so it is visible
				// while the image decodes.
				displayImageLoadingMessage();
				Image image = new Image(getDisplay(),stream);
				setImage0(image);
			} catch (SWTException e) {
				error = true;
			} catch (SWTError e) {
				error = true;
			}
			if ( error ) {
				message_ = "IMAGE_STREAM_PREVIEW_ERROR";
				setImage0(null);
			}
		}
	}
		
	public void displayImageLoadingMessage() {
		message_ = "IMAGE_PREVIEW_LOADING";
		setImage0(null);
		redraw();
		update();
	}
	public void displayNoImageMessage() {
		message_ = "IMAGE_PREVIEW_NO_IMAGE";
		setImage0(null);
		redraw();
		update();
	}
	
	public void setImage( String filename ) {
		if ( filename == null || filename.length() == 0 ) {
			file_name_ = null;
			message_ = "IMAGE_PREVIEW_NO_IMAGE";
			setImage0(null);
		} else if ( !filename.equals(file_name_ ) ) {
			file_name_ = filename;
			boolean error = false;
			try {
				displayImageLoadingMessage();
				Image image = new Image(getDisplay(),filename);
				setImage0(image);
			} catch (SWTException e) {
				error = true;
			} catch (SWTError e) {
				error = true;
			}
			if ( error ) {
				Object [] x = { file_name_ };
				message_ = "IMAGE_FILE_PREVIEW_ERROR";
				setImage0(null);
			}
		}
	}
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		updateScrollBar();
	}
	
	/**
	 * Starts from hidden bars and no cursor, then sizes the bars only for an unscaled image or for
	 * a message with no image; a fitted image never scrolls.
	 */
	private void updateScrollBar() {
		ScrollBar hb = getHorizontalBar();
		ScrollBar vb = getVerticalBar();
		hb.setVisible(false);
		vb.setVisible(false);
		setCursor(null);
		if ( (image_ != null && !fit_image_) ||
			  (image_ == null && message_ != null) ) {
			int disp_width;
			int disp_height;
			if ( image_ != null ) {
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
			// A visible bar shrinks the client area in the other direction, using the bar
			// thickness. With a 400-wide area, a 17-pixel bar and content 395 wide, a needed
			// vertical bar makes 395 > 383, so the horizontal bar is shown too.
			if ( vb_vis && !hb_vis ) hb_vis = hb_vis | (disp_width > ca.width - hb.getSize().y);
			if ( hb_vis && !vb_vis ) vb_vis = vb_vis | (disp_height > ca.height - vb.getSize().x) ;
			hb.setVisible(hb_vis);
			vb.setVisible(vb_vis);
			// Read again because the bar changes above resize the client area.
			ca = getClientArea();
			// Keeps the current selection, with range 0 to content size, thumb equal to the
			// visible size, step 10 and page 100.
			hb.setValues(hb.getSelection(),0,disp_width,ca.width,10,100);
			vb.setValues(vb.getSelection(),0,disp_height,ca.height,10,100);
		}
		// The hand cursor marks that the content can be dragged to scroll.
		if ( hb.isVisible() || vb.isVisible() )
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND)); 
		else setCursor(null);
	}
	/**
	 * Double buffering: paintControl0 draws into an off-screen image through a swapped gc, which
	 * is then copied onto the control. An empty client area paints nothing.
	 */
	public void paintControl( PaintEvent e ) {
		Rectangle ca = getClientArea();
		if ( ca.width > 0 && ca.height > 0 ) {
			Image img = new Image(getDisplay(),ca.width,ca.height);
			GC gc = new GC(img);
			GC old = e.gc;
			e.gc = gc;
			paintControl0(e);
			e.gc = old;
			e.gc.drawImage(img, 0, 0);
			gc.dispose();
			img.dispose();
		}
	}
	private void paintControl0( PaintEvent e ) {
		if ( image_ != null ) {
			Rectangle ca = getClientArea();
			Rectangle ri = image_.getBounds();
			// Only scales down; smaller images take the centred path below.
			if ( fit_image_ && (ri.width>ca.width || ri.height>ca.height) ) {
				int dw = ca.width - ri.width;
				int dh = ca.height - ri.height;
				// Picks the axis whose pixel overflow is larger. For a 400x300 area and an 800x400
				// image, dw=-400 and dh=-100, so r=2, ca_h=200 and ca_y=50; bands 0..50 and
				// 250..300 are filled and the image is drawn at 0,50 with size 400x200.
				if ( dw < dh ) {
					double r = (ri.width/(double)ca.width);
					int ca_h = (int)( ri.height/r );
					int ca_y = (ca.height - ca_h) / 2;
					fillBackground(e.gc,0,0,ca.width,ca_y);
					fillBackground(e.gc,0,ca_y+ca_h,ca.width,ca_y);
					e.gc.drawImage(image_,0,0,ri.width,ri.height,
								   0,ca_y,ca.width,ca_h);
				} else {
					double r = (ri.height/(double)ca.height);
					int ca_w = (int)( ri.width/r );
					int ca_x = (ca.width - ca_w) / 2;
					fillBackground(e.gc,0,0,ca_x,ca.height);
					fillBackground(e.gc,ca_x+ca_w,0,ca_x,ca.height);
					e.gc.drawImage(image_,0,0,ri.width,ri.height,
								   ca_x,0,ca_w,ca.height);
				}
			} else {
				// On each axis the image is centred with filled margins if it fits, otherwise
				// shifted by the negative scroll selection.
				int x=0,y=0;
				if ( ca.width > ri.width ) {
					x = (ca.width - ri.width) / 2;
					fillBackground(e.gc,0,0,
								   x, ca.height);
					fillBackground(e.gc,x+ri.width,0,
								   ca.width-ri.width-x,ca.height);
				} else {
					x = -getHorizontalBar().getSelection();
				}
				if ( ca.height > ri.height ) {
					y = (ca.height - ri.height) / 2;
					fillBackground(e.gc,0,0,
								   ca.width, y);
					fillBackground(e.gc,0,y+ri.height,
								   ca.width,ca.height-ri.height-y);
				} else {
					y = -getVerticalBar().getSelection();
				}
				e.gc.drawImage(image_,x,y);
			}
		} else if ( message_ != null ) {
			Point p = e.gc.textExtent(message_);
			Rectangle ca = getClientArea();
			int x;
			if ( ca.width > p.x ) {
				x = (ca.width - p.x) / 2;
			} else {
				x = -getHorizontalBar().getSelection();
			}
			int y;
			if ( ca.height > p.y ) {
				y = (ca.height - p.y) / 2;
			} else {
				y = -getVerticalBar().getSelection();
			}
			// Clears with the gc background colour before drawing the text.
			e.gc.fillRectangle(ca);
			e.gc.drawText(message_,x,y);
		} else {
			Rectangle r = getClientArea();
			e.gc.fillRectangle(r);
		}
	}
	
	/**
	 * Tiles the background image over the rectangle, with tiles fixed to the scrolled content. The
	 * previous clipping is saved in a Region and restored afterwards.
	 */
	private void fillBackground(GC gc, int x, int y, int w, int h) {
		if ( use_background_image_ ) {
			if ( background_ == null )
				background_ = new Image(getDisplay(),iconPath+"imagepreview_back.gif"); 
			ScrollBar sb = getHorizontalBar();
			int xo = 0;
			if ( sb.isVisible() )
				xo = -sb.getSelection();
			sb = getVerticalBar();
			int yo = 0;
			if ( sb.isVisible() )
				yo = -sb.getSelection();
			Rectangle rb = background_.getBounds();
			// Finds the first tile at or left of x. With x=0, xo=-30 and 16-pixel tiles, i0=1 and
			// xi0=-14.
			int i0 = (x-xo) / rb.width;
			int j0 = (y-yo) / rb.height;
			int xi0 = i0*rb.width+xo;
			int yi0 = j0*rb.height+yo;
			int xX = x+w;
			int yX = y+h;
			Region region = new Region(getDisplay());
			gc.getClipping(region);
			gc.setClipping(x,y,w,h);
			for ( int yi = yi0 ; yi < yX ; yi += rb.height ) {
				for ( int xi = xi0 ; xi < xX ; xi += rb.width )
					gc.drawImage(background_, xi, yi);
			}
			gc.setClipping(region);
			region.dispose();
		} else {
			gc.fillRectangle(x, y, w, h);
		}
	}
		
	private void disposeImage() {
		if ( image_ != null ) {
			image_.dispose();
			image_ = null;
		}
	}
	public void widgetDisposed(DisposeEvent e) {
		if ( image_ != null )
			disposeImage();
		if ( background_ != null ) {
			background_.dispose();
			background_ = null;
		}
	}



	/**
	 * The anchor moves only when a selection actually changed, so at a bar's limit the drag
	 * distance keeps counting from the old point.
	 */
	public void mouseMove(MouseEvent e) {
		if ( !drag_mouse_ )
			return;
		int dx = e.x - drag_x_;
		int dy = e.y - drag_y_;
		ScrollBar hb = getHorizontalBar();
		ScrollBar vb = getVerticalBar();
		boolean update = false;
		if ( hb.isVisible() ) {
			int s = hb.getSelection();
			hb.setSelection( s - dx );
			if ( hb.getSelection() != s ) {
				drag_x_=e.x;
				update = true;
			}
		}
		if ( vb.isVisible() ) {
			int s = vb.getSelection();
			vb.setSelection( s - dy );
			if ( vb.getSelection() != s ) {
				drag_y_=e.y;
				update = true;
			}
		}
		if ( update ) {
			redraw();
		}
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	/**
	 * Any mouse button starts a drag.
	 */
	public void mouseDown(MouseEvent e) {
		drag_mouse_=true;
		drag_x_=e.x;
		drag_y_=e.y;
	}

	public void mouseUp(MouseEvent e) {
		drag_mouse_=false;
	}


}
