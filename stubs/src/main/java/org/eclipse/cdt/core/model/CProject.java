/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a C project, its folders and its binaries.
 */
package org.eclipse.cdt.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

class CProject extends CContainer implements ICProject {

	CProject(IProject project) {
		super(C_PROJECT, project, null);
	}

	public IProject getProject() {
		return (IProject) container;
	}

	public IBinaryContainer getBinaryContainer() throws CModelException {
		final List<IBinary> binaries = new ArrayList<IBinary>();
		collectBinaries(binaries);
		return new BinaryContainer(this, binaries);
	}

	public void accept(ICElementVisitor visitor) throws CoreException {
		accept(this, visitor);
	}

	private static void accept(ICElement element, ICElementVisitor visitor) throws CoreException {
		if (visitor.visit(element) && element instanceof IParent) {
			for (ICElement child : ((IParent) element).getChildren()) {
				accept(child, visitor);
			}
		}
	}

	public ICElement findElement(IPath path) throws CModelException {
		IResource resource = path.isAbsolute() ? getProject().getWorkspace().getRoot().findMember(path)
			: getProject().findMember(path);
		if (resource == null || !resource.getProject().equals(getProject())) return null;
		return CoreModel.getDefault().create(resource);
	}

	/**
	 * Always one entry, the project's Debug folder, unlike CDT, which returns the output entries
	 * set for the project.
	 */
	public IOutputEntry[] getOutputEntries() {
		final IPath path = getProject().getFullPath().append("Debug");
		return new IOutputEntry[] { new IOutputEntry() {
			public IPath getPath() {
				return path;
			}
		} };
	}

	/**
	 * Always empty, unlike CDT, which returns a reference for each include path in the project's
	 * settings.
	 */
	public IIncludeReference[] getIncludeReferences() {
		return new IIncludeReference[0];
	}

	static class BinaryContainer extends CElement implements IBinaryContainer {

		private final List<IBinary> binaries;

		BinaryContainer(ICProject project, List<IBinary> binaries) {
			super(C_CCONTAINER, "Binaries", project);
			this.binaries = binaries;
		}

		public IBinary[] getBinaries() {
			return binaries.toArray(new IBinary[binaries.size()]);
		}

		@Override
		public ICElement[] getChildren() {
			return getBinaries();
		}
	}
}
