package com.ibm.rational.test.lt.ui.browser;

import com.ibm.rational.test.lt.ui.internal.browser.URLEditorInputFactory;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of the web browser editor: the URL it shows (none for a blank page). Its name is the URL,
 * under which URLEditorInputFactory saves and restores it.
 */
public class URLEditorInput implements IEditorInput, IPersistableElement {

	private final URL url;

	public URLEditorInput(URL url) {
		this.url = url;
	}

	@Override
	public boolean exists() {
		return url != null;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return url == null ? "" : url.toExternalForm(); //$NON-NLS-1$
	}

	@Override
	public IPersistableElement getPersistable() {
		return this;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return adapter == URL.class ? adapter.cast(url) : null;
	}

	@Override
	public String getFactoryId() {
		return URLEditorInputFactory.ID_FACTORY;
	}

	@Override
	public void saveState(IMemento memento) {
		URLEditorInputFactory.saveState(memento, this);
	}
}
