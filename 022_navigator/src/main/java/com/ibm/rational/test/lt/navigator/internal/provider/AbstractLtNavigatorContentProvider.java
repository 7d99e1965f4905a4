/*
 * Keeps a navigator content provider subscribed to test-workspace change events only while its
 * viewer shows a workspace root, and replays each change on the UI thread through a delta visitor
 * that the subclass supplies. inputChanged unregisters when the old input is a workspace root and
 * registers when the new one is. The inner listener's registered flag makes repeated install or
 * uninstall calls do nothing. dispose sets isDisposed, which queued UI runnables check before
 * visiting a delta.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeEvent;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * Common superclass for Load Test Navigator content providers. Provides
 * notification management.
 * 
 */
public abstract class AbstractLtNavigatorContentProvider implements
		IContentProvider {

	protected static final Object[] NO_CHILDREN = new Object[0];
	private final TestWorkspaceListener listener = new TestWorkspaceListener();
	protected StructuredViewer viewer;
	protected boolean isDisposed;

	/**
	 * @return a visitor that may be applied to resource deltas to update the
	 *         navigator content.
	 */
	protected abstract ITestResourceDeltaVisitor getTestResourceDeltaVisitor();

	public void inputChanged(Viewer aViewer, Object oldInput, Object newInput) {
		if(oldInput instanceof IWorkspaceRoot) {
			listener.uninstall();
		}
		
		// The viewer is stored on every input change, even when neither input is a workspace root;
		// a viewer that is not a StructuredViewer fails here with a ClassCastException.
		viewer = (StructuredViewer) aViewer;
		
		if(newInput instanceof IWorkspaceRoot) {
			listener.install();
		}
	}

	public void dispose() {
		// Set before uninstalling so that runnables already queued by testResourcesChanged skip
		// their visit.
		isDisposed = true;
		listener.uninstall();
	}

	protected final class TestWorkspaceListener implements ITestWorkspaceChangeListener {

		private boolean registered;

		public void install() {
			if (registered) {
				return;
			}

			LtWorkspace.INSTANCE.addChangeListener(this);
			registered = true;
		}

		public void uninstall() {
			if (!registered) {
				return;
			}

			LtWorkspace.INSTANCE.removeChangeListener(this);
			registered = false;
		}

		public void testResourcesChanged(ITestWorkspaceChangeEvent event) {
			final ITestResourceDelta delta = event.getDelta();
			// asyncExec moves the visit to the display thread, and the visitor is fetched when the
			// runnable runs, not when the event arrived.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if (isDisposed)
						return;
					ITestResourceDeltaVisitor realVisitor = getTestResourceDeltaVisitor();
					delta.accept(realVisitor);
				}
			});
		}

	}

}
