/*
 * Extends the logical content provider with missing resources included in every category test, and
 * adds nodes for test resources that no longer exist. Missing top-level members come from the test
 * workspace root. A missing project is expanded through the same category folders as a real one.
 * Files and projects are handed to the viewer as workspace resources when they exist and as test
 * model objects when they don't, and getParent climbs from a test file to the logical folder of
 * its theoretical type's category.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.util.ArrayList;
import java.util.Set;

import org.eclipse.core.resources.IWorkspaceRoot;

public class LtNavigatorMissingTestResourceLogicalContentProvider extends LtNavigatorLogicalContentProvider {

	public LtNavigatorMissingTestResourceLogicalContentProvider(){
		// True widens every accepts call and delta type query to resources that don't exist.
		super(true);
	}
	
	public void getPipelinedElements(Object anInput, Set theCurrentElements) {
		if(anInput instanceof IWorkspaceRoot){
			ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
			// Existing root members are skipped; only missing ones are added as top-level
			// elements.
			if(root.containsMissingResources(false, null)){
				for(ITestResource r : root.getMembers()){
					if(!r.exists()){
						theCurrentElements.add(r);
					}
				}
			}
		}
	}

	public Object[] getChildren(Object parentElement) {
		// A project that reaches here as a test model object gets the same category folders that
		// getPipelinedChildren gives a real project.
		if(parentElement instanceof ITestProject){
			ArrayList<Object> list = new ArrayList<Object>();
			fillTestProjectChildren((ITestProject)parentElement, list);
			return list.toArray();			
		}
		return super.getChildren(parentElement);
	}

	public boolean hasChildren(Object element) {
		if(element instanceof ITestProject){
			return hasProjectChildren((ITestProject)element);			
		}
		return super.hasChildren(element);
	}

	public Object getParent(Object element) {
		if(element instanceof ITestFile){
			ITestFile testFile = (ITestFile)element;
			TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
			// Uses the theoretical type rather than getResourceType, which getPipelinedParent uses
			// for workspace files.
			TestResourceCategoryDescriptor category = registry.getTestResourceCategoryForResourceType(testFile.getTheoreticalType());
			return new LogicalFolder(testFile.getParent(), category); 			
		}
		return super.getParent(element);
	}
	
	protected Object getObjectForTestFile(ITestFile testFile) {
		// Existing files are returned as workspace IFile objects; missing ones stay ITestFile
		// objects, which the getParent branch above handles.
		if(testFile.exists()){
			return testFile.getFile();
		}
		else {
			return testFile;
		}
	}
	
	protected Object getObjectForTestProject(ITestProject testProject) {
		// Same split for projects: a real IProject when it exists, otherwise the test project
		// itself, which getChildren and hasChildren accept.
		if(testProject.exists()){
			return testProject.getProject();
		}
		else {
			return testProject;
		}
	}
}
