package com.ibm.rational.test.lt.navigator.java.internal.model;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.ui.IContributorResourceAdapter;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * Test package, wraps a JDT package fragment
 */
public class TestPackage extends PlatformObject implements IContributorResourceAdapter, IPersistableElement {

	
	//Memento string for package
	private static final String PACKAGE_PATH = "pph"; //$NON-NLS-1$
	
	//Associated JDT fragment
	private final IPackageFragment fragment;
	
	/**
	 * Constructor
	 * @param fragment Associated JDT fragment
	 */
	public TestPackage(IPackageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Retrieve juste the related {@link IPackageFragment} from a persisted data
	 * @param memento The persisted data
	 * @return The {@link TestPackage} or {@code null} if we can't resolve it
	 */
	static public TestPackage load(IMemento memento) {
		// A memento lacking the key, e.g. one not written by saveState, cannot be resolved.
		String packagePath = memento.getString(PACKAGE_PATH);
		if (packagePath == null) return null;

		// The path is the workspace-relative full path written by saveState; it must still name an
		// existing container (folder or project), otherwise null.
		IPath path = Path.fromPortableString(packagePath);
		IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		
		//Can't get resource, out
		if (!(res instanceof IContainer)) return null;
				
		try {
			// findPackageFragment takes that same full workspace path; null or a
			// JavaModelException means the package is no longer in the Java model.
			IPackageFragment fragment = JavaCore.create(res.getProject()).
					findPackageFragment(path);
			if (fragment == null) return null;
			return new TestPackage(fragment);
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
	 * @return the parent container
	 */
	public IContainer getParentContainer() {
		// Cast assumes the fragment's parent, its package fragment root, maps to a folder or
		// project.
		return (IContainer)fragment.getParent().getResource();
	}
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Identity rests on the fragment alone, consistent with equals.
		return fragment.hashCode();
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
		TestPackage other = (TestPackage) obj;
		if (fragment == null) {
			if (other.fragment != null)
				return false;
		} else if (!fragment.equals(other.fragment))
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
		// Ignores the argument and answers with this instance's fragment resource.
		return fragment.getResource();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "[TestPackage]" + fragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IPersistableElement#saveState(org.eclipse.ui.IMemento)
	 */
	@Override
	public void saveState(IMemento memento) {
		// Stored in portable form so load can rebuild it with Path.fromPortableString.
		memento.putString(PACKAGE_PATH, fragment.getResource().getFullPath().toPortableString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IPersistableElement#getFactoryId()
	 */
	@Override
	public String getFactoryId() {
		return TestPackageElementFactory.ID;
	}
}
