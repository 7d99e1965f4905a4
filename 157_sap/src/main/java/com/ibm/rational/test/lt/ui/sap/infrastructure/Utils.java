/*
 * Image helpers that resolve file paths against a bundle's root entry and cache the results in an
 * ImageRegistry keyed by path. Registry-backed lookups check the registry first and register a new
 * descriptor only on a miss. Two GridData builders make controls fill the available space.
 */
package com.ibm.rational.test.lt.ui.sap.infrastructure;

import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

public class Utils {

	/**
	 * Resolves filepath relative to the bundle's root URL. A malformed URL is logged and yields
	 * null.
	 */
	private static ImageDescriptor getImageDescriptor(Bundle bundle, String filepath) {
		URL url = null;
		try {
			url = new URL(bundle.getEntry("/"), filepath); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			SapUiPlugin.log("RPSC0006E_BAD_PROTOCOL", e); //$NON-NLS-1$
			return null;
		}
		return ImageDescriptor.createFromURL(url);
	}

	/**
	 * A null path returns null at once. A descriptor already in the registry is reused; otherwise
	 * the new one is registered under the path so later calls, including createImage, find it.
	 */
	public static ImageDescriptor createImageDescriptor(AbstractUIPlugin plugin, String filepath) {
		if (filepath == null)
			return null;
		
		ImageRegistry images = plugin.getImageRegistry();
		ImageDescriptor desc = images.getDescriptor(filepath);

		if (desc != null)
			return desc;
		
		ImageDescriptor id = getImageDescriptor(plugin.getBundle(), filepath);

		images.put(filepath, id);
		
		return id;
	}
	
	/**
	 * On a miss, createImageDescriptor registers a descriptor so that the second registry lookup
	 * can build the image from it.
	 */
	public static Image createImage(AbstractUIPlugin plugin, String filepath)
	{
		ImageRegistry images = plugin.getImageRegistry();
		Image image = images.get(filepath);
		
		if (image != null)
			return image;
		
		createImageDescriptor(plugin, filepath);

		return images.get(filepath);
	}
	
	public static Image create(AbstractUIPlugin plugin, String filepath)
	{
		return createImage(plugin, filepath);
	}
	
	/**
	 * Neither of these bundle overloads reads or fills any registry.
	 */
	public static ImageDescriptor create(Bundle bundle, String filepath) {
		return getImageDescriptor(bundle, filepath);
	}
	
	/**
	 * Joins the parts with a slash; for example, "icons" and "run.gif" give "icons/run.gif".
	 */
	public static ImageDescriptor create(Bundle bundle, String prefix, String imagePartialName) {
		StringBuffer buffer = new StringBuffer(prefix);
		buffer.append('/');
		buffer.append(imagePartialName);
		return getImageDescriptor(bundle, buffer.toString());
	}
	
	/**
	 * Reads the file from the given bundle but caches it in the SAP UI plug-in's registry. The
	 * path alone is the key there, whichever bundle supplied the file.
	 */
	public static Image createImage(Bundle bundle, String filepath)
	{
		ImageRegistry images = SapUiPlugin.getDefault().getImageRegistry();
		Image image = images.get(filepath);
		
		if (image != null)
			return image;
		
		ImageDescriptor id = getImageDescriptor(bundle, filepath);

		images.put(filepath, id);
		
		return images.get(filepath);
	}

	/**
	 * Grabs extra horizontal space only; createFill grabs it in both directions.
	 */
	public static GridData createHorizontalFill() {
		GridData gd = new GridData();
		
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		
		return gd;
	}
	
	public static GridData createFill() {
		GridData gd = new GridData();
		
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;
		
		return gd;
	}
}
