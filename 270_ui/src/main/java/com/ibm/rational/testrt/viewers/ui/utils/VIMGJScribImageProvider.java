/*
 * Supplies images to JScrib by name, wrapping SWT images as SWTImage and caching each result per
 * name. getImage resolves workbench shared images, five SWT system icons, or icon paths through
 * VIMG, CIMG and VIMG.GetPixmap in that order, and caches a shared broken image for names that
 * produce nothing. Search paths, resource classes and explicit image setting are ignored, so that
 * lookup chain is the only source of images.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.igc.IImage;
import com.ibm.rational.igc.swt.SWTImage;
import com.ibm.rational.jscrib.tools.IDIImageProvider;
import com.ibm.rational.testrt.ui.utils.CIMG;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class VIMGJScribImageProvider implements IDIImageProvider {
	
	/**
	 * Created lazily by getBrokenImage or set through setBrokenImage, and may be stored in the
	 * cache under every name that failed.
	 */
	private IImage broken_image ;
	private HashMap<String, IImage> cache ;
	private Display display ;
	
	public VIMGJScribImageProvider(Display disp) {
		display = disp ;
		cache = new HashMap<String, IImage>() ;
		}
	
	public void addImageSearchPath(String path) {
		// nothing
	}
	
	public void addResourceClass(Class resource_class) {
		// nothing
	}
	
	/**
	 * Only the broken image is released; other cached entries stay.
	 */
	public void clear() {
		dispose() ;
	}
	
	public void clearImageSearchPath() {
		// nothing
	}
	
	public void dispose() {
		// Only an SWTImage broken image is released; cache entries pointing to it are removed
		// first, so those names are looked up again instead of returning a disposed image.
		if (broken_image instanceof SWTImage) {
			uncacheBrokenImage() ;
			((SWTImage) broken_image).disposeImage() ;
			broken_image = null;
		}
	}
	
	private void uncacheBrokenImage() {
		Iterator<IImage> it = cache.values().iterator() ;
		while (it.hasNext()) {
			if (it.next() == broken_image) {
				it.remove() ;
			}
		}
	}
	
	public IImage getBrokenImage() {
		if (broken_image == null) {
			// The resource is resolved relative to the IDIImageProvider class's package, not this
			// class's.
			InputStream in = IDIImageProvider.class.getResourceAsStream("brokenImage.png") ;
			try {
				broken_image = new SWTImage(new Image(
					display, 
					in)) ;
			} finally {
				if (in != null) {
					try {
						in.close() ;
					} catch (IOException e) {
						// ignored
					}
				}
			}
			if (broken_image == null) {
				broken_image = new SWTImage(new Image(
					display, 30, 30)) ;
			}
		}
		return broken_image ;
	}
	
	public IImage getImage(String name) {
		// Hits include names that failed before and were cached as the broken image, so a failing
		// name is not looked up again until the broken image is released.
		IImage image = cache.get(name) ;
		if (image != null)
			return image ;
		Image img = null ;
		// For "ISharedImages/IMG_OBJ_FILE" the workbench key "IMG_OBJ_FILE" is passed to
		// VIMG.GetSharedImage.
		if (name != null && name.startsWith("ISharedImages/")) {
			String iname = name.substring("ISharedImages/".length()) ;
			img = VIMG.GetSharedImage(iname) ;
		} else if (name != null && name.startsWith("SWT.")) {
    	   // Only these five names are recognised; any other "SWT." name leaves img null and maps
    	   // to the broken image. System images belong to the display and are not to be disposed.
    	   if ("SWT.ICON_ERROR".equals(name)) {
    		   img = display.getSystemImage(SWT.ICON_ERROR) ;
    	   } else if ("SWT.ICON_WARNING".equals(name)) {
    		   img = display.getSystemImage(SWT.ICON_WARNING) ;
    	   } else if ("SWT.ICON_INFORMATION".equals(name)) {
    		   img = display.getSystemImage(SWT.ICON_INFORMATION) ;
    	   } else if ("SWT.ICON_WORKING".equals(name)) {
    		   img = display.getSystemImage(SWT.ICON_WORKING) ;
    	   } else if ("SWT.ICON_QUESTION".equals(name)) {
    		   img = display.getSystemImage(SWT.ICON_QUESTION) ;
    	   }
		} else {
	        // A path is tried first as this plug-in's icon, then as a CIMG icon, and finally
	        // through GetPixmap, which forces .gif and searches the obj16 and lang16 folders.
	        ImageDescriptor id = VIMG.GetImageDescriptor(name) ;
	        if (id == ImageDescriptor.getMissingImageDescriptor()) {
	        	id = CIMG.GetImageDescriptor(name) ;
		        if (id == ImageDescriptor.getMissingImageDescriptor()) {
		        	img = VIMG.GetPixmap(name) ;
		        } else {
		        	img = CIMG.Get(name);
	        	}
	        } else {
	        	img = VIMG.Get(name);
        	}
		}
		if (img == null) {
			image = getBrokenImage() ;
		} else {
			image = new SWTImage(img) ;
		}
		// Entries are never disposed by this class; those mapped to a released broken image are removed.
		cache.put(name, image) ;
		return image ;
	}
	
	public void removeImageSearchPath(String path) {
		// nothing
	}
	
	public boolean removeResourceClass(Class resource_class) {
		return false ;
	}
	
	public String searchImage(String image_name) {
		return null ;
	}
	
	public void setBrokenImage(IImage image) {
		// The previous broken image is released and its cache entries removed before the new one
		// is stored, so no name keeps pointing to the old image.
		dispose() ;
		broken_image = image ;
	}
	
	public void setImage(String name, IImage image) {
		// nothing
	}
	
	public void setImageSearchPath(String[] paths) {
		// nothing
	}
	
	public IImage takeImage(String name) {
		return null;
	}

}
