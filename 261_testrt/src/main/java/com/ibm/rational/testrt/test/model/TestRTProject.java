/*
 * Root model element wrapping a workspace project. It has no parent and no loaded model, takes its
 * name from the project, and finds the matching C project through the managed build plugin.
 * Adapter requests for the C project go through that lookup, and every other request goes to the
 * project itself.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.core.Log;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Class for root model elements
 */
public class TestRTProject implements ITestProject {

    private IProject project;

    public TestRTProject(IProject project) {
        this.project = project;
    }

    /**
     * A project has no model file to load, so this returns null.
     */
    public TestResource getEObject() {
        return null;
    }

    public IResource getResource() {
        return project;
    }

    public String getName() {
        return project.getName();
    }

    /**
     * Null marks this as the top of the element tree.
     */
    public ITestElement getParent() {
        return null;
    }

    /**
     * When the lookup throws CoreException, the project name is logged and null is returned.
     */
    public ICProject getCProject() {
        try {
            return TestRTMBuild.getDefault().getCProject(project);
        } catch (CoreException e) {
            Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT, project.getName());
        }
        return null;
    }

    public Object getAdapter(Class adapter) {
        // The identity check means only ICProject.class itself takes this path, not a subtype.
        if (adapter == ICProject.class)
            return getCProject();
        return project.getAdapter(adapter);
    }

    public ModelAccess.TestResourceType getType() {
        return ModelAccess.TestResourceType.TestProject;
    }
}
