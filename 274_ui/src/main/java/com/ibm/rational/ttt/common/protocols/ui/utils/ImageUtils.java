package com.ibm.rational.ttt.common.protocols.ui.utils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The images of one plug-in, read from its icons/ folder (icons/&lt;pool&gt;/&lt;name&gt;) and
 * kept in the plug-in's image registry, which owns and disposes them.
 */
public class ImageUtils {

	private final AbstractUIPlugin plugin;

	protected ImageUtils(AbstractUIPlugin plugin) {
		this.plugin = plugin;
	}

	public ImageDescriptor getImageDescriptor(POOL pool, String name) {
		String path = "icons/" + pool.getLocation() + name; //$NON-NLS-1$
		ImageRegistry registry = plugin.getImageRegistry();
		ImageDescriptor ret = registry.getDescriptor(path);
		if (ret == null) {
			ret = AbstractUIPlugin.imageDescriptorFromPlugin(plugin.getBundle().getSymbolicName(), path);
			if (ret == null) {
				ret = ImageDescriptor.getMissingImageDescriptor();
			}
			registry.put(path, ret);
		}
		return ret;
	}

	public Image get(POOL pool, String name) {
		getImageDescriptor(pool, name);
		return plugin.getImageRegistry().get("icons/" + pool.getLocation() + name); //$NON-NLS-1$
	}
}
