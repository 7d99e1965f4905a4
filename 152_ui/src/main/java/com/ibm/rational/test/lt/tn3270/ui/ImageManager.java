package com.ibm.rational.test.lt.tn3270.ui;

import com.ibm.rational.test.lt.core.socket.log.Log;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * In order to have customizable images for elements, you have to create an
 * Image and associate it to an image descriptor. When an image descriptor is
 * not referenced anymore, the associated image is disposed. In order to avoid
 * this, this class is used to keep a list of created images.
 */
public final class ImageManager {
    private static final String DECORATOR_SEPARATOR = "+"; //$NON-NLS-1$
	
	/**
	 * Hashtable rejects null keys and values, so a null path is never looked up and only non-null
	 * images are stored.
	 */
	private static Map<String, Image> images = new Hashtable<String, Image>();

	/**
	 * Return an image based on its path. If the image does not exist, it will
	 * be created. It should never be disposed.
	 * 
	 * @param path the path of the image to get
	 * @return the image
	 */
	public static Image getImage(String path) {
		// A null path returns null. Callers can pass an unmapped lookup result straight in.
		if(path == null)
			return null;
		Image ret = images.get(path);
		if(ret == null){
			ImageDescriptor desc = Activator.getImageDescriptor(path);
			// A missing descriptor is logged and null is returned. Nothing is cached, so each
			// later call retries and logs again.
			if( desc == null ) {
				Log.log(Activator.getDefault(), LogConstants.RP3H0030E_MISSING_IMAGE,
					path, new Exception("Call stack trace placeholder"));
			}
			else {		
				ret = desc.createImage();
				if(ret != null)
					images.put(path, ret);
			}
		}
		return ret;
	}
	
	/*
	 * a composite image
	 */
	private static class SckCompositeImageDescriptor extends CompositeImageDescriptor {
		
		private ImageData background;
		private ImageData decoration;
		private int style;
		public SckCompositeImageDescriptor(Image _background, Image _decoration, int _style){
			this.background = _background.getImageData();
			this.decoration = _decoration.getImageData();
			this.style = _style;
		}
		
		protected void drawCompositeImage(int width, int height) {
			drawImage(background, 0, 0);
			int x = 0;
			// SWT.RIGHT and SWT.BOTTOM choose the corner, and the default is top-left. With a
			// 16x16 background, an 8x8 decoration and RIGHT|BOTTOM, it is drawn at (8,8).
			if((this.style & SWT.RIGHT) != 0)
				x = background.width - decoration.width;
			int y = 0;
			if((this.style & SWT.BOTTOM) != 0)
				y = background.height - decoration.height;
			drawImage(decoration, x, y);
		}
		
		protected Point getSize() {
			return new Point(background.width, background.height);
		}			
	}
		
	/**
	 * You can indicate a decoration image that will appear in the <code>style</code> corner
	 * of the background image.
	 * @param backgroundPath the path for the the background image
	 * @param decorationPath the path for the the decoration image
	 * @param style the corner to use for the decoration
	 * @return the image
	 */
	public static Image getDecoratedImage(String backgroundPath, String decorationPath, int style){
		// Composite images share the cache with plain ones, under the key background path + "+" +
		// decoration path.
		Image ret = images.get(backgroundPath+DECORATOR_SEPARATOR+decorationPath);
		if(ret == null){
			Image background = getImage(backgroundPath);
			Image decoration = getImage(decorationPath);
			// A missing background gives null. A missing decoration gives the plain background,
			// which is not stored under the composite key.
			if(background == null)
				return null;
			if(decoration == null)
				return background;
			SckCompositeImageDescriptor desc = new SckCompositeImageDescriptor(background, decoration, style);
			ret = desc.createImage();
			images.put(backgroundPath+DECORATOR_SEPARATOR+decorationPath, ret);
		}
		
		return ret;
	}
	
	/**
	 * Dispose all cached images.
	 */
	public static void dispose(){
		for(Image img : images.values()){
			img.dispose();
		}
	}
}
