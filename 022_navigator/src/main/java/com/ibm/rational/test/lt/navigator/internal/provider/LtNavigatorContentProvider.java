/*
 * Supplies the tree content for the test navigator from the test workspace model, reading its
 * display options from a ContentState built in init. The workspace root expands to its shown
 * members. Containers expand to their shown members, or, when the logical view is on, projects
 * expand into one LogicalFolder per shown category that accepts them. Existing resources are
 * returned as platform resources and missing ones as test-model objects, and getParent reverses
 * each of these mappings. A delta visitor turns model change events into viewer updates and
 * refreshes under the same view options.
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
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonContentProvider;

public class LtNavigatorContentProvider extends AbstractLtNavigatorContentProvider implements ICommonContentProvider {
	protected final TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry(); 
	private final ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
	/**
	 * Created in init and used by dispose, restoreState, saveState and every tree query, so init
	 * must run before any of them.
	 */
	protected ContentState state;
	
	public void init(ICommonContentExtensionSite aConfig) {
		state = new ContentState(aConfig.getExtensionStateModel());
	}

	public void dispose() {
		state.dispose();
		super.dispose();
	}
	
	public void restoreState(IMemento memento) {
		// The viewer is refreshed only when restoring actually changed an option.
		if( state.restoreState(memento) ) {
			viewer.refresh();
		}
	}
	
	public void saveState(IMemento memento) {
		state.saveState(memento);
	}
	
	public Object[] getElements(Object inputElement) {
		// Only the platform workspace root yields top-level elements; any other input gives
		// NO_CHILDREN.
		if( inputElement instanceof IWorkspaceRoot) {
			ArrayList<Object> ret = 
					new ArrayList<Object>();
			for (ITestResource r : root.getMembers()) {
				if(state.isResourceShown(r)) {
					ret.add(getObjectForTestResource(r));
				}
			}
			return ret.toArray();
		}
		return NO_CHILDREN;
	}
	
	public boolean hasChildren(Object element) {
		// A platform container is mapped to its test-model container by full path, and a path the
		// model does not know reports no children.
		if(element instanceof IContainer) {
			ITestContainer testContainer = 
					root.findContainer(((IContainer)element).getFullPath());
			if(testContainer == null) {
				return false;
			}
			if(state.isUseLogicalView() && testContainer instanceof ITestProject) {
				ITestProject testProject = (ITestProject)testContainer;
				// In the logical view a closed project reports no children, even if some category
				// would accept it.
				if(testProject.getProject().isOpen() && hasProjectLogicalChildren(testProject)) {
					return true;
				} else {
					return false;
				}
			} else {
				List<ITestResource> members = testContainer.getMembers();
				if(members.isEmpty()) {
					return false;
				}
				// Returns true at the first shown member, so a container whose members are all
				// hidden reports false.
				for (ITestResource tr : members) {
					if(state.isResourceShown(tr)) {
						return true;
					}
				}
				return false;
			}
		} else if(element instanceof ITestContainer) {
			// Outside the project-in-logical-view case, the answer is whether this container
			// itself is shown, not whether it has shown members.
			if(state.isUseLogicalView() && element instanceof ITestProject)
				return hasProjectLogicalChildren((ITestProject)element);
			else 
				return state.isResourceShown((ITestContainer)element);
			
		} else if( element instanceof LogicalFolder) {
			LogicalFolder lf = (LogicalFolder)element;
			return hasLogicalFolderChildren(lf);
		}
		return false;
	}

	/**
	 * True as soon as one shown category accepts the project under the current missing-resources
	 * setting.
	 */
	protected boolean hasProjectLogicalChildren(ITestProject testResource) {
		TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
		for (TestResourceCategoryDescriptor c : registry.getTestResourceCategories()) {
			if( state.isShowCategory(c) && c.accepts(testResource, state.isIncludeMissingResources())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Follows the same branches as hasChildren, so both methods must change together to keep
	 * expansion arrows consistent with content.
	 */
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof IContainer) {
			ITestContainer testContainer = 
					root.findContainer(((IContainer)parentElement).getFullPath());
			if(testContainer != null) {
				if(state.isUseLogicalView() && testContainer instanceof ITestProject) {
					return getProjectLogicalChildren((ITestProject)testContainer);
				} else {
					return getContainerChildren(testContainer);
				}
			}
		} else if(parentElement instanceof ITestContainer) {
			if(state.isUseLogicalView() && parentElement instanceof ITestProject) {
				return getProjectLogicalChildren((ITestProject)parentElement);
			} else {
				return getContainerChildren((ITestContainer)parentElement);
			}
		} else if( parentElement instanceof LogicalFolder ) {
			LogicalFolder tr = (LogicalFolder)parentElement;
			return getLogicalFolderChildren(tr);
		}
		return NO_CHILDREN;
	}

	private Object[] getContainerChildren(ITestContainer testContainer) {
		ArrayList<Object> ret = 
				new ArrayList<Object>();
		for (ITestResource r : testContainer.getMembers()) {
			if(state.isResourceShown(r))
				ret.add(getObjectForTestResource(r));
		}
		return ret.toArray();
	}
		
	/**
	 * Builds one LogicalFolder per shown category that accepts the project, in the order the
	 * registry returns categories.
	 */
	private Object[] getProjectLogicalChildren(ITestProject testContainer) {
		ArrayList<Object> ret = 
				new ArrayList<Object>();
		for (TestResourceCategoryDescriptor c : registry.getTestResourceCategories()) {
			if( state.isShowCategory(c) && c.accepts(testContainer, state.isIncludeMissingResources())) {
				ret.add(new LogicalFolder(testContainer, c));
			}
		}
		return ret.toArray();
	}
	
	private boolean hasLogicalFolderChildren(LogicalFolder logicalFolder) {
		for (ITestResource r : logicalFolder.getResource().getMembers()) {
			if( logicalFolder.getCategory().accepts(r, state.isIncludeMissingResources())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Files that the folder's category accepts are returned as tree objects, and any other
	 * accepted member is taken as a container and wrapped in a nested LogicalFolder with the same
	 * category, so the subtree stays filtered by that category.
	 */
	private Object[] getLogicalFolderChildren(LogicalFolder logicalFolder) {
		ArrayList<Object> ret = 
				new ArrayList<Object>();
		for (ITestResource r : logicalFolder.getResource().getMembers()) {
			if( logicalFolder.getCategory().accepts(r, state.isIncludeMissingResources())) {
				if( r instanceof ITestFile ) {
					ret.add(getObjectForTestResource(r));
				} else {
					ret.add(new LogicalFolder((ITestContainer)r, logicalFolder.getCategory()));
				}
			}
		}
		return ret.toArray();
	}
	
	/**
	 * For example, a test file present on disk maps to its IResource, while a missing one stays as
	 * the ITestResource so the tree can still show it.
	 */
	protected static Object getObjectForTestResource(ITestResource testResource) {
		if( testResource.exists() ) {
			return testResource.getResource();
		} else {
			return testResource;
		}
	}
	
	public Object getParent(Object element) {
		// In the logical view a platform file's parent is the LogicalFolder of its category, which
		// matches how getLogicalFolderChildren placed it.
		if(state.isUseLogicalView() && element instanceof IFile ) {
			IFile file = (IFile)element;
			ITestFile testFile = (ITestFile)LtWorkspace.INSTANCE.getRoot().findResource(file);
			// A file the test model does not know falls back to its plain platform parent.
			if( testFile == null ) {
				return file.getParent();
			} else {
				TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
				TestResourceCategoryDescriptor category = registry.getTestResourceCategoryForResourceType(testFile.getResourceType());
				return new LogicalFolder(testFile.getParent(), category);
			}
		} else if( element instanceof IResource ) {
			return ((IResource)element).getParent();
		} else if( state.isUseLogicalView() && element instanceof ITestFile ) {
			ITestFile testFile = (ITestFile)element;
			// Test-model files reach this branch only when they do not exist, so the category
			// comes from the theoretical type rather than the resource type.
			TestResourceCategoryDescriptor category = registry.getTestResourceCategoryForResourceType(testFile.getTheoreticalType());
			return new LogicalFolder(testFile.getParent(), category);
		} else if( element instanceof ITestResource ) {
			ITestContainer parent = ((ITestResource)element).getParent();
			return getObjectForTestResource(parent);
		} else if ( element instanceof LogicalFolder ) { 
			LogicalFolder tr = (LogicalFolder)element;
			// A folder directly on a project goes up to the project, and a nested folder goes up
			// to the same category's folder on the parent container.
			if(tr.getResource() instanceof ITestProject) {
				return getObjectForTestResource(tr.getResource());
			} else {
				return new LogicalFolder(tr.getResource().getParent(), tr.getCategory());
			}
		}
		return null;
	}

	protected ITestResourceDeltaVisitor getTestResourceDeltaVisitor() {
		return new ITestResourceDeltaVisitor() {
			private static final int MISSING_TRIGGER_FLAGS  = 192;
			private static final int NORMAL_CHILDREN_TRIGGER_FLAGS = 258;
			private static final int MISSING_CHILDREN_TRIGGER_FLAGS = 770;

			// The mask tested against the change flags depends on whether missing resources are
			// included.
			private boolean isVisibilityAffected(ITestResourceDelta delta) {
				int flags = (state.isIncludeMissingResources()) ? 
							MISSING_TRIGGER_FLAGS : 
							64;
				if( (delta.getChangeFlags() & flags) != 0 ) {
					return true;
				} else {
					return false;
				}
			}
			private boolean isChildrenVisibilityAffected(ITestResourceDelta delta) {
				int flags = (state.isIncludeMissingResources()) ? 
							MISSING_CHILDREN_TRIGGER_FLAGS : 
							NORMAL_CHILDREN_TRIGGER_FLAGS;
				if( (delta.getChangeFlags() & flags) != 0 ) {
					return true;
				} else {
					return false;
				}
			}
			// Always returns true so that child deltas are visited as well.
			public boolean visit(ITestResourceDelta delta) {
				switch (delta.getKind()) {
				case NO_CHANGE:
					// A project with no change of its own can still gain or lose resource types,
					// which adds or removes category folders, so it is refreshed in the logical
					// view.
					if (state.isUseLogicalView()) {
						ITestResource testResource = delta.getResource();
						if(testResource instanceof ITestProject) {
							if(   !delta.getAddedResourceTypes(state.isIncludeMissingResources()).isEmpty()
							   || !delta.getRemovedResourceTypes(state.isIncludeMissingResources()).isEmpty()) {
								viewer.refresh(testResource.getResource(), false);
							}
						}
					}
					break;
				case CHANGED:
					ITestResource testResource = delta.getResource();
					// A delta whose flags match the visibility mask gets no update for this
					// resource, except on the workspace root, but its children are still visited.
					if( isVisibilityAffected(delta) && !(testResource instanceof ITestWorkspaceRoot) ) {
						break;
					}
					if( testResource instanceof ITestFile ) {
						viewer.update(getObjectForTestResource(testResource), null);
					} else if (state.isUseLogicalView() && !(testResource instanceof ITestWorkspaceRoot)) {
						if(testResource instanceof ITestProject) {
							if(   !delta.getAddedResourceTypes(state.isIncludeMissingResources()).isEmpty()
								   || !delta.getRemovedResourceTypes(state.isIncludeMissingResources()).isEmpty()) {
								viewer.refresh(testResource.getResource(), false);
							}
						}
						// Files were handled by the earlier branch, so the resource here is taken
						// as a container.
						ITestContainer container = (ITestContainer)delta.getResource();
						for (TestResourceCategoryDescriptor c : registry.getTestResourceCategories()) {
							// Because && binds tighter than ||, a category is refreshed either
							// when it is shown and accepts the container, or when it owns a
							// removed resource type, even if hidden.
							if( state.isShowCategory(c) && c.accepts(container, state.isIncludeMissingResources())
								|| !Collections.disjoint(c.getResourceTypeSet(), delta.getRemovedResourceTypes(state.isIncludeMissingResources())) ) {
								LogicalFolder logicalFolder = new LogicalFolder(container, c);
								viewer.refresh(logicalFolder, false);
							}
						}
					} else if( isChildrenVisibilityAffected(delta)) {
						// An existing resource is refreshed by its platform object and a missing
						// one by its test-model object, matching what getObjectForTestResource put
						// in the tree.
						if( testResource.exists() ) {
							viewer.refresh(delta.getResource().getResource(), true);
						} else {
							viewer.refresh(delta.getResource(), true);
						}
					}					
					break;
				default:
					break;
				}
				return true;
			}
		};
	}

}
