package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides the datapools of a test whose file is not in the workspace: they offer no columns to
 * substitute from.
 */
public class InvalidDatapoolFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (!(element instanceof Datapool))
			return true;
		String path = ((Datapool) element).getPath();
		return path != null && ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(path)) instanceof IFile;
	}
}
