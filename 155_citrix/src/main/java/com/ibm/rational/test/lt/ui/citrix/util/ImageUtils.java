package com.ibm.rational.test.lt.ui.citrix.util;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Utilities to create and cache plugin images.
 * 
 *
 */

public class ImageUtils {

	/**
	 * Builds an image descriptor for a file relative to the plugin root
	 */
	private static ImageDescriptor getImageDescriptor(ILTPlugin plugin, String filepath) {
		URL url = null;
		try{
			// filepath is resolved relative to the plugin bundle root. A malformed URL is logged
			// and gives a null descriptor.
			url = new URL(plugin.getBundle().getEntry("/"), filepath);
		}catch(MalformedURLException e){
			// log exception levelerror
			Log.log(plugin,"RPIH0007E_UNEXPECTED_EXCEPTION",e);
			return null;
		}
		return ImageDescriptor.createFromURL(url);
	}

	/**
	 * Loads image descriptor from filepath
	 * 
	 * @return ImageDescriptor corresponding to filepath
	 */
	public static ImageDescriptor createImageDescriptor(AbstractUIPlugin plugin, String filepath) {
		// registry key is the filepath
		ImageRegistry images = plugin.getImageRegistry();
	
		// The registry is keyed by filepath and caches descriptors and images. Images from it
		// belong to the registry and must not be disposed by callers.
		ImageDescriptor desc = images.getDescriptor(filepath);
		
		if (desc != null) {
			return desc;
		}

		ImageDescriptor id;
		
		// The plugin must also implement ILTPlugin, or this cast throws ClassCastException.
		id = getImageDescriptor((ILTPlugin)plugin,filepath);	
		
		images.put(filepath, id);
		return id;
	}
	
	/**
	 * Creates the image iamgepath with overlay image overlaypath for the specified plugin
	 * 
	 * @param plugin
	 * @param imagepath
	 * @param overlaypath
	 * @return
	 */
	public static Image createImageWithOverlay(AbstractUIPlugin plugin, String imagepath,String overlaypath) {
		// registry key, it will be of scheme "imagepath|overlaypath"
		ImageRegistry images = plugin.getImageRegistry();
	
		// The key is "imagepath|overlaypath". The overlay is drawn at the origin over an image
		// sized to the larger of the two, so a 16x16 base with an 8x8 overlay gives 16x16.
		String imgovr = new StringBuilder(String.valueOf(imagepath)).append('|').append(overlaypath).toString();
		Image result = images.get(imgovr);
		if (result!=null)
			return result;			
		
		Image image = createImage(plugin,imagepath);
		Image ovr = createImage(plugin,overlaypath);

		Rectangle ri = image.getBounds();
		Rectangle ro = ovr.getBounds();
		int rw = Math.max(ri.width,ro.width);
		int rh = Math.max(ri.height,ro.height);
		
		result = new Image(Display.getDefault(),rw,rh);
		GC gc = new GC(result);
		gc.drawImage(image,0,0);
		gc.drawImage(ovr,0,0);
		gc.dispose();
		
		images.put(imgovr, result);
		
		return result;
	}
	
	/**
	 * Creates the image from the icon for testlog
	 * 
	 * @param plugin
	 * @param imagepath
	 * @param overlayPath
	 * @return
	 */
	public static Image createIconForTestLog(AbstractUIPlugin plugin, String imagepath, String overlayPath) {
		// registry key, it will be of scheme "imagepath|" or "imagepath|overlaypath|"
		ImageRegistry images = plugin.getImageRegistry();
	
		// overlayPath must not be null, and empty means no overlay. Keys are "a|" or "a|b|", so
		// the trailing bar keeps them apart from createImageWithOverlay's keys.
		String imgovr = new StringBuilder(String.valueOf(imagepath)).append('|').toString();
		if (!overlayPath.equals("")) {
			imgovr+=new StringBuilder(overlayPath).append('|').toString();
		}
		Image result = images.get(imgovr);
		if (result!=null)
			return result;			
		
		Image image = createImage(plugin,imagepath);

		Rectangle ri = image.getBounds();
		int rw = ri.width;
		int rh = ri.height;
		
		result = new Image(Display.getDefault(),rw,rh);
		GC gc = new GC(result);
		gc.drawImage(image,0,0);
		if (!overlayPath.equals("")) {
			Image ovrAction = createImage(plugin,overlayPath);			
			// The overlay is drawn 8 pixels down on an image sized to the base. Any part of it
			// past the base's bottom edge is cut off.
			gc.drawImage(ovrAction, 0, 8);
		}
		gc.dispose();
		
		images.put(imgovr, result);
		
		return result;
	}
	
	/**
	 * Creates the image imagepath for the specified plugin
	 * 
	 * @param plugin
	 * @param filepath
	 * @return
	 */
	public static Image createImage(AbstractUIPlugin plugin, String filepath) {
		ImageRegistry images = plugin.getImageRegistry();
		Image image = images.get(filepath);
		if (image!=null)
			return image;
		
		createImageDescriptor(plugin,filepath);
		image = images.get(filepath);
		return image;
	}	
}
