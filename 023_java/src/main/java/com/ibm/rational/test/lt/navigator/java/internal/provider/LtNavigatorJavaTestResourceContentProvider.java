/*
 * Adds test resources that do not exist to the Java view of the navigator, under source roots and
 * named packages, when the base extension's includeMissingResource property is on. Each pipelined
 * hook maps a Java element to its workspace path and looks up the matching test container. It then
 * adds members whose exists() is false to the children that other providers already collected.
 * getParent maps those resources back to Java elements. A delta visitor refreshes the matching
 * Java node when a test container changes.
 */
package com.ibm.rational.test.lt.navigator.java.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.provider.AbstractLtNavigatorContentProvider;
import com.ibm.rational.test.lt.navigator.java.LtJavaNavigatorPlugin;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestFolder;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;

import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.IExtensionStateModel;
import org.eclipse.ui.navigator.INavigatorContentExtension;
import org.eclipse.ui.navigator.IPipelinedTreeContentProvider2;
import org.eclipse.ui.navigator.PipelinedShapeModification;
import org.eclipse.ui.navigator.PipelinedViewerUpdate;

public class LtNavigatorJavaTestResourceContentProvider extends AbstractLtNavigatorContentProvider implements IPipelinedTreeContentProvider2, IPropertyChangeListener {
	/**
	 * Shared test workspace root, used to turn a Java element's workspace path into the matching
	 * test container.
	 */
	private final ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
	private INavigatorContentExtension baseExtension;
	/**
	 * Cached copy of the base extension's includeMissingResource property. While it is false, the
	 * pipelined hooks add nothing and the delta visitor stops at once.
	 */
	private boolean includeMissingResources;

	/**
	 * Reads the starting flag value and subscribes to later changes. dispose unsubscribes through
	 * the baseExtension set here, so init must run first.
	 */
	public void init(ICommonContentExtensionSite aConfig) {
		baseExtension = aConfig.getService().getContentExtensionById("com.ibm.rational.test.lt.navigator.content");
		IExtensionStateModel stateModel = baseExtension.getStateModel();
		includeMissingResources = stateModel.getBooleanProperty("includeMissingResource");
		stateModel.addPropertyChangeListener(this);
	}

	public void dispose() {
		baseExtension.getStateModel().removePropertyChangeListener(this);
		super.dispose();
	}

	/**
	 * Only caches the new value; this method issues no viewer refresh.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if ("includeMissingResource".equals(event.getProperty())) {
			boolean newValue = (Boolean) event.getNewValue();
			if (newValue != includeMissingResources) {
				includeMissingResources = newValue;
			}
		}
	}

	/**
	 * A true answer from earlier providers is kept. Otherwise the answer is true only when the
	 * flag is on and the matching test container holds a test file whose exists() is false. Only
	 * files count here, while getPipelinedChildren adds missing members of any kind.
	 */
	public boolean hasPipelinedChildren(Object aParent, boolean currentHasChildren) {
		if (currentHasChildren) {
			return true;
		}
		if (!includeMissingResources) {
			return false;
		}
		// Default packages are skipped, so missing resources appear only under source roots and
		// named packages.
		if (aParent instanceof IPackageFragmentRoot
				|| aParent instanceof IPackageFragment && !((IPackageFragment) aParent).isDefaultPackage()) {
			try {
				IResource res = ((IJavaElement) aParent).getCorrespondingResource();
				// A Java element with no corresponding resource, or a path with no test container,
				// yields no extra children.
				ITestContainer testContainer = res == null ? null : root.findContainer(res.getFullPath());
				if (testContainer != null) {
					for (ITestResource child : testContainer.getMembers()) {
						if (child instanceof ITestFile && !child.exists()) {
							return true;
						}
					}
				}
			} catch (JavaModelException e) {
				// A failed lookup is logged and treated as having no missing children.
				LtJavaNavigatorPlugin.getDefault().logError(e);
			}
		}
		return false;
	}

