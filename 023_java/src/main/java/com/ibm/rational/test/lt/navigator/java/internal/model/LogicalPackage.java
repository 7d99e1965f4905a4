package com.ibm.rational.test.lt.navigator.java.internal.model;

import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.ui.IContributorResourceAdapter;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * A logical package represents a package in a logical folder.
 * <p>
 * According to the category we can have different logical packages which identifies
 * the same package fragment
 */
public class LogicalPackage extends PlatformObject implements IContributorResourceAdapter, IPersistableElement {
	// Associated JDT fragment
	private final IPackageFragment fragment;

	// Related model element
	private final LogicalFolder folder;

	/**
	 * Constructor
	 * 
	 * @param fragment
	 *            Associated JDT fragment
	 * @param folder
	 *            Associated model element
	 */
	public LogicalPackage(IPackageFragment fragment, LogicalFolder folder) {
		this.fragment = fragment;
		this.folder = folder;
	}

	/**
	 * Retrieve the logical package from a persisted data
	 * 
	 * @param memento
	 *            The persisted data
	 * @return The {@link LogicalPackage} or {@code null} if we can't resolve it
	 */
	public static LogicalPackage load(IMemento memento) {
		// Only the folder state is persisted (see saveState), so the folder comes back first and
		// the package fragment is derived from it; an unresolvable folder yields null.
		LogicalFolder lf = LogicalFolder.load(memento);
		if (lf == null)
			return null;
		try {
			// The fragment is looked up in the Java project of the folder's resource, by the
			// folder's path; a missing fragment or a JavaModelException both give null.
			IPackageFragment fragment = JavaCore.create(lf.getResource().getResource().getProject())
					.findPackageFragment(lf.getResource().getPath());
			if (fragment == null)
				return null;
			return new LogicalPackage(fragment, lf);
		} catch (JavaModelException e) {
			return null;
		}
	}

	/**
	 * @return the fragment
	 */
	public IPackageFragment getFragment() {
		return fragment;
	}

	/**
	 * @return the folder
	 */
	public LogicalFolder getFolder() {
		return folder;
	}

	/**
	 * The default package sits directly in its folder; any other package's parent is the test
	 * container whose resource equals the fragment's parent resource. Precondition: that container
	 * is an ancestor of this folder, since the walk stops only on a match.
	 */
	public LogicalFolder getParentFolder() {
		if (fragment.isDefaultPackage())
			return folder;
		IResource parentResource = fragment.getParent().getResource();
		// Walk up the test containers until the one matching the fragment's parent
		ITestContainer parentTestResource = folder.getResource().getParent();
		while (!parentResource.equals(parentTestResource.getResource())) {
			parentTestResource = parentTestResource.getParent();
		}
		// The parent keeps this package's category, so it stays in the same logical view.
		return new LogicalFolder(parentTestResource, folder.getCategory());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Both the fragment and the folder take part, matching equals: one fragment shown in two
		// categories gives two distinct logical packages.
		result = prime * result + ((fragment == null) ? 0 : fragment.hashCode());
		result = prime * result + ((folder == null) ? 0 : folder.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LogicalPackage other = (LogicalPackage) obj;
		if (fragment == null) {
			if (other.fragment != null)
				return false;
		} else if (!fragment.equals(other.fragment))
			return false;
		if (folder == null) {
			if (other.folder != null)
				return false;
		} else if (!folder.equals(other.folder))
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IContributorResourceAdapter#getAdaptedResource(org.eclipse.
	 * core.runtime.IAdaptable)
	 */
	@Override
	public IResource getAdaptedResource(IAdaptable adaptable) {
		// Reads the resource from the argument rather than from this instance, so the argument
		// must be a LogicalPackage.
		return ((LogicalPackage) adaptable).folder.getResource().getResource();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return fragment + "|" + folder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IPersistableElement#saveState(org.eclipse.ui.IMemento)
	 */
	@Override
	public void saveState(IMemento memento) {
		// No fragment data is written; load rebuilds the fragment from the folder's path.
		folder.saveState(memento);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IPersistableElement#getFactoryId()
	 */
	@Override
	public String getFactoryId() {
		return LogicalPackageElementFactory.ID;
	}
}
