package com.ibm.rational.test.common.schedule.editor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The images of the schedule editor (its icons folder), loaded once each.
 */
public class ScheduleEditorImages {

	public static final ScheduleEditorImages INSTANCE = new ScheduleEditorImages();

	private ImageRegistry registry;

	/** @return the image of the file of the icons folder, null when there is none */
	public synchronized Image getImage(String name) {
		if (registry == null)
			registry = new ImageRegistry(Display.getDefault());
		if (registry.getDescriptor(name) == null) {
			java.net.URL url = ScheduleEditorImages.class.getResource("icons/" + name); //$NON-NLS-1$
			if (url == null)
				return null;
			registry.put(name, ImageDescriptor.createFromURL(url));
		}
		return registry.get(name);
	}
}
