package com.ibm.rational.test.lt.navigator.internal.model;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * Persists a test resource as a kind code plus a portable path. TestResourceStateFactory restores
 * it through load.
 */
public class TestResourceState implements IPersistableElement {

  private static final String KIND = "kind"; //$NON-NLS-1$
  private static final String PATH = "path"; //$NON-NLS-1$
  /**
   * Stored codes. Changing them makes previously saved state load as null, since load rejects
   * unknown kinds.
   */
  private static final String CONTAINER = "c"; //$NON-NLS-1$
  private static final String FILE = "f"; //$NON-NLS-1$

  private final ITestResource testResource;

  /**
   * Constructor taking in the ITestResource to be persisted
   * 
   * @param testResource The ITestResource to be persisted.
   */
  public TestResourceState(ITestResource testResource) {
    this.testResource = testResource;
  }

  /**
   * Re-create an ITestResource from the information passed in through the memento
   * 
   * @param memento The memento to use.
   * @return The individual resource which was created or null if it could not be found by using the
   *         data from the memento.
   */
  public static ITestResource load(IMemento memento) {
    final String kind = memento.getString(KIND);
    final String path = memento.getString(PATH);
    if (kind == null || path == null) {
      return null;
    }
    IPath p = Path.fromPortableString(path);
    if (p == null) {
      return null;
    }
    ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
    // The path is resolved against the current workspace, so the result depends on what exists
    // there now.
    if (CONTAINER.equals(kind)) {
      return root.findContainer(p);
    } else if (FILE.equals(kind)) {
      return root.findFile(p);
    } else {
      return null;
    }
  }

  @Override
  public void saveState(IMemento memento) {
    // Anything that is not an ITestFile is saved as a container.
    memento.putString(KIND, this.testResource instanceof ITestFile ? FILE : CONTAINER);
    memento.putString(PATH, this.testResource.getPath().toPortableString());
  }

  @Override
  public String getFactoryId() {
    return TestResourceStateFactory.ID;
  }

}
