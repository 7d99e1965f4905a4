/*
 * Reshapes a navigator tree built by another content extension so that Java source folders show
 * test packages instead of raw folders. getPipelinedChildren swaps the folders under a package
 * fragment root for TestPackage nodes, and the logical folders under a logical folder backed by
 * one for LogicalPackage nodes. getChildren, hasChildren and getParent then answer for those nodes
 * by asking the base extension's content provider about the fragment's folder. The refresh and
 * update hooks convert folder targets the same way, so the viewer refreshes the substituted nodes.
 * init must run before any other call, because the base extension and the includeMissingResource
 * flag are read there and kept.
 */
package com.ibm.rational.test.lt.navigator.java.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.navigator.java.LtJavaNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.java.internal.model.LogicalPackage;
import com.ibm.rational.test.lt.navigator.java.internal.model.TestPackage;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.IExtensionStateModel;
import org.eclipse.ui.navigator.INavigatorContentExtension;
import org.eclipse.ui.navigator.IPipelinedTreeContentProvider2;
import org.eclipse.ui.navigator.PipelinedShapeModification;
import org.eclipse.ui.navigator.PipelinedViewerUpdate;

public class LtNavigatorJavaAdditionsContentProvider implements IPipelinedTreeContentProvider2, IPropertyChangeListener {
	
	/**
	 * Test-workspace root used to look up the container for each package's full path when building
	 * logical packages.
	 */
	private final ITestWorkspaceRoot workspaceRoot = LtWorkspace.INSTANCE.getRoot();

	/**
	 * Base navigator content extension, found by id in init; its state model, content provider and
	 * children are what this provider builds on.
	 */
	private INavigatorContentExtension baseExtension;
	/**
	 * Cached copy of the base state model's includeMissingResource property, kept current by
	 * propertyChange and passed to category filters.
	 */
	private boolean includeMissingResources;

	public void init(ICommonContentExtensionSite aConfig) {
		// The id names the base extension whose tree this provider reshapes; every later call
		// assumes it was found.
		baseExtension = aConfig.getService().getContentExtensionById("com.ibm.rational.test.lt.navigator.content");
		
		IExtensionStateModel stateModel = baseExtension.getStateModel();
		includeMissingResources = stateModel.getBooleanProperty("includeMissingResource"); //$NON-NLS-1$
		// Registers for changes to the flag; dispose removes the listener from the same state
		// model, so init must have run first.
		stateModel.addPropertyChangeListener(this);
	}
	
	public void dispose() {
		baseExtension.getStateModel().removePropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent event_p) {
		// Only the includeMissingResource property matters; the new value is unboxed, so the event
		// is expected to carry a Boolean.
		if("includeMissingResource".equals(event_p.getProperty())) {
			boolean newValue = ((Boolean)event_p.getNewValue()).booleanValue();
			if(newValue != includeMissingResources) {
				includeMissingResources = newValue;
			}
		}
	}

	public void getPipelinedChildren(Object aParent, Set theCurrentChildren) {
		// A plain folder is reshaped only when JDT sees it as a package fragment root, such as a
		// source folder; other containers keep the base children.
		if (aParent instanceof IContainer) {
			IJavaElement javaElement = JavaCore.create((IContainer) aParent);
			if (javaElement instanceof IPackageFragmentRoot) {
				substituteContainersWithTestPackages(theCurrentChildren, (IPackageFragmentRoot)javaElement);
			}
		} else if(aParent instanceof LogicalFolder) {
			LogicalFolder lf = (LogicalFolder)aParent;
			// A logical folder is handled the same way, through its underlying workspace resource.
			IJavaElement javaElement = JavaCore.create(lf.getResource().getResource());
			if (javaElement instanceof IPackageFragmentRoot) {
				substituteLogicalFoldersWithLogicalPackages(theCurrentChildren, (IPackageFragmentRoot)javaElement, lf);
			}
		}
	}

	/**
	 * Replaces, in the child set, each top-level folder of the source root that leads to a
	 * non-default package with direct test files by a TestPackage for that package. Example: root
	 * /p/src with fragments com.x and com.x.y, both holding test files, maps both to folder
	 * /p/src/com; both TestPackage nodes are added while /p/src/com stays in the set, and the
	 * folder is removed once after the loop. Removing it inside the loop would make the second
	 * fragment fail the contains check.
	 */
	private void substituteContainersWithTestPackages(Set theCurrentChildren_p, IPackageFragmentRoot root_p) {
		try {
			HashSet<IContainer> removedResources = new HashSet<IContainer>();
			for (IJavaElement child : root_p.getChildren()) {
				if(child instanceof IPackageFragment) {
					IPackageFragment pf = (IPackageFragment)child;
					// The default package is skipped, as is any package whose folder has no test
					// file directly inside it.
					if(hasTestResources((IContainer)pf.getResource(), includeMissingResources) && !pf.isDefaultPackage()) {
						// fragment
						IContainer resource = (IContainer)root_p.getResource();
						// Maps the package folder to the folder directly under the source root,
						// which is the node the base extension listed.
						resource = findImmediateChild(resource, (IContainer)pf.getResource());
						// Only folders the base extension actually listed are replaced, so folders
						// it filtered out do not gain a package node.
						if(theCurrentChildren_p.contains(resource)) {
							removedResources.add(resource);
							theCurrentChildren_p.add(new TestPackage(pf));
						}
					}
				}
			}
			theCurrentChildren_p.removeAll(removedResources);
		} catch (JavaModelException e) {
			LtJavaNavigatorPlugin.getDefault().logError(e);
		}
	}
	
