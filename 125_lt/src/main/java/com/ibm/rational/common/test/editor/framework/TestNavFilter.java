package com.ibm.rational.common.test.editor.framework;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides from the test navigator (and from the exports) the folders that hold no tests: hidden
 * folders and the Java source and output folders of the project, where the generated code goes.
 */
public class TestNavFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return !(element instanceof IContainer && isFiltered((IContainer) element));
	}

	/** @return whether the container is hidden */
	public boolean isFiltered(IContainer container) {
		if (container.getName().startsWith(".")) //$NON-NLS-1$
			return true;
		return isFolderSrcOrBin(container);
	}

	/** @return whether the folder is a source or output folder of its Java project */
	public boolean isFolderSrcOrBin(Object folder) {
		if (!(folder instanceof IFolder))
			return false;
		IFolder f = (IFolder) folder;
		IProject project = f.getProject();
		try {
			if (!project.isOpen() || !project.hasNature(JavaCore.NATURE_ID))
				return false;
			IJavaProject jp = JavaCore.create(project);
			IPath path = f.getFullPath();
			if (path.equals(jp.getOutputLocation()))
				return true;
			for (IClasspathEntry e : jp.getRawClasspath())
				if (e.getEntryKind() == IClasspathEntry.CPE_SOURCE
						&& (path.equals(e.getPath()) || path.equals(e.getOutputLocation())))
					return true;
		} catch (CoreException e) {
			TestEditorPlugin.getInstance().logError(e);
		}
		return false;
	}
}
