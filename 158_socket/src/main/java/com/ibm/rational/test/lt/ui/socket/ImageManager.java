/*
 * Caches SWT images loaded from plug-in-relative paths in one static map, so each path yields a
 * single shared Image. Decorated images are composed from two cached images and stored under the
 * key "background+decoration". dispose releases every cached image, and Activator.stop calls it.
 */
package com.ibm.rational.test.lt.ui.socket;

import com.ibm.rational.test.lt.core.socket.log.Log;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

public final class ImageManager {

    private static final String DECORATOR_SEPARATOR = "+";  //$NON-NLS-1$

	/**
	 * images indexed by their path ensures the unicity of each
	 */
    private static Map<String, Image> images = new Hashtable<String, Image>();

	/**
	 * Return a image from its path key
	 * 
	 * @param key
	 *            the path of the image
	 * @return The Image
	 */
	public static Image getImage(String key) {
		// A null key returns null without logging.
		if (key == null)
			return null;
		Image ret = images.get(key);
		if (ret == null) {
			ImageDescriptor id =  Activator.getImageDescriptor(key);
			if (id == null ) {
				// The placeholder exception is only there so the log records the caller's stack
				// trace.
				Log.log(Activator.getDefault(), LogConstants.RPKH0030E_MISSING_IMAGE, key, new Exception("Call stack trace placeholder"));
				return null;
			}
			ret = id.createImage();
			// Only successful creations are cached, so a failed path is tried again on the next
			// call.
			if(ret!=null){
				images.put(key, ret);
			}
		}
		return ret;
	}
    
    /**
     * Draws the decoration over the background on a canvas the size of the background.
     */
    private static class SckCompositeImageDescriptor extends CompositeImageDescriptor {
        private ImageData background;
        private ImageData decoration;
        private int style;

        public SckCompositeImageDescriptor(Image background, Image cover, int style) {
            this.background = background.getImageData();
            this.decoration = cover.getImageData();
            this.style = style;
        }
           
        @Override
        protected void drawCompositeImage(int width, int height) {
        	drawImage(background, 0, 0);
        	// SWT.RIGHT or SWT.BOTTOM aligns the decoration to that edge. Example: with a 16-pixel
        	// background and an 8-pixel decoration, RIGHT gives ox = 8; otherwise ox = 0.
        	int ox = (style & SWT.RIGHT)!=0 ? (this.background.width  - this.decoration.width) : 0;
        	int oy = (style & SWT.BOTTOM)!=0? (this.background.height - this.decoration.height) : 0;
        	drawImage(decoration, ox, oy);
        }

        @Override
        protected Point getSize() {
            return new Point (this.background.width, this.background.height);
        }
    }

    public static Image getDecoratedImage(String background, String decoration, int style) {
        // The cache key joins both paths with "+", for example "a.gif+b.gif".
        Image decorated = images.get(background + DECORATOR_SEPARATOR + decoration);
        if(decorated == null) {
            Image bk = getImage(background);
            Image cv = getImage(decoration);
            // A missing background gives null. A missing decoration gives the plain background,
            // which is not cached under the composite key.
            if(bk == null) return null;
            if(cv == null) return bk;
            SckCompositeImageDescriptor cid = new SckCompositeImageDescriptor(bk, cv, style);
            decorated = cid.createImage();
            images.put(background + DECORATOR_SEPARATOR + decoration, decorated);
        }
        return decorated;
    }

	public static void dispose() {
		for (Image image : images.values()) {
			image.dispose();
		}
	}
}
