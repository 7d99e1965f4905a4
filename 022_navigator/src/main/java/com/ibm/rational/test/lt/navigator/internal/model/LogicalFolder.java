package com.ibm.rational.test.lt.navigator.internal.model;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.model.ILogicalFolder;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;

import java.util.Objects;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * A folder of the logical view: a test container seen through one resource category, that is
 * showing only the members the category accepts. Two logical folders are equal when they have the
 * same container and category, so that a new one finds the element shown in the tree.
 */
public class LogicalFolder extends PlatformObject implements ILogicalFolder, IPersistableElement {

	private static final String PATH = "path"; //$NON-NLS-1$
	private static final String CATEGORY = "category"; //$NON-NLS-1$

	private final ITestContainer resource;
	private final TestResourceCategoryDescriptor category;

	public LogicalFolder(ITestContainer resource, TestResourceCategoryDescriptor category) {
		this.resource = resource;
		this.category = category;
	}

	/**
	 * @return the logical folder saved in the memento, or null if its container or its category is
	 *         gone.
	 */
	public static LogicalFolder load(IMemento memento) {
		String path = memento.getString(PATH);
		String categoryId = memento.getString(CATEGORY);
		if (path == null || categoryId == null) {
			return null;
		}
		ITestContainer container = LtWorkspace.INSTANCE.getRoot().findContainer(Path.fromPortableString(path));
		TestResourceCategoryDescriptor category = LtNavigatorPlugin.getDefault().getExtensionRegistry()
				.getTestResourceCategoryWithId(categoryId);
		if (container == null || category == null) {
			return null;
		}
		return new LogicalFolder(container, category);
	}

	@Override
	public ITestContainer getResource() {
		return resource;
	}

	@Override
	public TestResourceCategoryDescriptor getCategory() {
		return category;
	}

	/** Whether the container holds missing resources of the category's types. */
	public boolean containsMissingResources(boolean recurse) {
		for (String type : category.getResourceTypeSet()) {
			if (resource.containsMissingResources(recurse, type)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void saveState(IMemento memento) {
		memento.putString(PATH, resource.getPath().toPortableString());
		memento.putString(CATEGORY, category.getId());
	}

	@Override
	public String getFactoryId() {
		return LogicalFolderElementFactory.ID;
	}

	@Override
	public int hashCode() {
		return Objects.hash(resource, category);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LogicalFolder)) {
			return false;
		}
		LogicalFolder other = (LogicalFolder) obj;
		return Objects.equals(resource, other.resource) && Objects.equals(category, other.category);
	}

	@Override
	public String toString() {
		return "LogicalFolder[" + resource + ", " + category + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