	/**
	 * Adds every member of the matching test container whose exists() returns false to the set of
	 * children already gathered by other providers.
	 */
	public void getPipelinedChildren(Object aParent, Set theCurrentChildren) {
		if (!includeMissingResources) {
			return;
		}
		if (aParent instanceof IPackageFragmentRoot
				|| aParent instanceof IPackageFragment && !((IPackageFragment) aParent).isDefaultPackage()) {
			try {
				IResource res = ((IJavaElement) aParent).getCorrespondingResource();
				ITestContainer testContainer = res == null ? null : root.findContainer(res.getFullPath());
				if (testContainer != null) {
					for (ITestResource child : testContainer.getMembers()) {
						if (!child.exists()) {
							theCurrentChildren.add(child);
						}
					}
				}
			} catch (JavaModelException e) {
				LtJavaNavigatorPlugin.getDefault().logError(e);
			}
		}
	}

	/**
	 * Contributes no top-level elements and leaves parents, adds and removes as the other
	 * providers set them.
	 */
	public void getPipelinedElements(Object anInput, Set theCurrentElements) {}

	public Object getPipelinedParent(Object anObject, Object aSuggestedParent) {
		return aSuggestedParent;
	}

	public PipelinedShapeModification interceptAdd(PipelinedShapeModification anAddModification) {
		return anAddModification;
	}

	public PipelinedShapeModification interceptRemove(PipelinedShapeModification aRemoveModification) {
		return aRemoveModification;
	}

	/**
	 * Returning false reports that the refresh and update requests were not changed here.
	 */
	public boolean interceptRefresh(PipelinedViewerUpdate aRefreshSynchronization) {
		return false;
	}

	public boolean interceptUpdate(PipelinedViewerUpdate anUpdateSynchronization) {
		return false;
	}

	/**
	 * Null here and in getChildren, with hasChildren returning false, means this provider supplies
	 * children only through the pipelined methods.
	 */
	public Object[] getElements(Object inputElement) {
		return null;
	}

	public Object[] getChildren(Object parentElement) {
		return null;
	}

	/**
	 * Maps a test file or folder to the Java package or source root that JavaCore builds from its
	 * parent's workspace resource. For example, a file inside a folder that is a package gets that
	 * package as parent. Any other element, or a parent that maps to neither kind, gives null.
	 */
	public Object getParent(Object element) {
		if (element instanceof ITestFolder || element instanceof ITestFile) {
			IJavaElement je = JavaCore.create(((ITestResource) element).getParent().getResource());
			if (je instanceof IPackageFragment || je instanceof IPackageFragmentRoot) {
				return je;
			}
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		return false;
	}

	public void restoreState(IMemento aMemento) {}

	public void saveState(IMemento aMemento) {}

	/**
	 * Builds a visitor that, while the flag is on, refreshes the Java node of each changed test
	 * container.
	 */
	protected ITestResourceDeltaVisitor getTestResourceDeltaVisitor() {
		return new ITestResourceDeltaVisitor() {

			public boolean visit(ITestResourceDelta delta) {
				// Returning false stops the walk below this delta, so nothing is refreshed while
				// missing resources are hidden.
				if (!includeMissingResources) {
					return false;
				}
				switch (delta.getKind()) {
				case CHANGED:
					// Changes with bit 1 of the change flags set are ignored. For any other
					// change, a container that maps to a source root or a named package has that
					// node refreshed together with its labels.
					if ((delta.getChangeFlags() & 1) == 0) {
						ITestResource testResource = delta.getResource();
						if (testResource instanceof ITestContainer) {
							IJavaElement je = JavaCore.create(testResource.getResource());
							if (je instanceof IPackageFragmentRoot || (je instanceof IPackageFragment && !((IPackageFragment) je).isDefaultPackage())){
								viewer.refresh(je, true);
							}
						}
					}
					break;
				default:
					break;
				}
				// True lets the walk continue into child deltas.
				return true;
			}

		};
	}
	
}
