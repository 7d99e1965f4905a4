/*
 * Restricts the test item tab to application binaries. The tree shows folders, test projects and
 * application binary files, and only a binary is accepted as the launch target.
 */
package com.ibm.rational.testrt.ui.run;

import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Image;

public class ApplicationSelectionTab extends AbstractSelectionTestItemTab {

	public ApplicationSelectionTab()
	{
		this.setTestItemsFilter(new ViewerFilter() {
			
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Folders are always kept so that binaries nested in them stay reachable. Other
				// resources are kept only if they are application binaries or test projects, and
				// anything else is hidden.
				if(element instanceof IFolder)
					return true;
				if(element instanceof IResource)
				{
					IResource res = (IResource)element;
					if(ModelAccess.getResourceType(res)==ModelAccess.TestResourceType.ApplicationBinaryFile
					|| ModelAccess.getResourceType(res)==ModelAccess.TestResourceType.TestProject)
						return true;
					else
						return false;
				}
				
				return false;
			}
		});
	}
	@Override
	protected String getTestItemsViewerLabel() {
		return MSG.ApplicationSelectionLabel;
	}
	@Override
	protected boolean validateSelection(IFile file) {
		// Projects appear in the tree but cannot be chosen; only a binary passes this check.
		if(ModelAccess.getResourceType(file)==ModelAccess.TestResourceType.ApplicationBinaryFile)
			return true;
		return false;
	}

	public Image getImage() {
		return IMG.Get("obj16/testsuite_16.gif");
	}

	public String getName() {
		return MSG.APPLICATION;
	}
}
