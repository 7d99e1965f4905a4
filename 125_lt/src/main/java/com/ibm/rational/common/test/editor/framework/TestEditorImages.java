package com.ibm.rational.common.test.editor.framework;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * The images of the test editors: icons/&lt;folder&gt;/&lt;name&gt; of a bundle ("e" enabled and "d"
 * disabled tool icons, "obj16" the model objects when no folder is named), registered on first
 * use.
 */
public class TestEditorImages {

	public static final String OBJ16 = "obj16"; //$NON-NLS-1$

	private final Bundle m_bundle;
	private final ImageRegistry m_registry;

	public TestEditorImages(Bundle bundle, ImageRegistry registry) {
		m_bundle = bundle;
		m_registry = registry;
	}

	public ImageDescriptor getImageDescriptor(String name) {
		return getImageDescriptor(OBJ16, name);
	}

	public ImageDescriptor getImageDescriptor(String folder, String name) {
		return descriptor(m_bundle, folder + "/" + name); //$NON-NLS-1$
	}

	public Image getImage(String name) {
		return getImage(OBJ16, name);
	}

	public Image getImage(String folder, String name) {
		return image(m_bundle, folder + "/" + name); //$NON-NLS-1$
	}

	/** @return the image of a file of another bundle: icons/&lt;name&gt; there, or &lt;name&gt; as a path */
	public Image getImageFromFileName(Bundle bundle, String name) {
		return image(bundle, name);
	}

	private ImageDescriptor descriptor(Bundle bundle, String path) {
		String key = bundle.getSymbolicName() + "/" + path; //$NON-NLS-1$
		ImageDescriptor d = m_registry.getDescriptor(key);
		if (d == null) {
			URL url = bundle.getEntry("icons/" + path); //$NON-NLS-1$
			if (url == null)
				url = bundle.getEntry(path);
			d = url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
			m_registry.put(key, d);
		}
		return d;
	}

	private Image image(Bundle bundle, String path) {
		descriptor(bundle, path);
		return m_registry.get(bundle.getSymbolicName() + "/" + path); //$NON-NLS-1$
	}
}
