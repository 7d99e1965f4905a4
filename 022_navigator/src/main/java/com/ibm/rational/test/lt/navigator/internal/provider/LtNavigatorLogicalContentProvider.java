/*
 * Replaces the plain resource children of each open project in a common navigator with logical
 * folders, one per test resource category from the extension registry that accepts the project's
 * test model. getPipelinedChildren and hasPipelinedChildren build that project level. getChildren
 * and hasChildren then walk a LogicalFolder's test container members, filtered by the same
 * category, and getParent climbs back toward the project. The includeMissingResources flag is
 * fixed at construction and passed to every category test and delta type query. The delta visitor
 * keeps the viewer in step by refreshing projects and logical folders when resource types appear
 * or vanish.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.IPipelinedTreeContentProvider2;
import org.eclipse.ui.navigator.PipelinedShapeModification;
import org.eclipse.ui.navigator.PipelinedViewerUpdate;

public class LtNavigatorLogicalContentProvider extends AbstractLtNavigatorContentProvider implements IPipelinedTreeContentProvider2 {

	/**
	 * Passed to every accepts call and every added or removed type query; the no-argument
	 * constructor sets it to false.
	 */
	private final boolean includeMissingResources;
	/**
	 * Fetched once from the plugin; its category list decides which logical folders a project
	 * gets.
	 */
	private final TestNavigatorExtensionRegistry registry; 
	
	public LtNavigatorLogicalContentProvider(boolean includingMissingResources){
		includeMissingResources = includingMissingResources;
		registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
	}
	
	public LtNavigatorLogicalContentProvider(){
		this(false);
	}
	
	/**
	 * Only projects are reshaped; the child set is left untouched for any other parent.
	 */
	public void getPipelinedChildren(Object parentElement, Set theCurrentChildren) {
		// cas des projets
		if(parentElement instanceof IProject){
			IProject project = (IProject)parentElement;
			if(project.isOpen()){
				// on supprime les ressources non filtrees
				for(Iterator i = theCurrentChildren.iterator();i.hasNext();){
					if(i.next() instanceof IResource){
						i.remove();
					}
				}
				ITestProject testResource = (ITestProject) LtWorkspace.INSTANCE.getRoot().findResource(project);
				// A project unknown to the test workspace keeps its resource children removed and
				// gets no folders.
				if(testResource==null){
					return;
				}
				fillTestProjectChildren(testResource, theCurrentChildren);
			}
			return;
		}
	}
	
	/**
	 * Adds one LogicalFolder per accepting category, in registry order, into either the viewer's
	 * child set or a caller's list.
	 */
	protected void fillTestProjectChildren(ITestProject testResource, Collection<Object> theCurrentChildren){
		for(TestResourceCategoryDescriptor c : registry.getTestResourceCategories()){
			if(c.accepts(testResource, includeMissingResources)){
				theCurrentChildren.add(new LogicalFolder(testResource, c));
			}
		}		
	}

	public void getPipelinedElements(Object anInput, Set theCurrentElements) {
	}

	/**
	 * Maps a workspace file to the logical folder of its category inside its parent container, so
	 * the file is located within the logical tree; files unknown to the test workspace keep the
	 * suggested parent.
	 */
	public Object getPipelinedParent(Object anObject, Object aSuggestedParent) {
		if(anObject instanceof IFile){
			IFile file = (IFile)anObject;
			ITestFile testFile = (ITestFile)LtWorkspace.INSTANCE.getRoot().findResource(file);
			if(testFile==null){
				return aSuggestedParent;
			}
			TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
			TestResourceCategoryDescriptor category = registry.getTestResourceCategoryForResourceType(testFile.getResourceType());
			return new LogicalFolder(testFile.getParent(), category); 
		}
		return aSuggestedParent;
	}

	public PipelinedShapeModification interceptAdd(PipelinedShapeModification anAddModification) {
		// Mirrors getPipelinedChildren for incremental adds: resource children added under a
		// project are dropped so they never appear beside the logical folders; the modification is
		// changed in place and returned in both branches.
		if(anAddModification.getParent() instanceof IProject){
			for(Iterator i = anAddModification.getChildren().iterator();i.hasNext();){
				if(i.next() instanceof IResource){
					i.remove();
				}
			}
			return anAddModification;
		}
		return anAddModification;
	}

	/**
	 * Returns false, reporting that the refresh was not altered.
	 */
	public boolean interceptRefresh(PipelinedViewerUpdate aRefreshSynchronization) {
		return false;
	}

	public PipelinedShapeModification interceptRemove(PipelinedShapeModification aRemoveModification) {
		return aRemoveModification;
	}

	public boolean interceptUpdate(PipelinedViewerUpdate anUpdateSynchronization) {
		return false;
	}

	public void restoreState(IMemento aMemento) {
	}

	public void saveState(IMemento aMemento) {
	}

	/**
	 * Gives a project an expander when at least one category accepts it, even if the incoming
	 * value was false; otherwise the incoming value is kept.
	 */
	public boolean hasPipelinedChildren(Object anInput, boolean currentHasChildren) {
		if(anInput instanceof IProject){
			IProject project = (IProject)anInput;
			if(project.isOpen()){
				ITestProject testResource = (ITestProject) LtWorkspace.INSTANCE.getRoot().findResource(project);
				if(testResource==null){
					return currentHasChildren;
				}
				if(hasProjectChildren(testResource)){
					return true;
				}
			}
			return currentHasChildren;
		}
		return currentHasChildren;
	}
	
	/**
	 * Same category test as fillTestProjectChildren, but it stops at the first accepting category.
	 */
	protected boolean hasProjectChildren(ITestProject testResource){
		TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
		for(TestResourceCategoryDescriptor c : registry.getTestResourceCategories()){
			if(c.accepts(testResource, includeMissingResources)){
				return true;
			}
		}
		return false;
	}

	public void init(ICommonContentExtensionSite aConfig) {
	}

	/**
	 * Lists the members of the folder's container that its category accepts: files become whatever
	 * getObjectForTestFile returns, sub-containers become new LogicalFolders of the same category,
	 * so the filter carries down the tree; other elements get null.
	 */
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof LogicalFolder){
			LogicalFolder tr = (LogicalFolder)parentElement;
			if(tr.getResource() instanceof ITestContainer){
				ArrayList<Object> ret = new ArrayList<Object>();
				for(ITestResource r : tr.getResource().getMembers()){
					if(tr.getCategory().accepts(r, includeMissingResources)){
						if(r instanceof ITestFile){
							ret.add(getObjectForTestFile((ITestFile)r));
						}
						else {
							ret.add(new LogicalFolder((ITestContainer) r, tr.getCategory()));
						}
					}
				}
				return ret.toArray();
			}
		}
		return null;
	}
	
	protected Object getObjectForTestFile(ITestFile testFile){
		return testFile.getResource();
	}
	
	protected Object getObjectForTestProject(ITestProject testProject) {
		return testProject.getProject();
	}
	
	public Object[] getElements(Object inputElement) {
		return null;
	}

	/**
	 * A project-level folder's parent is the project object from getObjectForTestProject; a deeper
	 * folder's parent is a new LogicalFolder on the parent container with the same category.
	 */
	public Object getParent(Object element) {
		if(element instanceof LogicalFolder){
			LogicalFolder tr = (LogicalFolder)element;
			if(tr.getResource() instanceof ITestProject){
				return getObjectForTestProject((ITestProject)tr.getResource());
			}
			return new LogicalFolder(tr.getResource().getParent(), tr.getCategory());
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		if(element instanceof LogicalFolder){
			LogicalFolder tr = (LogicalFolder)element;
			if(tr.getResource() instanceof ITestContainer){
				// Checks all members of the container, without the category filter that
				// getChildren applies.
				return !tr.getResource().getMembers().isEmpty();
			}
			return false;
		}
		return false;
	}
	
	protected ITestResourceDeltaVisitor getTestResourceDeltaVisitor(){
		return new ITestResourceDeltaVisitor(){

			// Returning true descends into child deltas; returning false stops below this
			// resource.
			public boolean visit(ITestResourceDelta delta) {
				ITestResource testResource =  delta.getResource();
				switch(delta.getKind()){
				// A project with no change of its own can still gain or lose resource types, which
				// adds or removes category folders, so its node is refreshed without label
				// updates.
				case NO_CHANGE:
					if(testResource instanceof ITestProject){
						if(!delta.getAddedResourceTypes(includeMissingResources).isEmpty()
						|| !delta.getRemovedResourceTypes(includeMissingResources).isEmpty()){
							viewer.refresh(testResource.getResource(), false);
						}
					}
					return true;
				case CHANGED:
					// cas des fichiers
					if(testResource instanceof ITestFile){
						viewer.update(delta.getResource().getResource(), null);
						return false;
					}
					// cas des containers
					else if(testResource instanceof ITestWorkspaceRoot){
						viewer.refresh(testResource.getResource(), false);
						break;
					}
					else if(testResource instanceof ITestProject){
						if(!delta.getAddedResourceTypes(includeMissingResources).isEmpty() 
						|| !delta.getRemovedResourceTypes(includeMissingResources).isEmpty()){
							viewer.refresh(testResource.getResource(), false);
						}				
					}
					// Projects and other containers reach this point. Each category folder is
					// refreshed when its category accepts the container or when a type it covers
					// was just removed. Example: a category whose only type was removed no longer
					// accepts the project, but it still shares that type with the removed set, so
					// its folder is refreshed.
					ITestContainer container = (ITestContainer)delta.getResource();
					TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
					for(TestResourceCategoryDescriptor c : registry.getTestResourceCategories()){
						if(!c.accepts(container, includeMissingResources) && Collections.disjoint(c.getResourceTypeSet(), delta.getRemovedResourceTypes(includeMissingResources))){
							continue;
						}
						LogicalFolder logicalFolder = new LogicalFolder(container, c);
						viewer.refresh(logicalFolder, false);
					}
					break;
				// Other delta kinds are not handled here; the visitor keeps descending.
				default:
					break;
				}	
				return true;
			}
			
		};
	}
}
