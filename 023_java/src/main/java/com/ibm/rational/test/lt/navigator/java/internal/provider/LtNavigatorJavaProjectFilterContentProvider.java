/*
 * Trims navigator content down to Java structure. Under a project, only package fragment roots
 * backed by folders and package fragments remain; folders lose all children; Java projects among
 * the roots or added under the workspace root are swapped for their plain projects. The same
 * filtering is applied to add and remove modifications, so incremental changes match the first
 * listing. While the viewer input is the workspace root, a JDT listener is installed, and a Java
 * project removal schedules a refresh of the root on the UI thread.
 */
package com.ibm.rational.test.lt.navigator.java.internal.provider;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.IPipelinedTreeContentProvider2;
import org.eclipse.ui.navigator.PipelinedShapeModification;
import org.eclipse.ui.navigator.PipelinedViewerUpdate;

/**
 * Filters out all non-Java project content.
 */
public class LtNavigatorJavaProjectFilterContentProvider implements IPipelinedTreeContentProvider2 {

	/**
	 * One listener per provider; its registered flag makes repeated install or uninstall calls do
	 * nothing.
	 */
	private final JavaListener listener = new JavaListener();
	/**
	 * Set in inputChanged and refreshed by refreshRoot; null until the first input change.
	 */
	protected StructuredViewer viewer;
	
	/**
	 * Set by dispose and checked by the queued refresh, which may run after disposal.
	 */
	private boolean isDisposed;

	public void init(ICommonContentExtensionSite aConfig) {
	}

	public void dispose() {
		isDisposed = true;
		// Unregisters from JDT even if inputChanged never saw the input leave the workspace root.
		listener.uninstall();
	}

	public void getPipelinedChildren(Object aParent, Set theCurrentChildren) {
		if (aParent instanceof IProject) {
			filterProjectChildren(theCurrentChildren);
		}
		else if (aParent instanceof IFolder) {
			theCurrentChildren.clear();
		}
	}
	
	/**
	 * Removes in place every child that is neither a package fragment nor a package fragment root
	 * whose resource is a folder. Example: a project with a src source folder, plain files and a
	 * root that is the project itself keeps only src, since that last root's resource is an
	 * IProject.
	 */
	private void filterProjectChildren(Set<?> children_p) {
		for (Iterator<?> it = children_p.iterator(); it.hasNext();) {
			Object child = it.next();
			if (child instanceof IPackageFragmentRoot) {
				IPackageFragmentRoot packageRoot = (IPackageFragmentRoot) child;
				if (packageRoot.getResource() instanceof IFolder)
					continue;
			}
			else if (child instanceof IPackageFragment)
				continue;

			// Removal goes through the iterator, the only way to change the set while looping over
			// it.
			it.remove();
		}
	}

	public void getPipelinedElements(Object anInput, Set theCurrentElements) {
		convertJavaProjectsToProjects(theCurrentElements);
	}

	public Object getPipelinedParent(Object anObject, Object aSuggestedParent) {
		// Java projects are replaced by their projects so that parents match the elements listed
		// at the root.
		if (aSuggestedParent instanceof IJavaProject) {
			return ((IJavaProject) aSuggestedParent).getProject();
		}
		return aSuggestedParent;
	}

	public PipelinedShapeModification interceptAdd(PipelinedShapeModification anAddModification) {
		Object parent = anAddModification.getParent();
		
		if (parent instanceof IProject) {
			filterProjectChildren(anAddModification.getChildren());
		}
		else if (parent instanceof IWorkspaceRoot) {
			convertJavaProjectsToProjects(anAddModification.getChildren());
		}
		else if (parent instanceof IFolder) {
			anAddModification.getChildren().clear();
		}
		
		return anAddModification;
	}

	public PipelinedShapeModification interceptRemove(PipelinedShapeModification aRemoveModification) {
		Object parent = aRemoveModification.getParent();

		if (parent instanceof IProject) {
			filterProjectChildren(aRemoveModification.getChildren());
		}
		else if (parent instanceof IWorkspaceRoot) {
			convertJavaProjectsToProjects(aRemoveModification.getChildren());
		}
		else if (parent instanceof IFolder) {
			aRemoveModification.getChildren().clear();
		}
		
		return aRemoveModification;
	}

	/**
	 * Replaces in place each IJavaProject in the set by its IProject. Projects are gathered in a
	 * separate set and added after the loop, since adding during iteration is not allowed, and the
	 * set also drops duplicates.
	 */
	protected void convertJavaProjectsToProjects(Set children_p) {
		Set<IProject> projects = new HashSet<IProject>();
		
		for (Iterator<?> it = children_p.iterator(); it.hasNext();) {
			Object o = it.next();
			
			if (o instanceof IJavaProject) {
				it.remove();
				projects.add(((IJavaProject) o).getProject());
			}
		}
		
		children_p.addAll(projects);
	}
	
	public boolean interceptRefresh(PipelinedViewerUpdate aRefreshSynchronization) {
		// Refreshes and updates pass through untouched, returning false.
		return false;
	}

	public boolean interceptUpdate(PipelinedViewerUpdate anUpdateSynchronization) {
		return false;
	}

	public Object[] getElements(Object inputElement) {
		return null;
	}

	public Object[] getChildren(Object parentElement) {
		return null;
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return false;
	}

	public void inputChanged(Viewer aViewer, Object oldInput, Object newInput) {
		// Uninstalls before installing so that the listener follows the input: it is active
		// exactly while the input is the workspace root.
		if( oldInput instanceof IWorkspaceRoot ) {
			listener.uninstall();
		}
		
		// The viewer is cast to StructuredViewer, so this provider works only with structured
		// viewers.
		viewer = (StructuredViewer) aViewer;
		
		if (newInput instanceof IWorkspaceRoot) {
			listener.install();
		}
	}

	public void restoreState(IMemento aMemento) {
	}

	public void saveState(IMemento aMemento) {
	}

	public boolean hasPipelinedChildren(Object anInput, boolean currentHasChildren) {
		return currentHasChildren;
	}

	protected void refreshRoot() {
		// Runs later on the UI thread, since JDT can deliver element-changed events on other
		// threads.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// The provider may be disposed between scheduling and running; the viewer is then
				// left alone.
				if (isDisposed)
					return;
				viewer.refresh(ResourcesPlugin.getWorkspace().getRoot());
			}
		});
	}
	
	private class JavaListener implements IElementChangedListener {

		private boolean registered;
		
		public void install() {
			if (registered)
				return;
			
			JavaCore.addElementChangedListener(this);
			registered = true;
		}
		
		public void uninstall() {
			if (!registered)
				return;
			
			JavaCore.removeElementChangedListener(this);
			registered = false;
		}
		
		/**
		 * Only the root delta's directly removed children are examined; one removed Java project
		 * is enough to trigger a refresh, while added projects and deeper changes do nothing here.
		 */
		public void elementChanged(ElementChangedEvent event_p) {
			boolean refreshRequired = false;
			
			// check removed children
			IJavaElementDelta[] removedProjects = event_p.getDelta().getRemovedChildren();
			for (IJavaElementDelta delta : removedProjects) {
				if( delta.getElement() instanceof IJavaProject ) {
					refreshRequired = true;
					break;
				}
			}
			
			if( refreshRequired ) {
				refreshRoot();
			}
		}
	}

}
