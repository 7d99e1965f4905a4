package com.ibm.rational.ttt.common.ui.lighthtml;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Resolves the image paths of a light HTML text (such as "obj16/import.gif") in the "icons"
 * folder of a plug-in. Each image it makes belongs to the caller, which disposes it.
 */
public class PluginImageResolver implements IImageResolver {
	private final Plugin plugin;

	public PluginImageResolver(Plugin plugin) {
		this.plugin = plugin;
	}

	public ImageDescriptor resolveImageDescriptor(String src) {
		URL url = FileLocator.find(plugin.getBundle(), new Path("icons").append(src), null); //$NON-NLS-1$
		return url == null ? null : ImageDescriptor.createFromURL(url);
	}

	public Image resolveImage(String src) {
		ImageDescriptor descriptor = resolveImageDescriptor(src);
		return descriptor == null ? null : descriptor.createImage(false);
	}

	public boolean mustDisposeImage(Image image) {
		return true;
	}
}
