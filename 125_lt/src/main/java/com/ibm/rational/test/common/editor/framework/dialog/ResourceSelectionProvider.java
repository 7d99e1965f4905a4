package com.ibm.rational.test.common.editor.framework.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The workspace tree of a resource selection dialog: the open projects and folders that hold
 * files of the extension (or of one of the other extensions), and those files, with the
 * workbench's labels and images.
 */
public class ResourceSelectionProvider extends LabelProvider implements ITreeContentProvider {

	/** A flag: derived folders and files (build output such as bin) are left out. */
	public static final int HIDE_DERIVED = 4;

	private final String extension;
	private final String[] otherExtensions;
	private final boolean showEmptyFolders;
	private final int flags;
	private final WorkbenchLabelProvider labels = new WorkbenchLabelProvider();

	public ResourceSelectionProvider(String extension, String[] otherExtensions, String type, boolean showEmptyFolders) {
		this(extension, otherExtensions, type, showEmptyFolders, 0);
	}

	/**
	 * @param type the type of the files that the caller lists (their extension says it here)
	 */
	public ResourceSelectionProvider(String extension, String[] otherExtensions, String type, boolean showEmptyFolders, int flags) {
		this.extension = extension;
		this.otherExtensions = otherExtensions;
		this.showEmptyFolders = showEmptyFolders;
		this.flags = flags;
	}

	private boolean isShown(IResource r) {
		if ((flags & HIDE_DERIVED) != 0 && r.isDerived())
			return false;
		if (r instanceof IFile)
			return hasExtension((IFile) r);
		if (r instanceof IProject && !((IProject) r).isOpen())
			return false;
		return r instanceof IContainer && (showEmptyFolders || holdsFiles((IContainer) r));
	}

	private boolean hasExtension(IFile f) {
		String ext = f.getFileExtension();
		if (ext == null)
			return false;
		if (ext.equalsIgnoreCase(extension))
			return true;
		if (otherExtensions != null)
			for (String e : otherExtensions)
				if (ext.equalsIgnoreCase(e))
					return true;
		return false;
	}

	private boolean holdsFiles(IContainer c) {
		try {
			for (IResource r : c.members())
				if (isShown(r))
					return true;
		} catch (CoreException e) {
			// a closed or vanished container holds nothing to choose
		}
		return false;
	}

	public Object[] getChildren(Object parent) {
		List<IResource> list = new ArrayList<IResource>();
		if (parent instanceof IContainer) {
			try {
				for (IResource r : ((IContainer) parent).members())
					if (isShown(r))
						list.add(r);
			} catch (CoreException e) {
				// as above
			}
		}
		return list.toArray();
	}

	public Object[] getElements(Object input) {
		return getChildren(input);
	}

	public Object getParent(Object element) {
		return element instanceof IResource ? ((IResource) element).getParent() : null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof IContainer && holdsFiles((IContainer) element);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public String getText(Object element) {
		return labels.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		return labels.getImage(element);
	}

	@Override
	public void dispose() {
		labels.dispose();
		super.dispose();
	}
}
