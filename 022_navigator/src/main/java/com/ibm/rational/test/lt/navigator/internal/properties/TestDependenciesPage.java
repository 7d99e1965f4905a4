/*
 * Read-only property page that shows a dependency tree for the selected test resource.
 * createContents resolves the page element to an ITestResource and feeds it to a TreeViewer with
 * the dependency content and label providers. It also registers a workspace listener that
 * refreshes the tree when that resource changes and is removed when the tree is disposed.
 */
package com.ibm.rational.test.lt.navigator.internal.properties;

import com.ibm.rational.test.lt.navigator.internal.dependency.DependenceContentProvider;
import com.ibm.rational.test.lt.navigator.internal.dependency.DependenceLabelProvider;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeEvent;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

public class TestDependenciesPage extends PropertyPage implements IWorkbenchPropertyPage {

  public TestDependenciesPage() {
    // The page only displays data, so Restore Defaults and Apply are hidden.
    noDefaultAndApplyButton();
  }

  @Override
  protected Control createContents(Composite parent) {
    Composite treeContainer = new Composite(parent, SWT.NONE);

    TreeColumnLayout tableLayout = new TreeColumnLayout();
    treeContainer.setLayout(tableLayout);

    final TreeViewer viewer =
        new TreeViewer(treeContainer, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);

    viewer.setContentProvider(new DependenceContentProvider(3));
    viewer.setLabelProvider(new DependenceLabelProvider());
    ITestResource testResource;
    // Elements that are not test resources are adapted to IResource and looked up; a failed lookup
    // leaves a null input and registers no listener.
    if (getElement() instanceof ITestResource) {
      testResource = (ITestResource) getElement();
    } else {
      IResource resource = getElement().getAdapter(IResource.class);
      testResource = LtWorkspace.INSTANCE.getRoot().findResource(resource);
    }
    viewer.setInput(testResource);
    viewer.expandAll();
    if (testResource != null) {
      setupWorkspaceListener(testResource.getPath(), viewer);
    }
    return treeContainer;
  }

  private void setupWorkspaceListener(IPath path, TreeViewer viewer) {
    ITestWorkspaceChangeListener testWorkspaceListener = new ITestWorkspaceChangeListener() {

      @Override
      public void testResourcesChanged(ITestWorkspaceChangeEvent event) {
        // Only a delta for this resource's path refreshes the tree, and asyncExec moves the
        // refresh onto the UI thread.
        if (event.getDelta().getChildFileDelta(path) != null) {
          Display.getDefault().asyncExec(viewer::refresh);
        }
      }
    };
    LtWorkspace.INSTANCE.addChangeListener(testWorkspaceListener);
    // Removing the listener on dispose stops the workspace from keeping the closed page's viewer
    // alive.
    viewer.getTree().addDisposeListener(e -> {
      LtWorkspace.INSTANCE.removeChangeListener(testWorkspaceListener);
    });
  }

}
