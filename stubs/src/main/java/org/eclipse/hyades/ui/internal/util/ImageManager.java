// Stand-in for the Hyades/TPTP image manager (org.eclipse.hyades.ui.internal.util.ImageManager):
// subclasses name their images in addImages(); each is read from <base>/<folder>/<name> and kept in
// the plug-in's image registry under its file name.
package org.eclipse.hyades.ui.internal.util;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public abstract class ImageManager {
	private URL base;
	private ImageRegistry registry;

	public void initialize(URL base, ImageRegistry registry) {
		this.base = base;
		this.registry = registry;
		addImages();
	}

	protected abstract void addImages();

	protected void add(String folder, String name) {
		try {
			registry.put(name, ImageDescriptor.createFromURL(new URL(base, folder + "/" + name))); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			registry.put(name, ImageDescriptor.getMissingImageDescriptor());
		}
	}

	public Image getImage(String key) {
		return registry.get(key);
	}

	public ImageDescriptor getImageDescriptor(String key) {
		return registry.getDescriptor(key);
	}
}
