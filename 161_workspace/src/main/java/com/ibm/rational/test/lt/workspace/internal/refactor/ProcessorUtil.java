package com.ibm.rational.test.lt.workspace.internal.refactor;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Helpers shared by the test resource refactoring processors and their wizards.
 */
public final class ProcessorUtil {

	/** @return true when there are resources and all of them are projects */
	public static boolean containsOnlyProjects(IResource[] resources) {
		for (IResource r : resources) {
			if (r.getType() != IResource.PROJECT) {
				return false;
			}
		}
		return resources.length > 0;
	}

	/** @return true when no resource is a project */
	public static boolean containsOnlyNonProjects(IResource[] resources) {
		for (IResource r : resources) {
			if (r.getType() == IResource.PROJECT) {
				return false;
			}
		}
		return true;
	}

	/** @return the name shown to the user for the resource */
	public static String getResourceName(IResource resource) {
		return resource.getName();
	}

	/**
	 * @return the natures of the open projects of the resources, which select the participants of
	 *         a refactoring
	 */
	public static String[] getAffectedNatures(IResource[] resources) throws CoreException {
		Set<String> natures = new LinkedHashSet<String>();
		for (IResource r : resources) {
			IProject project = r.getProject();
			if (project != null && project.isOpen()) {
				for (String n : project.getDescription().getNatureIds()) {
					natures.add(n);
				}
			}
		}
		return natures.toArray(new String[natures.size()]);
	}

	private ProcessorUtil() {
	}
}
