/*
 * Feeds a JFace tree viewer with the test workspace model and keeps the viewer current as that
 * model changes. The viewer input is an Eclipse IWorkspaceRoot; its children are the members of
 * LtWorkspace's root, and containers expand to their members. When the input becomes a workspace
 * root, a listener on LtWorkspace is installed. Each change event is replayed on the display
 * thread through a delta visitor that refreshes or updates the affected viewer elements. The
 * viewer field must be set by inputChanged before any event arrives.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeEvent;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class LtNavigatorTestResourceContentProvider implements ITreeContentProvider {

	private static Object[] NO_CHILDREN = new Object[0];
	private StructuredViewer viewer;
	
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof ITestContainer)
			return ((ITestContainer)parentElement).getMembers().toArray();
		return NO_CHILDREN;
	}

	public Object[] getElements(Object inputElement) {
		if(inputElement instanceof IWorkspaceRoot)
			return LtWorkspace.INSTANCE.getRoot().getMembers().toArray();
		return NO_CHILDREN;
	}

	public Object getParent(Object element) {
		// Expects a test resource; other element types are not handled by this cast.
		ITestContainer parent = ((ITestResource)element).getParent();
		// Top-level items report the viewer's IWorkspaceRoot input as their parent rather than the
		// test root object, so the tree's parent chain ends at the input.
		if(parent instanceof ITestWorkspaceRoot)
			return ((ITestWorkspaceRoot)parent).getWorkspaceRoot();
		return parent;
	}

	public boolean hasChildren(Object element) {
		if(element instanceof ITestContainer && !((ITestContainer)element).getMembers().isEmpty())
			return true;
		return false;
	}

	public void dispose() {
		listener.uninstall();
	}

	/**
	 * The old input's listener is removed before the viewer reference is swapped, and the new
	 * listener is added only after it, so event handling always has a viewer to refresh.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if(oldInput instanceof IWorkspaceRoot)
			listener.uninstall();
		
		this.viewer = (StructuredViewer)viewer;

		if(newInput instanceof IWorkspaceRoot)
			listener.install();
	}
	
	// ###################################################################################
	private final class TestResourceDeltaVisitor implements ITestResourceDeltaVisitor {
		/**
		 * Returning false stops the walk below this delta, because the refresh already covers the
		 * subtree; other kinds return true so changed descendants are still reached.
		 */
		public boolean visit(ITestResourceDelta delta) {
			switch (delta.getKind()) {
			case CHANGED: {
				// The workspace root is mapped to its Eclipse resource because that resource is
				// the viewer's input. A file only needs its label updated; any other container
				// gets a full refresh of its children.
				if (delta.getResource() instanceof ITestWorkspaceRoot)
					viewer.refresh(delta.getResource().getResource());
				else if (delta.getResource() instanceof ITestFile)
					viewer.update(delta.getResource(), null);
				else
					viewer.refresh(delta.getResource());
				return false;
			}
			default:
				return true;
			}
		}
	}

	private TestWorkspaceListener listener = new TestWorkspaceListener();
	private final class TestWorkspaceListener implements ITestWorkspaceChangeListener {

		/**
		 * Guards install and uninstall so they are idempotent; dispose can call uninstall even
		 * when nothing was installed.
		 */
		private boolean registered;

		public void install() {
			if (registered)
				return;
			LtWorkspace.INSTANCE.addChangeListener(this);
			registered = true;
		}

		public void uninstall() {
			if (! registered)
				return;
			LtWorkspace.INSTANCE.removeChangeListener(this);
			registered = false;
		}

		public void testResourcesChanged(ITestWorkspaceChangeEvent event) {
			final ITestResourceDelta delta = event.getDelta();
			// Model events may arrive off the UI thread, so the delta is visited later on the
			// display thread, where viewer calls are allowed.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					delta.accept(new TestResourceDeltaVisitor());
				}
			});
		}
	}
}
