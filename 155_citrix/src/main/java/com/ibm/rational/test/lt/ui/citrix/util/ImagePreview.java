package com.ibm.rational.test.lt.ui.citrix.util;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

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

/**
 * A canvas that display the images in an image manager.
 * It consists in a canvas with scrolls and auto scrolls.
 * 
 *
 */
public class ImagePreview extends Canvas implements PaintListener,DisposeListener,MouseListener,MouseMoveListener {

	/**
	 * Image being displayed
	 */
	private Image image_;

	/**
	 * Name of the file the current image was loaded from, <code>null</code> if none
	 */
	private String file_name_;
	
	/**
	 * Message to be displayed in the widget when no image
	 */
	private String message_;

	/**
	 * State of the fit image
	 */
	private boolean fit_image_ = false;
	
	/**
	 * Image used as a background image
	 */
	private Image background_;
	
	/**
	 * Used background image
	 */
	private boolean use_background_image_ = true;
	
	/**
	 * Flag for moving the image
	 */
	private boolean drag_mouse_;
	
	/**
	 * Mouse X when dragging
	 */
	private int drag_x_;
	
	/**
	 * Mouse Y when dragging
	 */
	private int drag_y_;
	
	/**
	 * Construct the util
	 * 
	 * @param parent Parent's composite
	 * @param style  Style to be used for the creation
	 */
	public ImagePreview(Composite parent,int style){
		// NO_BACKGROUND is used because paintControl fills the whole client area itself. The
		// scroll styles create the bars, which stay hidden until updateScrollBar decides to show
		// them.
		super(parent,style|SWT.NO_BACKGROUND|SWT.H_SCROLL|SWT.V_SCROLL);

		// - initialise the scrollbars
		getHorizontalBar().setVisible(false);
		getVerticalBar().setVisible(false);

		// - add dispose and paint listeners
		addDisposeListener(this);
		addPaintListener(this);
		
		// - add the selection listener
		SelectionListener lis = new SelectionListener() {
			// Painting offsets come from the scroll bar selections, so any scroll needs a repaint.
			public void widgetSelected(SelectionEvent e) {
				redraw();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		};

		// - link the scroll bars selection listener to the repaint
		getHorizontalBar().addSelectionListener(lis);
		getVerticalBar().addSelectionListener(lis);
		
		// - drag the image
		addMouseListener(this);
		addMouseMoveListener(this);
		
	}
	
	/**
	 * Returns the using of the background image state
	 * 
	 * @return Background image is used
	 */
	public boolean isUseBackgroundImage(){
		return use_background_image_;
	}

	/**
	 * Tell if the background image shall be used instead solid background color
	 * 
	 * @param ubi <code>true</code> means background image is used
	 */
	public void setuserBackgroundImage(boolean ubi){
		use_background_image_ = ubi;
	}
	
	/**
	 * Returns the fit image state
	 * 
	 * @return Image is fitted to the client area
	 */
	public boolean isFitImage(){
		return fit_image_;
	}
	
	/**
	 * Specify the fit image state
	 * 
	 * @param fts <code>true</code> means image is fitted to the client area
	 */
	public void setFitImage(boolean fts){
		if (fts==fit_image_)
			return;
		fit_image_ = fts;
		updateScrollBar();
		redraw();
	}
	
	/**
	 * Set the message displayed when no image
	 * 
	 * @param message New message for no image set.
	 * @exception No exception possible
	 */
	public void setMessage(String message){
		message_ = message;
		updateScrollBar();
		if (isVisible())
			redraw();
	}
	
	/**
	 * The list who manage the images in the preview is taking one
	 * image during its operation.
	 * 
	 * @return The image taken
	 * @exception No exception possible
	 */
	public Image takeImage(){
		// Hands ownership of the image to the caller. The field is cleared so a later setImage or
		// widget disposal does not dispose it. No redraw happens here.
		Image image = image_;
		image_ = null;
		return image;
	}
	
	/**
	 * Access to the current image
	 * 
	 * @return The current image
	 * @exception No exception possible
	 */
	public Image getImage_(){
		return image_;
	}

	/**
	 * Specification of an new image to render on canvas
	 * 
	 * @param image New image to set: can be <code>null</code>
	 */
	public void setImage(Image image){
		// The widget owns the given image and disposes the one it held before. Clearing file_name_
		// makes a later setImage(String) load its file even if the name matches the old one.
		file_name_ = null;
		setImage0(image);
	}

	/*
	 * Actually set the image
	 */
	private void setImage0(Image image){
		// The previous image is disposed first, so the argument must not be the image this widget
		// already holds.
		if (image_!=null)
			disposeImage();
		image_ = image;
		updateScrollBar();
		if (isVisible())
			redraw();
	}
	
	/**
	 * Set the image from a stream
	 * 
	 * @param stream Stream to load the image from : can be <code>null</code>
	 * @exception No exception possible
	 */
	public void setImage(InputStream stream){
		if (stream==null){
			// - this is a deletion of image declaration in case it was a file before
			file_name_ = null;
			message_ = UiCitrixPlugin.getResourceString("IMAGE_PREVIEW_NO_IMAGE");
			setImage0(null);
		}else{
			// - this is a stream case declaration
			file_name_ = null;
			// - besides SWTException, a SWTError can also be raised
			boolean error=false;
			try{
				// Shows the loading message and paints it at once (update), because decoding
				// blocks the UI thread. This also disposes the current image, so it is already
				// gone if loading then fails.
				displayImageLoadingMessage();
				Image image = new Image(getDisplay(),stream);
				setImage0(image);
			}catch(SWTException e){
				// - error case
				Log.log(UiCitrixPlugin.getDefault(),"RPIH0013W_CANT_DISPLAY_IMAGE");
				error=true;
			}catch(SWTError e){
				error=true;
			}
			// - recovering the error
			if (error){
				// - The image can not be displayed
				message_ = UiCitrixPlugin.getResourceString("IMAGE_STREAM_PREVIEW_ERROR");
				setImage0(null);
			}
		}
	}
	
	/**
	 * Set the image as loading message
	 * 
	 * @exception No exception possible
	 */
	public void displayImageLoadingMessage(){
		message_ = UiCitrixPlugin.getResourceString("IMAGE_PREVIEW_LOADING");
		setImage0(null);
		redraw();
		update();
	}
	
	/**
	 * Set no image message 
	 * 
	 * @exception No exception possible
	 */
	public void displayNoImageMessage(){
		message_ = UiCitrixPlugin.getResourceString("IMAGE_PREVIEW_NO_IMAGE");
		setImage0(null);
		redraw();
		update();
	}
	
	/**
	 * Set the image from a file
	 * 
	 * @param filename File to open and load image from : can be <code>null</code>
	 * @exception No exception possible
	 */
	public void setImage(String filename){
		if (filename==null || filename.length()==0){
			// - this is a deletion of image declaration
			file_name_ = null;
			message_ = UiCitrixPlugin.getResourceString("IMAGE_PREVIEW_NO_IMAGE");
			setImage0(null);
		}else if (filename.equals(file_name_)){
			// no update : the same file
		}else{
			// The name is recorded before loading and kept even if loading fails. A repeated call
			// with the same name then does nothing, and the error message can include the name.
			file_name_ = filename;
			boolean error=false;
			try{
				displayImageLoadingMessage();
				Image image = new Image(getDisplay(),filename);
				setImage0(image);
			}catch(SWTException e){
				error=true;
			}catch(SWTError e){
				error=true;
			}
			if (error){
				// - The image can not be displayed
				Object [] margs = {file_name_};
				message_ = UiCitrixPlugin.getResourceString("IMAGE_FILE_PREVIEW_ERROR",margs);
				setImage0(null);
			}
		}
	}
	
	/**
	 * Specification of the dimensions for the image editor.
	 * 
	 * @param x new X location
	 * @param y new Y location
	 * @param w new width
	 * @param h new Height
	 * @exception no exception
	 */
	public void setBounds(int x, int y, int w, int h){
		super.setBounds(x,y,w,h);
		updateScrollBar();
	}

	/*
	 * Update the internal scroll bars for the image
	 */
	private void updateScrollBar(){
		// Both bars are hidden first, so getClientArea measures the full area. The content
		// measured is the image, unless it is fitted, or the message text.
		ScrollBar hb = getHorizontalBar();
		ScrollBar vb = getVerticalBar();
		hb.setVisible(false);
		vb.setVisible(false);
		setCursor(null);
		// - compute display width and height : the fit image
		//   presentation allow removing the scrolls bars
		if ((image_!=null && !fit_image_) || (image_==null && message_!=null)){
			int disp_width, disp_height;
			if (image_!=null){
				Rectangle ri = image_.getBounds();
				disp_width = ri.width;
				disp_height = ri.height;
			}else{
				GC gc = new GC(this);
				Point p = gc.textExtent(message_);
				disp_width = p.x;
				disp_height = p.y;
				gc.dispose();
			}
			// - compute the scroll bar visibility
			Rectangle ca = getClientArea();
			// - set scroll bars visible if the image is greater than the client area
			boolean hb_vis = disp_width>ca.width;
			boolean vb_vis = disp_height>ca.height;
			//- set scroll bars visible if the image is greater than the client area
			//  reduced to the visible scroll bar.
			if (vb_vis && !hb_vis){
				hb_vis |= disp_width>(ca.width-hb.getSize().y);
			}
			if (hb_vis && !vb_vis){
				vb_vis |= disp_height>(ca.height-vb.getSize().x);
			}
			// - hide all scroll bar while update and show again if required
			hb.setVisible(hb_vis);
			vb.setVisible(vb_vis);
			// - get new recomputed client area size
			ca = getClientArea();
			// - set parameters on both scroll bars
			hb.setValues(hb.getSelection(),0,disp_width,ca.width,10,100);
			vb.setValues(vb.getSelection(),0,disp_height,ca.height,10,100);
		}
		if (!hb.isVisible() && !vb.isVisible())
			// - no cursor at all if nothing to move in
			setCursor(null);
		else
			// - when something to move in, display a hand cursor
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	}
	
	//-----------------------------------------------------------------//
	//                     Image rendering methods                     //
	//-----------------------------------------------------------------//

	/*
	 * Fast drawing algorithm using an image as buffer
	 */
	public void paintControl(PaintEvent e){
		// Double buffering. The scene is painted into an off-screen image through a swapped GC and
		// then drawn in one call, which avoids flicker. An SWT Image cannot have zero width or
		// height, so empty areas are skipped.
		Rectangle ca = getClientArea();
		// - no rendering at all if there is no area
		if (ca.width>0 && ca.height>0){
			// - create an image for painting and associated GC
			Image img = new Image(getDisplay(),ca.width,ca.height);
			GC gc = new GC(img);
			// - replace e GC by the new gc
			GC old = e.gc;
			e.gc = gc;
			// - do painting on a dedicated image
			paintControl0(e);
			// - display the result
			e.gc = old;
			e.gc.drawImage(img,0,0);
			// - dispose the img/gc
			gc.dispose();
			img.dispose();
		}
	}

	/*
	 * Actual image rendering
	 */
	private void paintControl0(PaintEvent e){
		if (image_!=null){
			// - compute client area size and image size
			Rectangle ca = getClientArea();
			Rectangle ri = image_.getBounds();
			// - when the image shall be fitted
			if (fit_image_ && (ri.width>ca.width || ri.height>ca.height)){
				int dw = ca.width-ri.width;
				int dh = ca.height-ri.height;
				if (dw<dh){
					// - display with width sampling at lesser rate
					double r = (double)ri.width/(double)ca.width;
					int ca_h = (int)(ri.height/r);
					int ca_y = (ca.height-ca_h)/2;
					fillBackground(e.gc,0,0,ca.width,ca_y);
					fillBackground(e.gc,0,ca_y+ca_h,ca.width,ca_y);
					e.gc.drawImage(image_,0,0,ri.width,ri.height,0,ca_y,ca.width,ca_h);
				}else{
					// - display with height / width sampling at same rate
					double r = (double)ri.height/(double)ca.height;
					// For an image 600x800 in a 400x400 area: r=2.0, ca_w=300 and ca_x=50, with
					// bands left and right.
					int ca_w = (int)(ri.width/r);
					int ca_x = (ca.width-ca_w)/2;
					fillBackground(e.gc,0,0,ca_x,ca.height);
					fillBackground(e.gc,ca_x+ca_w,0,ca_x,ca.height);
					e.gc.drawImage(image_,0,0,ri.width,ri.height,ca_x,0,ca_w,ca.height);
				}
			}else{
				// - display non distorted image
				// - center the image if it is smaller than client area size
				int x = 0;
				int y = 0;
				if (ca.width>ri.width){
					x = (ca.width-ri.width)/2;
					fillBackground(e.gc,0,0,x,ca.height);
					fillBackground(e.gc,x+ri.width,0,ca.width-ri.width-x,ca.height);
				}else{
					x = -getHorizontalBar().getSelection();
				}
				if (ca.height>ri.height){
					y = (ca.height-ri.height)/2;
					fillBackground(e.gc,0,0,ca.width,y);
					fillBackground(e.gc,0,y+ri.height,ca.width,ca.height-ri.height-y);
				}else{
					y = -getVerticalBar().getSelection();
				}
				e.gc.drawImage(image_,x,y);
			}
		}else if(message_!=null){
			// - show a non image message
			Point p = e.gc.textExtent(message_);
			// The message is placed by the same rule: centred when it fits, otherwise shifted by
			// the scroll selection.
			Rectangle ca = getClientArea();
			int x;
			if (ca.width>p.x)
				x = (ca.width-p.x)/2;
			else
				x = -getHorizontalBar().getSelection();
			int y;
			if (ca.height>p.y)
				y = (ca.height-p.y)/2;
			else
				y = -getVerticalBar().getSelection();
			e.gc.fillRectangle(ca);
			e.gc.drawText(message_,x,y);
		}else {
			Rectangle r = getClientArea();
			e.gc.fillRectangle(r);
		}
	}

	/*
	 * Display a tile based background image     
	 */
	private void fillBackground(GC gc,int x,int y,int w,int h){
		// Tiles line up with the scroll offset, so the pattern moves with the content. For
		// example, with a 16-pixel tile, xo=-40 and x=0: i0=2 and xi0=-8, so the first tile covers
		// x=0.
		if (use_background_image_){
			if (background_==null){
				background_ = UiCitrixPlugin.getResourceImage("misc/","imagepreview_back.gif");
			}
			ScrollBar sb = getHorizontalBar();
			int xo = (sb.isVisible())?-sb.getSelection():0;
			sb = getVerticalBar();
			int yo = (sb.isVisible())?-sb.getSelection():0;
			Rectangle rb = background_.getBounds();
			// - radical tile compute using ax+b = x (a:tiling, b:translation, x:coord)
			int i0 = (x-xo)/rb.width;
			int j0 = (y-yo)/rb.height; 
			int xi0 = (i0*rb.width)+xo;
			int yi0 = (j0*rb.height)+yo;
			int xX = x+w;
			int yX = y+h;
			// - fill the clip area only, and leave the clipping territory unchanged
			Region region = new Region(getDisplay());
			gc.getClipping(region);
			gc.setClipping(x,y,w,h);
			for (int yi=yi0; yi<yX; yi+=rb.height){
				for (int xi=xi0; xi<xX; xi+=rb.width){
					gc.drawImage(background_,xi,yi);
				}
			}
			gc.setClipping(region);
			region.dispose();
		}else{
			gc.fillRectangle(x,y,w,h);
		}
	}
	
	/*
	 * Util to dispose any current image
	 */
	private void disposeImage(){
		if (image_!=null){
			image_.dispose();
			image_ = null;
		}
	}
	
	/**
	 * Called when this widget is disposed.
	 * 
	 * @param e the event parameter
	 * @exception No exception possible
	 */
	public void widgetDisposed(DisposeEvent e){
		// Only an image still held is disposed. Images handed out by takeImage are left alone.
		if (image_!=null)
			disposeImage();
	}

	/*
	 * Manage the mouse moves
	 */
	public void mouseMove(MouseEvent e) {
		if (!drag_mouse_)
			return;
		// Deltas are measured from the last point where a bar actually moved. Moving the mouse
		// right lowers the selection, so the content follows the pointer.
		int dx = e.x - drag_x_;
		int dy = e.y - drag_y_;
		ScrollBar hb = getHorizontalBar();
		ScrollBar vb = getVerticalBar();
		boolean update = false;
		if (hb.isVisible()){
			int s = hb.getSelection();
			hb.setSelection(s-dx);
			if (hb.getSelection()!=s){
				drag_x_ = e.x;
				update = true;
			}
		}
		if (vb.isVisible()){
			int s = vb.getSelection();
			vb.setSelection(s-dy);
			if (vb.getSelection()!=s){
				drag_y_ = e.y;
				update = true;
			}
		}
		if (update)
			redraw();
	}

	/*
	 * Ignore double clic mouse events
	 */
	public void mouseDoubleClick(MouseEvent e) {
		// ignored
	}

	/*
	 * manage the mouse down 
	 */
	public void mouseDown(MouseEvent e) {
		// Any mouse button starts a drag, and mouseUp ends it.
		drag_mouse_ = true;
		drag_x_ = e.x;
		drag_y_ = e.y;
	}

	/*
	 * Manage the mouse up
	 */
	public void mouseUp(MouseEvent e){
		drag_mouse_ = false;
	}
}
