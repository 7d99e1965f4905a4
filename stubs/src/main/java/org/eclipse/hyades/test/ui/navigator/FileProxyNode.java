// Stand-in for the Hyades/TPTP test navigator's proxy node of a workspace file: the file's name,
// no children, and the file as its adapter.
package org.eclipse.hyades.test.ui.navigator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;

public class FileProxyNode extends AbstractProxy implements IAdaptable {
	private final IFile file;

	public FileProxyNode(IFile file) {
		this.file = file;
	}

	/** @return the file's name without its extension */
	public String getText() {
		return file.getFullPath().removeFileExtension().lastSegment();
	}

	/** @return no image: subclasses give theirs */
	public Image getImage() {
		return null;
	}

	public IProxyNode[] getChildren() {
		return new IProxyNode[0];
	}

	public IResource getUnderlyingResource() {
		return file;
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(file)) {
			return adapter.cast(file);
		}
		return null;
	}
}
