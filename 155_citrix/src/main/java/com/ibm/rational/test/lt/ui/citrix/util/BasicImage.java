package com.ibm.rational.test.lt.ui.citrix.util;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Basic Class used to store an image to be displayed on Screen
 * 
 *
 */
public abstract class BasicImage {

	/**
	 * Image data to set to image when the image attached to this object is not found
	 */
	protected static final ImageData DEFAULT_IMAGE_DATA = new ImageData(16,16,1,new PaletteData(new RGB[]{ new RGB(0,0,255) }));
	
	/**
	 * Construct a basic image
	 */
	protected BasicImage(){		
	}
	
	/**
	 * Returns a default Image when the image attached to this object is not found.
	 * This default image represents a blue rectangle
	 * 
	 * @return The default image
	 */
	public Image getDefaultImage(){
		// Display.getCurrent() is null off the UI thread, so call this only on the UI thread.
		return new Image(Display.getCurrent(),DEFAULT_IMAGE_DATA);
	}
	
	/**
	 * Returns SWT image from imagedata
	 * 
	 * @return Image to render
	 */
	public Image getImage(){
		// Each call builds a new SWT Image, which the caller owns and must dispose. Returns null
		// when there is no image data or when SWT cannot convert it.
		ImageData data = getImageData();
		if (data == null)
			return null;

		//
		// - Try to convert the imagedata into a displayable image
		//

		try {
			// Get transparent mask if there is a transparent pixel
			if (data.transparentPixel >= 0){
				// The mask makes the transparent pixel draw as see-through instead of in its
				// palette colour.
				ImageData maskData = data.getTransparencyMask();
				return new Image(Display.getCurrent(),data,maskData);
			}
			return new Image(Display.getCurrent(),data);
		} catch (SWTException e){
			return null;
		}
	}

	/**
	 * Returns the image data to draw on screen
	 * 
	 * @return The image data to draw
	 */	
	public abstract ImageData getImageData();
}
