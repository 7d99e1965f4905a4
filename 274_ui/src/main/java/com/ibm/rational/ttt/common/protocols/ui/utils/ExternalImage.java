package com.ibm.rational.ttt.common.protocols.ui.utils;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * An image named by an attribute of an extension: a path in the contributing bundle, read when
 * first shown and kept in the JFace image registry.
 */
public class ExternalImage {

	private final String bundleId;
	private final String path;

	private ExternalImage(String bundleId, String path) {
		this.bundleId = bundleId;
		this.path = path;
	}

	/** @return the image the attribute names, or null when the element has no such attribute. */
	public static ExternalImage create(IConfigurationElement element, String attribute) {
		String path = element.getAttribute(attribute);
		if (path == null) {
			return null;
		}
		return new ExternalImage(element.getContributor().getName(), path);
	}

	public Image toImage() {
		String key = bundleId + '/' + path;
		ImageRegistry registry = JFaceResources.getImageRegistry();
		Image ret = registry.get(key);
		if (ret == null) {
			ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(bundleId, path);
			registry.put(key, desc != null ? desc : ImageDescriptor.getMissingImageDescriptor());
			ret = registry.get(key);
		}
		return ret;
	}
}
