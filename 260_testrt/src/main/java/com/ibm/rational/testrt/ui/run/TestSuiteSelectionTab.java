/*
 * Supplies a run-configuration tab limited to test suites. The constructor installs a viewer
 * filter that keeps containers of projects with the nature "com.ibm.rational.testrt.nature". Other
 * resources are kept only when ModelAccess classifies them as test suites inside such a project.
 * validateSelection applies the test-suite check to a chosen file, and label, image and name come
 * from message and image constants.
 */
package com.ibm.rational.testrt.ui.run;

import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Image;

public class TestSuiteSelectionTab extends AbstractSelectionTestItemTab {
	
	
	public TestSuiteSelectionTab() {
		super();
		// Containers are kept by project nature alone, so folders stay visible for navigation even
		// when they hold no suite; a failed nature lookup is logged and hides the element.
		this.setTestItemsFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer,Object parentElement,Object element) {
				if (element instanceof IContainer) {
					try {
						return ((IContainer) element).getProject().hasNature("com.ibm.rational.testrt.nature");
					} catch (CoreException e) {
						Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT,((IContainer) element).getProject().getName());
						return false;
					}
				} else 
				if (element instanceof IResource) {
					IResource res = (IResource) element;
					try {
						// The type check runs first, so the nature lookup is only reached for
						// test-suite resources.
						return ModelAccess.getResourceType(res)==ModelAccess.TestResourceType.TestSuite 
							&& res.getProject().hasNature("com.ibm.rational.testrt.nature");
					} catch (CoreException e) {
						Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT,res.getProject().getName());
						return false;
					}
				} else {
					return false;
				}
			}
			
		});
	}

	@Override
	protected String getTestItemsViewerLabel() {
		return MSG.TestSuiteSelectionLabel;
	}

	@Override
	protected boolean validateSelection(IFile selection) {
		// Unlike the tree filter, no project nature is checked here, only the resource type.
		if ( ModelAccess.getResourceType(selection)==ModelAccess.TestResourceType.TestSuite ) return true;
		return false;
	}

	public Image getImage() {
		return IMG.Get("obj16/testsuite_16.gif");
	}

	public String getName() {
		return MSG.TESTSUITE;
	}	
	
}
