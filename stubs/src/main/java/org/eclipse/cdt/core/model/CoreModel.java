/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core, which Maven Central lacks): maps workspace
 * resources to C model elements. A project is a C project when it has the C or the C++ nature; its
 * .c/.cpp/.h files are translation units, read by CSourceReader; its ELF files are binaries.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class CoreModel {

	public static final String C_NATURE_ID = "org.eclipse.cdt.core.cnature";
	public static final String CC_NATURE_ID = "org.eclipse.cdt.core.ccnature";

	private static final CoreModel DEFAULT = new CoreModel();

	public static CoreModel getDefault() {
		return DEFAULT;
	}

	/** The model of the workspace's C projects. */
	public ICModel getCModel() {
		return new ICModel() {
			public ICProject getCProject(String name) {
				return CoreModel.this.create(ResourcesPlugin.getWorkspace().getRoot().getProject(name));
			}

			public ICProject[] getCProjects() {
				java.util.List<ICProject> projects = new java.util.ArrayList<ICProject>();
				for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
					ICProject c = CoreModel.this.create(p);
					if (c != null) projects.add(c);
				}
				return projects.toArray(new ICProject[projects.size()]);
			}
		};
	}

	public static boolean hasCNature(IProject project) {
		return hasNature(project, C_NATURE_ID);
	}

	public static boolean hasCCNature(IProject project) {
		return hasNature(project, CC_NATURE_ID);
	}

	private static boolean hasNature(IProject project, String id) {
		try {
			return project != null && project.isOpen() && project.hasNature(id);
		} catch (CoreException e) {
			return false;
		}
	}

	/** The project's settings: its build configurations. */
	public ICProjectDescription getProjectDescription(IProject project) {
		return new ManagedProject(project);
	}

	/** Keeps the project's settings as the description now holds them. */
	public void setProjectDescription(IProject project, ICProjectDescription description) throws CoreException {
		((ManagedProject) description).save();
	}

	/** The C project of a project with a C or C++ nature; null for any other. */
	public ICProject create(IProject project) {
		if (!hasCNature(project) && !hasCCNature(project)) return null;
		return new CProject(project);
	}

	/** The element of a resource of a C project: its project, a folder, a source file or a binary. */
	public ICElement create(IResource resource) {
		if (resource == null) return null;
		ICProject project = create(resource.getProject());
		if (project == null) return null;
		if (resource instanceof IProject) return project;
		ICElement parent = create(resource.getParent());
		if (resource instanceof IContainer) return new CContainer((IContainer) resource, parent);
		return CContainer.fileElement((IFile) resource, parent);
	}

	public ICElement create(IFile file) {
		return create((IResource) file);
	}

	/** The element of the resource at a workspace path. */
	public ICElement create(IPath path) {
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		if (resource == null && path.isAbsolute()) resource = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
		return create(resource);
	}
}
