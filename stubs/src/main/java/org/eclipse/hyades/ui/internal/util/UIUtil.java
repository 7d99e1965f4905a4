// Stand-in for the Hyades UI utilities: the image descriptor of a file of a plug-in.
package org.eclipse.hyades.ui.internal.util;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.Bundle;

public class UIUtil {
	/** @return the descriptor of the image at that path of the bundle, null when it has none */
	public static ImageDescriptor getImageDescriptorFromPlugin(Bundle bundle, String path) {
		java.net.URL url = bundle == null ? null : FileLocator.find(bundle, new Path(path), null);
		return url == null ? null : ImageDescriptor.createFromURL(url);
	}
}
