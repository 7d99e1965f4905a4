// Stand-in for the Hyades test UI plug-in's image registry: the images of its icons folder, by
// file name (plain placeholders here).
package org.eclipse.hyades.test.ui;

import org.eclipse.jface.resource.ImageDescriptor;

public class TestUIImages {
	public static final TestUIImages INSTANCE = new TestUIImages();

	/** @return the descriptor of the icon of that file name */
	public ImageDescriptor getImageDescriptor(String name) {
		return ImageDescriptor.createFromFile(TestUIImages.class, "icons/" + name); //$NON-NLS-1$
	}
}
