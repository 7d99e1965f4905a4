// Stand-in for the Hyades test navigator's converter: the model object (a test) that a workspace
// file holds, null when it holds none.
package org.eclipse.hyades.test.ui;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IExecutableExtension;

public interface IHyadesTestNavigatorConverter extends IExecutableExtension {
	Object getObjectFromResource(IResource resource);
}
