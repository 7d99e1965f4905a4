package com.ibm.rational.test.rtw.rft.execution.results;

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
* Helper class to create and cache images in a plugin's image registry.
*/
public class ImageUtils {

	/**
	 * Resolves filepath against the bundle root; a path the URL constructor rejects yields null.
	 */
	private static ImageDescriptor getImageDescriptor(ILTPlugin plugin, String filepath) {
		URL url = null;
		try {
			url = new URL(plugin.getBundle().getEntry("/"), filepath);
		}
		catch (MalformedURLException mue) {
			return null;
		}
		return ImageDescriptor.createFromURL(url);
	}

	/**
	 * Creates a Eclipse ImageDescriptor in the given ImageRegistry
	 * @param plugin - the UI plugin which uses images
	 * @param filepath - filename of icon stored in icons folder
	 * @return descriptor the ImageDescriptor of the created Image
	 * @return null if the file could not be loaded
	 */
	public static ImageDescriptor createImageDescriptor(AbstractUIPlugin plugin, String filepath) {
		ImageRegistry images = plugin.getImageRegistry();
		// already existing
		ImageDescriptor desc = images.getDescriptor(filepath);
		if (desc != null) {
			return desc;
		}
		// create and store
		ImageDescriptor id = getImageDescriptor((ILTPlugin) plugin, filepath);
		images.put(filepath, id);
		return id;
	}


	public static Image createImageWithOverlay(AbstractUIPlugin plugin, String imagepath, String overlaypath) {
		ImageRegistry images = plugin.getImageRegistry();
		String imgovr = imagepath + "|" + overlaypath;
		Image result = images.get(imgovr);
		if (result != null) {
			return result;
		}
		
		Image image = createImage(plugin, imagepath);
		Image ovr = createImage(plugin, overlaypath);
		
		Rectangle ri = image.getBounds();
		Rectangle ro = ovr.getBounds();
		
		// The canvas spans the larger value in each dimension; for example, a 16x16 base with an
		// 8x8 overlay gives 16x16.
		int rw = Math.max(ri.width, ro.width);
		int rh = Math.max(ri.height, ro.height);
		
		result = new Image(Display.getDefault(), rw, rh);
		
		GC gc = new GC(result);
		// The overlay is drawn second so it paints over the base, and both are anchored at the
		// top-left.
		gc.drawImage(image, 0, 0);
		gc.drawImage(ovr, 0, 0);
		gc.dispose();
		
		images.put(imgovr, result);
		
		return result;	
	}
	
	public static Image createIconForTestLog(AbstractUIPlugin plugin, String imagepath, String overlayPath){
		ImageRegistry images = plugin.getImageRegistry();
		// The key always ends with "|", so a plain icon ("a.gif|") never collides with the raw
		// entry "a.gif" made by createImage, and "a.gif|b.gif|" never collides with the
		// "a.gif|b.gif" key of createImageWithOverlay.
		String imgovr = imagepath + "|";
		// An empty overlayPath means no overlay; a null one throws NullPointerException here.
		if(!overlayPath.equals("")){
			imgovr = imgovr + overlayPath + "|";
		}
		Image result = images.get(imgovr);
		if (result != null) {
			return result;
		}
		
		Image image = createImage(plugin, imagepath);
		
		Rectangle ri = image.getBounds();
		
		int rw = ri.width;
		int rh = ri.height;
		
		// The canvas takes the base image's size only, so any part of the overlay beyond it is
		// clipped.
		result = new Image(Display.getDefault(), rw, rh);
		
		GC gc = new GC(result);
		gc.drawImage(image, 0, 0);
		if(!overlayPath.equals("")){
			Image ovrAction = createImage(plugin, overlayPath);
			gc.drawImage(ovrAction, 0, 8);
		}
		
		gc.dispose();
		
		images.put(imgovr, result);
		
		return result;	
	}

	/**
	 * Creates a Eclipse Image in the given ImageRegistry
	 * @param plugin - the UI plugin which uses images
	 * @param filepath - filename of icon stored in icons folder
	 * @return the image which is stored in ImageRegistry of plugin
	 */
	public static Image createImage(AbstractUIPlugin plugin, String filepath) {
		ImageRegistry images = plugin.getImageRegistry();
		// already existing
		Image image = images.get(filepath);
		if (image != null) {
			return image;
		}
		// create and store
		createImageDescriptor(plugin, filepath);
		return images.get(filepath);
	}
}
