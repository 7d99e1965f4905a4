/*
 * Top-level test element wrapping a workspace project: it has no parent and no model, its C
 * project comes from the managed-build service, and adapter requests go to the project, except for
 * ICProject.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class TestRTProject implements ITestProject {
	private IProject project;
	
	public TestRTProject(IProject project) {
		this.project = project;
	}
	
	public TestResource getEObject() {
		// A project is not loaded as a test resource model, so this always returns null.
		return null;
	}
	
	@Override
	public IResource getResource() {
		return project;
	}
	
	@Override
	public String getName() {
		return project.getName();
	}
	
	@Override
	public ITestElement getParent() {
		return null;
	}
	
	@Override
	public ICProject getCProject() {
		try {
			// If the lookup throws, the failure is logged with the project name and null is
			// returned, so containers taking their C project from this element can receive null.
			return TestRTMBuild.getDefault().getCProject(project);
		} catch (CoreException e) {
			Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT, project.getName());
			return null;
		}
	}
	
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == ICProject.class) {
			// ICProject is answered by the managed-build lookup, not by the project's own
			// adapters.
			return getCProject();
		}
		return project.getAdapter(adapter);
	}

	@Override
	public TestResourceType getType() {
		return TestResourceType.TestProject;
	}

}
