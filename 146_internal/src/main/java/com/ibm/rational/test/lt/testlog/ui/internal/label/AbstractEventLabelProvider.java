/*
 * Base label provider for test log events: subclasses give an image id and fallback text, and this
 * class resolves the image through the shared image manager and prefers the event's own name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.test.ui.editor.form.util.IEventLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public abstract class AbstractEventLabelProvider implements IEventLabelProvider {
	protected abstract String getImageId(Object element);

	protected abstract String getDefaultText();

	public Image getImage(Object element) {
		return ImageManager.INSTANCE.get(getImageId(element));
	}

	public String getText(Object element) {
		TPFExecutionEvent event = (TPFExecutionEvent) element;
		String name = event.getName();
		// Only null falls back to the default text; an empty name is shown as is.
		if (name != null) {
			return name;
		}
		return getDefaultText();
	}

	public void dispose() {
	}

	public void addListener(ILabelProviderListener listener) {
	}

	/**
	 * Returning false tells viewers that no property change affects the label.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
}
