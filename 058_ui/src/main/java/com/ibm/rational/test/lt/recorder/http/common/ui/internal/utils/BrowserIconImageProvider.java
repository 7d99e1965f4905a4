/*
 * Supplies a 16x16 browser icon for the recorder UI and caches it per provider instance. getImage
 * extracts the image once and keeps it, while reloadImage disposes the cached image, clears the
 * descriptor and extracts again from an explicit path. getImageDescriptor wraps whichever image is
 * currently cached. The base extraction works only on win32, where it passes the subclass's
 * application path to Win32Utils. computeMacImage lets subclasses find an icon inside a macOS app
 * bundle, and resizeToIconAndDispose scales any other size to 16x16.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingComponentImageProvider;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Base class for browser icon image providers.
 * Manages some common tasks : reloading, sizing in 16x16, etc. 
 */
public abstract class BrowserIconImageProvider implements IRecordingComponentImageProvider {
	/**
	 * Set as soon as any extraction has run, so a null result is also cached and getImage does not
	 * retry until reloadImage is called.
	 */
	private boolean imageComputed;

	private Image image;
	private ImageDescriptor imageDescriptor;

	/**
	 * @return the path to the application
	 */
	abstract protected String getApplicationPath();

	public BrowserIconImageProvider() {
		imageComputed = false;
	}

	public Image reloadImage(String type, String lparPath) {
		if (image != null)
			image.dispose();
		// The descriptor was built from the old, now disposed image, so it must be dropped or
		// getImageDescriptor would keep returning it.
		imageDescriptor = null;
		imageComputed = true;
		image = extractImage(type, lparPath);
		return image;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingComponentImageProvider#getImage(java.lang.String)
	 */
	public Image getImage(String type) {
		if (!imageComputed) {
			imageComputed = true;
			
			// computed once, then cached
			image = extractImage(type, null);
		}
		
		return image;
	}

	protected Image extractImage(String type, String path) {
		if (!"win32".equals(Platform.getOS()))
			return null;
		
		if (path == null) {
			path = getApplicationPath();
			if (path == null)
				return null;
		}
		return Win32Utils.extractImage(path);
				
	}
	
	public Image getImage(AbstractTypedConfiguration config) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingComponentImageProvider#getImageDescriptor(java.lang.String)
	 */
	public ImageDescriptor getImageDescriptor(String type) {
		if (imageDescriptor == null) {
			Image img = getImage(type);
			if (img == null) {
				return null;
			}
	
			// Built lazily from the cached image and reused afterwards; reloadImage resets it so
			// it follows the current image.
			imageDescriptor = ImageDescriptor.createFromImage(img);
		}
		return imageDescriptor;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingComponentImageProvider#getImageDescriptor(com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration)
	 */
	public ImageDescriptor getImageDescriptor(AbstractTypedConfiguration config) {
		return null;
	}
	
	// Utility stuff
	private static int ICON_WIDTH=16; 
	private static int ICON_HEIGHT=16;
	
	/**
	 * Takes ownership of its argument: a 16x16 image is returned unchanged, otherwise the input is
	 * disposed even if scaling fails, so callers must not use it afterwards.
	 */
	public static Image resizeToIconAndDispose(Image i) {
		Rectangle r = i.getBounds();
		if(r.width==ICON_WIDTH && r.height==ICON_HEIGHT) {
			return i;
		}

		try {
			Image r_i=new Image(i.getDevice(), ICON_WIDTH, ICON_HEIGHT);
			r_i.getImageData().transparentPixel=i.getImageData().transparentPixel;
			GC gc=new GC(r_i);
			gc.setAntialias(SWT.ON);
			gc.setInterpolation(SWT.HIGH);
			
			// Scales the full source bounds into the 16x16 target, so a 128x128 icon shrinks by a
			// factor of 8 in each direction.
			gc.drawImage(i, 0,0,i.getBounds().width, i.getBounds().height, 0,0,ICON_WIDTH,ICON_HEIGHT);
			gc.dispose();
			
			return r_i;
		} finally {
			i.dispose(); //disposes original image
		}
	}
	
	/**
	 * A non-null path overrides the application path; if that executable exists the icon is looked
	 * up relative to its bundle's Contents folder, otherwise the alternate path under
	 * /Applications is tried.
	 */
	protected Image computeMacImage(String path, String pathToIconInApp, String alternatePathToIconInApp) {
		
    	File file=null;
		if(path != null)
			file = new File(path);
		else {
			String ap = getApplicationPath();
			
			if(ap == null)
				return null;
			
			file = new File(ap);
		}

		/*
		 * file now contains the path to the executable inside the app bundle
		 * find the location of the app bundle
		 */
		
		if(file.exists()) {
			try {
				/*
				 * something like /Applications/Firefox.app/Contents/MacOS/firefox ->
				 * going up twice gives /Applications/Firefox.app/Contents,
				 * to which the icon path inside the bundle is appended
				 */
				file=file.getCanonicalFile();
				// The walk starts from the canonical executable, so a symlinked launcher leads to
				// its real bundle rather than the link's folder.
				file = file.getParentFile().getParentFile();
				
				file = new File(file.getAbsolutePath()+File.separator+pathToIconInApp);	
			} catch (IOException e) {
				RecorderHttpCommonUiPlugin.getDefault().logError(e);
			}
		} else {
			file = new File("/Applications"+File.separator+alternatePathToIconInApp);	
		}
		
		if(file.exists()) {			
			// Null is returned when no candidate icon file exists.
			return resizeToIconAndDispose(new Image(null, file.getAbsolutePath()));
		}
		return null;
	}

}
