/*
 * Supplies a navigator tree with one ApplicationCategory node under the workspace root, whose
 * children are the incoming applications ordered by name. It registers itself as an application
 * listener once it receives input. Whenever applications are added, updated or removed, it reloads
 * them and refreshes the viewer on the UI thread. The last constructed instance is kept in a
 * static field so the label provider can reach its viewer.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IApplicationListener;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class ApplicationContentProvider implements ITreeContentProvider, IApplicationListener {

	private Object input;
	private Application[] applications;
	/**
	 * Overwritten by each constructor call, so only the latest provider is reachable.
	 */
	private static ApplicationContentProvider instance = null;
	private ApplicationCategory category;
	private Viewer viewer;
	private Object root;

	static ApplicationContentProvider getInstance() {
		return instance;
	}

	public ApplicationContentProvider() {
		super();
		instance = this;
		category = new ApplicationCategory();
	}

	public Viewer getViewer() {
		return viewer;
	}

	@Override
	public void inputChanged(Viewer aViewer, Object oldInput, Object newInput) {
		input = newInput;
		viewer = aViewer;
		// Loading and listening start only when the input is non-null.
		if (input != null) {
			reload();
			ApplicationManager.addListener(this);
		}
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// Only the workspace root yields elements: the category node when incoming applications
		// exist, otherwise an empty array. The root is remembered so getParent can return it for
		// the category.
		if (inputElement instanceof IWorkspaceRoot) {
			root = inputElement;
			if (ApplicationManager.hasIncomingApplications())
				return new Object[] { category };
			else
				return new Object[] {};
		}
		return null;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof Application)
			return category;
		else if (element == category)
			return root;
		return null;
	}

	@Override
	public Object[] getChildren(Object element) {
		if (element instanceof ApplicationCategory) {
			// Returns null before reload has run and after dispose.
			return applications;
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if (element instanceof ApplicationCategory) {
			if (applications != null && applications.length > 0)
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	public void dispose() {
		applications = null;
		ApplicationManager.removeListener(this);
	}

	/**
	 * Reads the incoming applications and orders them by name before the viewer asks for children.
	 */
	private void reload() {
		applications = ApplicationManager.getIncomingApplications();
		ApplicationManager.sortByName(applications);
	}

	private void refresh() {
		// Posted asynchronously so that listener callbacks from any thread reload and refresh on
		// the UI thread, using the viewer saved by inputChanged.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				reload();
				viewer.refresh();
			}
		});
	}

	@Override
	public void applicationRemoved(Application[] removedApplications) {
		refresh();
	}

	@Override
	public void applicationAdded(Application application, boolean on_build_finished) {
		refresh();
	}

	@Override
	public void applicationUpdated(Application application, boolean on_build_finished) {
		refresh();
	}
}