	/**
	 * Walks up from resource_p until the parent is container_p and returns that ancestor, the
	 * child of container_p on the path. Example: container /p/src and resource /p/src/com/x/y give
	 * /p/src/com. If container_p is not an ancestor, the walk stops where getParent returns null
	 * and that topmost resource is returned.
	 */
	private static IContainer findImmediateChild(IContainer container_p, IContainer resource_p) {
		IContainer prec;
		while((prec = resource_p.getParent()) != null && !prec.equals(container_p)) {
			resource_p = prec;
		}
		return resource_p;
	}
	
	/**
	 * Logical-folder counterpart: a fragment counts only if its folder holds a test file that the
	 * root folder's category accepts. The matching child logical folder is rebuilt from the
	 * top-level folder's name and replaced by a LogicalPackage whose folder is the package's own
	 * test container, in the same category.
	 */
	private void substituteLogicalFoldersWithLogicalPackages(Set theCurrentChildren_p, IPackageFragmentRoot root_p, LogicalFolder rootFolder_p) {
		try {
			HashSet<LogicalFolder> removedResources = new HashSet<LogicalFolder>();
			for (IJavaElement child : root_p.getChildren()) {
				if(child instanceof IPackageFragment) {
					IPackageFragment pf = (IPackageFragment)child;
					if(hasResourceType((IContainer)pf.getResource(), rootFolder_p.getCategory(), includeMissingResources) && !pf.isDefaultPackage()) {
						// fragment
						IContainer resource = (IContainer)root_p.getResource();
						resource = findImmediateChild(resource, (IContainer)pf.getResource());
						
						// Finds the test container for the top-level folder by its name relative
						// to the logical folder's resource; the new LogicalFolder must compare
						// equal to the one in the set for the contains check to succeed.
						ITestContainer testResource = rootFolder_p.getResource().findContainer(new Path(resource.getName()));
						LogicalFolder lf = new LogicalFolder(testResource, rootFolder_p.getCategory());
						if(theCurrentChildren_p.contains(lf)) {
							removedResources.add(lf);
							// The package node wraps a logical folder over the package's own
							// container, found by full path, not over the top-level folder, so its
							// children are those of the package itself.
							ITestContainer packTestContainer = workspaceRoot.findContainer(pf.getResource().getFullPath());
							theCurrentChildren_p.add(new LogicalPackage(
									pf, new LogicalFolder(packTestContainer, rootFolder_p.getCategory())));
						}
					}
				}
			}
			// Deferred for the same reason as in substituteContainersWithTestPackages: several
			// packages can share one top-level logical folder.
			theCurrentChildren_p.removeAll(removedResources);
		} catch (JavaModelException e) {
			LtJavaNavigatorPlugin.getDefault().logError(e);
		}
	}

