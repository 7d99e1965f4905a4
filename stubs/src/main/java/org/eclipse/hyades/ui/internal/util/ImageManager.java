// Stand-in for the Hyades/TPTP image manager (org.eclipse.hyades.ui.internal.util.ImageManager):
// subclasses name their images in addImages(); each is read from <base>/<folder>/<name> and kept in
// the plug-in's image registry under its file name. An image of a state ("e" enabled, "d" disabled)
// is read from <base>/<state><folder>/<name> and kept under the state and its name.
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
		put(name, folder, name);
	}

	protected void add(String state, String folder, String name) {
		put(state + "/" + name, state + folder, name); //$NON-NLS-1$
	}

	private void put(String key, String folder, String name) {
		try {
			registry.put(key, ImageDescriptor.createFromURL(makeIconFileURL(folder, name)));
		} catch (MalformedURLException e) {
			registry.put(key, ImageDescriptor.getMissingImageDescriptor());
		}
	}

	/** Keeps the descriptor under the key. */
	public void add(String key, ImageDescriptor descriptor) {
		registry.put(key, descriptor);
	}

	protected URL makeIconFileURL(String prefix, String name) throws MalformedURLException {
		return new URL(base, prefix + "/" + name); //$NON-NLS-1$
	}

	public Image getImage(String state, String name) {
		return registry.get(state + "/" + name); //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor(String state, String name) {
		return registry.getDescriptor(state + "/" + name); //$NON-NLS-1$
	}

	public Image getImage(String key) {
		return registry.get(key);
	}

	public ImageDescriptor getImageDescriptor(String key) {
		return registry.getDescriptor(key);
	}
}
