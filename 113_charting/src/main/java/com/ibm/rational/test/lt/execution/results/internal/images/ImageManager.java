package com.ibm.rational.test.lt.execution.results.internal.images;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The images of the plug-ins' icons, each made once (on the display, which must exist).
 */
public class ImageManager {
	private static final ImageManager INSTANCE = new ImageManager();
	private final Map<String, Image> images = new HashMap<String, Image>();

	public static ImageManager getInstance() {
		return INSTANCE;
	}

	/** The image of the icon at the path of the plug-in, null when it has none there. */
	public synchronized Image getImage(String bundleId, String path) {
		String key = bundleId + '/' + path;
		if (!images.containsKey(key)) {
			ImageDescriptor descriptor = path == null ? null : AbstractUIPlugin.imageDescriptorFromPlugin(bundleId, path);
			images.put(key, descriptor == null ? null : descriptor.createImage());
		}
		return images.get(key);
	}
}