	/**
	 * True when the test workspace knows the container and at least one direct member is a test
	 * file; subfolders are not searched, and an unknown container gives false.
	 */
	private boolean hasTestResources(IContainer container_p, boolean includeMissingResources_p) {
		ITestContainer testContainer = LtWorkspace.INSTANCE.getRoot().findContainer(container_p.getFullPath());
		if(testContainer == null) {
			return false;
		}
		for (ITestResource member : testContainer.getMembers()) {
			if(member instanceof ITestFile) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same check as hasTestResources, but the test file must also be accepted by the category,
	 * with the missing-resources flag passed through.
	 */
	private boolean hasResourceType(IContainer container_p, TestResourceCategoryDescriptor category_p, boolean includeMissingResources_p) {
		ITestContainer testContainer = LtWorkspace.INSTANCE.getRoot().findContainer(container_p.getFullPath());
		if(testContainer == null) {
			return false;
		}
		for (ITestResource member : testContainer.getMembers()) {
			if(member instanceof ITestFile && category_p.accepts(member, includeMissingResources_p)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Roots are left as the base extension supplied them.
	 */
	public void getPipelinedElements(Object anInput, Set theCurrentElements) {
	}

	/**
	 * Lets the viewer find the substituted node as parent: a suggested folder or logical folder
	 * that JDT maps to a package fragment is wrapped as a TestPackage or LogicalPackage, and
	 * anything else passes through unchanged.
	 */
	public Object getPipelinedParent(Object anObject, Object aSuggestedParent) {
		if (aSuggestedParent instanceof IContainer) {
			IJavaElement piece = JavaCore.create((IContainer) aSuggestedParent); 
			if (piece instanceof IPackageFragment) {
				return new TestPackage((IPackageFragment)piece);
			}
		}
		if (aSuggestedParent instanceof LogicalFolder) {
			IJavaElement piece = JavaCore.create(((LogicalFolder)aSuggestedParent).getResource().getResource()); 
			if (piece instanceof IPackageFragment) {
				return new LogicalPackage((IPackageFragment)piece, (LogicalFolder)aSuggestedParent);
			}
		}
		return aSuggestedParent;
	}

	public PipelinedShapeModification interceptAdd(PipelinedShapeModification anAddModification) {
		return anAddModification;
	}

	public PipelinedShapeModification interceptRemove(PipelinedShapeModification aRemoveModification) {
		return aRemoveModification;
	}

	/**
	 * Rewrites refresh targets so the viewer refreshes substituted nodes: each folder or logical
	 * folder that is a package fragment is replaced by its package node, and that node's parent is
	 * added too. Returns true if at least one target was rewritten.
	 */
	public boolean interceptRefresh(PipelinedViewerUpdate aRefreshSynchronization) {
		boolean modified = false;
		Set<Object> targets = aRefreshSynchronization.getRefreshTargets();
		// Walks an array copy because the loop removes from and adds to the target set while going
		// through it.
		for( Object o: targets.toArray() ) {
			if( o instanceof IFolder ) {
				IJavaElement piece = JavaCore.create((IFolder) o);
				if( piece instanceof IPackageFragment ) {
					targets.remove(o);
					TestPackage tp = new TestPackage((IPackageFragment)piece);
					targets.add(tp);
					targets.add(tp.getParentContainer());
					modified = true;
				}
			} else if( o instanceof LogicalFolder ) {
				IJavaElement piece = JavaCore.create(((LogicalFolder)o).getResource().getResource());
				if( piece instanceof IPackageFragment ) {
					targets.remove(o);
					LogicalPackage lp = new LogicalPackage((IPackageFragment)piece, (LogicalFolder)o);
					targets.add(lp);
					targets.add(lp.getParentFolder());
					modified = true;
				}
			}
		}
		return modified;
	}

	public boolean interceptUpdate(PipelinedViewerUpdate anUpdateSynchronization) {
		// Updates are rewritten exactly like refreshes.
		return interceptRefresh(anUpdateSynchronization);
	}

	public Object[] getElements(Object inputElement) {
		return null;
	}

	public boolean hasChildren(Object element_p) {
		// Asks the base content provider about the fragment's folder; if resolving the resource
		// fails, the error is logged and false is returned.
		if(element_p instanceof TestPackage) {
			try {
				IResource res = ((TestPackage)element_p).getFragment().getCorrespondingResource();
				return baseExtension.getContentProvider().hasChildren(res);
			} catch (JavaModelException e) {
				LtJavaNavigatorPlugin.getDefault().logError(e);
			}
		}
		if(element_p instanceof LogicalPackage) {
			LogicalFolder lf = ((LogicalPackage)element_p).getFolder();
			return baseExtension.getContentProvider().hasChildren(lf);
		}
		return false;
	}

	/**
	 * Returns the base provider's children of the package's folder with subfolders, or logical
	 * subfolders, removed, so a package node shows only non-folder entries; returns null for other
	 * elements or when the resource cannot be resolved.
	 */
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof TestPackage) {
			try {
				IResource res = ((TestPackage)parentElement).getFragment().getCorrespondingResource();
				Object[] children = baseExtension.getContentProvider().getChildren(res);
				return removeInstancesOf(children, IContainer.class);
			} catch (JavaModelException e) {
				LtJavaNavigatorPlugin.getDefault().logError(e);
			}
		}
		if(parentElement instanceof LogicalPackage) {
			LogicalFolder lf = ((LogicalPackage)parentElement).getFolder();
			Object[] children = baseExtension.getContentProvider().getChildren(lf);
			return removeInstancesOf(children, LogicalFolder.class);
		}
		return null;
	}

	/**
	 * Copies objects_p in order, dropping every element that is an instance of clazz_p; the input
	 * array is not changed.
	 */
	private static Object[] removeInstancesOf(Object[] objects_p, Class<?> clazz_p) {
		ArrayList<Object> ret = new ArrayList<Object>(objects_p.length);
		for (Object o : objects_p) {
			if(!clazz_p.isInstance(o)) ret.add(o);
		}
		return ret.toArray();
	}

	/**
	 * Parents come from the package nodes themselves; any other element gets null.
	 */
	public Object getParent(Object element) {
		if(element instanceof TestPackage) {
			return ((TestPackage)element).getParentContainer();
		}
		if(element instanceof LogicalPackage) {
			return ((LogicalPackage)element).getParentFolder();
		}
		return null;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void restoreState(IMemento aMemento) {
	}

	public void saveState(IMemento aMemento) {
	}

	/**
	 * Leaves the base answer unchanged.
	 */
	public boolean hasPipelinedChildren(Object anInput, boolean currentHasChildren) {
		return currentHasChildren;
	}

}
