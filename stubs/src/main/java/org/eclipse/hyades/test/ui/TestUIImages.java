// Stand-in for the Hyades test UI plug-in's image registry: the images of its icons folder, by
// file name (plain placeholders here), and its images of a state (e enabled, d disabled).
package org.eclipse.hyades.test.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class TestUIImages {
	public static final TestUIImages INSTANCE = new TestUIImages();

	private final java.util.Map<String, Image> images = new java.util.HashMap<String, Image>();

	/** @return the descriptor of the icon of that file name */
	public ImageDescriptor getImageDescriptor(String name) {
		return ImageDescriptor.createFromFile(TestUIImages.class, "icons/" + name); //$NON-NLS-1$
	}

	/** @return the descriptor of the icon of that file name in a state ("e" enabled, "d" disabled) */
	public ImageDescriptor getImageDescriptor(String state, String name) {
		return ImageDescriptor.createFromFile(TestUIImages.class, "icons/" + state + "/" + name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the image of the icon of that file name, made once */
	public synchronized Image getImage(String name) {
		return images.computeIfAbsent(name, n -> getImageDescriptor(n).createImage());
	}
}
