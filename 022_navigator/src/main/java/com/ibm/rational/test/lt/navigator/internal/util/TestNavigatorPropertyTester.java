/*
 * Answers the property tests of the navigator's expressions for one receiver at a time. The tested
 * property chooses a branch. Two branches use the workspace model and the navigator's extension
 * registry. The other two ask the navigator service's default-folder service. Any property name it
 * does not know, or a receiver of the wrong type, ends in false.
 */
package com.ibm.rational.test.lt.navigator.internal.util;

import com.ibm.rational.test.lt.navigator.IDefaultFolderService;
import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestProject;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class TestNavigatorPropertyTester extends PropertyTester {

    public static final String OPEN                  = "open";
    public static final String HAS_CATEGORY          = "hasCategory";
    public static final String IS_DEFAULT_FOLDER     = "isDefaultFolder";
    public static final String AFFECTS_DEFAULT_FOLDERS = "affectsDefaultFolders";

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

        if (OPEN.equals(property)) {
            // A logical folder counts as open only when its underlying resource is an IProject
            // that is open. A folder whose resource is not a project is always false.
            if (receiver instanceof LogicalFolder) {
                IResource resource = ((LogicalFolder) receiver).getResource().getResource();
                if (resource instanceof IProject && ((IProject) resource).isOpen()) {
                    return true;
                }
                return false;
            }
            if (receiver instanceof ITestProject) {
                return ((ITestProject) receiver).getProject().isOpen();
            }
        } else if (HAS_CATEGORY.equals(property)) {
            if (receiver instanceof IFile) {
                // A plain IFile is swapped for the workspace model's test file at the same full
                // path. If no such file is found, the instanceof check below fails and the result
                // is false.
                receiver = LtWorkspace.INSTANCE.getRoot().findFile(((IFile) receiver).getFullPath());
            }
            if (receiver instanceof ITestFile) {
                ITestFile testFile = (ITestFile) receiver;
                String type = testFile.getResourceType();
                // A test file with no resource type cannot map to a category, so it is false
                // without a registry lookup.
                if (type == null) {
                    return false;
                }
                TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
                if (registry.getTestResourceCategoryForResourceType(type) != null) {
                    return true;
                }
            }
        } else if(IS_DEFAULT_FOLDER.equals(property)) {
        	// The service is fetched before the receiver is checked, so it is looked up even when
        	// the receiver is not a container.
        	IDefaultFolderService s = TestNavigatorUI.getTestNavigatorService().getDefaultFolderService();
        	if (receiver instanceof IContainer) {
        		// The expected value from the expression is cast to String and passed to the
        		// service, so the expression must supply a string value.
        		return s.isDefaultFolder((IContainer)receiver, (String)expectedValue);
        	}
        } else if(AFFECTS_DEFAULT_FOLDERS.equals(property)) {
        	IDefaultFolderService s = TestNavigatorUI.getTestNavigatorService().getDefaultFolderService();
        	if (receiver instanceof IFolder) {
        		return s.affectsDefaultFolders((IFolder)receiver);
        	}
        }
        
        
        // Reached for unknown properties, for receivers that match no branch, and for test files
        // whose type has no registered category.
        return false;
    }

}
